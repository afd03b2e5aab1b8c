/*
 * Declares a memberless marker annotation for types, recorded in class files but not kept at
 * runtime, plus further meta-annotations.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Retention2(RetentionLevel.BINARY)
@Target2(allowedTargets = {TargetKind.PROPERTY, TargetKind.CLASS})
@MetaAnnotation
public @interface ElementMarker {
}
