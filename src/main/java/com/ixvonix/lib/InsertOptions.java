/*
 * Method annotation that carries an onConflict code, defaulting to 3, kept in class files but not
 * at runtime.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface InsertOptions {
    int onConflict() default 3;
}
