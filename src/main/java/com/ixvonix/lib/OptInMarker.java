/*
 * Marker meta-annotation with no members that may be placed only on annotation types; it is kept
 * in class files but not exposed to reflection at runtime.
 */
package com.ixvonix.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@RetentionSpec(RetentionMode.BINARY)
@TargetSpec(
        allowedTargets = ElementType2.ANNOTATION_CLASS
)
@Documented
@DocumentedSpec
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.ANNOTATION_TYPE})
@SinceVersion(version = "1.1")
public @interface OptInMarker {
}
