/*
 * Declares an annotation for methods and constructors that is documented and kept in class files
 * but not at run time, with matching Kotlin retention and targets so Kotlin tools treat it the
 * same way.
 */
package com.ixvonix.lib;

import kotlin.annotation.MustBeDocumented;

import kotlin.annotation.AnnotationTarget;

import kotlin.annotation.AnnotationRetention;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@KotlinRetention(AnnotationRetention.BINARY)
@KotlinTarget(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR})
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ApiMarker {}
