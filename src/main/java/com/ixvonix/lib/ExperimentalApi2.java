/*
 * A marker annotation for types, kept only in source and discarded by the compiler. Its own
 * meta-annotations declare class and property as allowed targets.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MetaAnnotation
@RetentionSpec(RetentionMode.SOURCE)
@TargetSpec(allowedTargets = {ElementType2.CLASS, ElementType2.PROPERTY})
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ExperimentalApi2 {
}
