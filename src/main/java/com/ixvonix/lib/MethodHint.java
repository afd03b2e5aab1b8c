package com.ixvonix.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method annotation carrying a description string and a purity flag; kept in class files only.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MethodHint {
    String value() default "";

    /**
     * False unless set, so purity has to be declared explicitly.
     */
    boolean pure() default false;
}
