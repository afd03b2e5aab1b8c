/*
 * Memberless marker annotation, kept for reflection at run time and listed in Javadoc.
 */
package com.ixvonix.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RuntimeMarker {
}
