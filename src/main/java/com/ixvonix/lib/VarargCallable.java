/*
 * Declares a function that reports its arity and takes all of its arguments as one Object array.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

@SinceVersion(
   version = "1.3"
)
public interface VarargCallable<R> extends Function<R>, FunctionWithArity<R> {
   @Override
   int getArity();

   R invoke(@NotNull Object... args);
}
