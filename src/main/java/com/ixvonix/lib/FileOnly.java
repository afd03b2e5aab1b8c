package com.ixvonix.lib;

import kotlin.annotation.AnnotationRetention;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only annotation whose only allowed target is a file.
 */
@DocumentedMarker
@RetentionMode(AnnotationRetention.SOURCE)
@TargetMode(allowedTargets = {ElementType2.FILE})
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
public @interface FileOnly {
}
