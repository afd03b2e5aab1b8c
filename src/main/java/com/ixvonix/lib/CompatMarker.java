package com.ixvonix.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member kept in its form for compatibility with older callers. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface CompatMarker {
}
