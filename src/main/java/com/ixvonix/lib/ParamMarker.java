package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for value parameters, kept in class files only.
 */
@KotlinRetention(KotlinRetentionKind.BINARY)
@KotlinTarget(allowedTargets = KotlinTargetKind.VALUE_PARAMETER)
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER})
@KotlinSince(version = "1.2")
public @interface ParamMarker {
}
