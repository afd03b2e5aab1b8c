/*
 * Lists one Glide module class name inside an @Index annotation.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
    modules = {
        "com.obtetix.lib.kika.glide.ImeGlideModule",
    }
)
public class GlideIndexer_GlideModule_com_obtetix_lib_kika_glide_ImeGlideModule {
}
