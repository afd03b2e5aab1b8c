/*
 * Marker annotation for methods with no members, kept at runtime, whose own meta-annotations allow
 * functions and properties.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@AllowedTargets(
    allowedTargets = {
        ElementType2.FUNCTION,
        ElementType2.PROPERTY
    }
)
@Retention(
    RetentionPolicy.RUNTIME
)
@Target(
    ElementType.METHOD
)
@AvailableSince(
    version = "1.2"
)
public @interface SinceVersion {
}
