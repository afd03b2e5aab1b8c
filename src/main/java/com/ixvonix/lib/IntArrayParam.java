/*
 * Runtime annotation on a parameter that carries an int array.
 */
package com.ixvonix.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@qp2(aq2.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface IntArrayParam
{
  int[] ints();
}
