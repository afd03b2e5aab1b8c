/*
 * Marker annotation for types, kept in the class file but not visible at runtime, with matching
 * Kotlin retention and target annotations.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KotlinRetention(AnnotationRetention2.BINARY)
@KotlinTarget(allowedTargets = AnnotationTarget2.CLASS)
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ApiMarker2 {
}
