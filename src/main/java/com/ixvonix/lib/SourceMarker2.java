/*
 * A marker annotation kept only in source; its empty @Target list lets Java apply it to no
 * declaration.
 */
package com.ixvonix.lib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MetaRetention(MetaRetentionPolicy.SOURCE)
@MetaTarget(allowedTargets = MetaTargetKind.TYPE)
@Retention(RetentionPolicy.SOURCE)
@Target({})
public @interface SourceMarker2 {
}
