/*
 * Marker annotation with no elements, for Kotlin properties only. Its Java target list is empty,
 * and CLASS retention keeps it out of runtime reflection.
 */
package com.ixvonix.lib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@KotlinTarget(allowedTargets = TargetKind.PROPERTY)
@Retention(RetentionPolicy.CLASS)
@KotlinRetention(RetentionMode.BINARY)
@DocumentedAnnotation
public @interface PropertyAnnotation {
}
