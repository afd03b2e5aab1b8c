/*
 * Meta-annotation that is kept at runtime, applies only to other annotation types, and is itself
 * marked with Annotation2.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Annotation2
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ApiMarker3 {

}
