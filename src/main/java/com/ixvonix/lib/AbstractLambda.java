/*
 * Base for suspend-lambda objects that carry a fixed arity: the constructors pass an optional
 * completion to SuspendLambdaBase and store the arity, which getArity reports unchanged.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

@SinceKotlin
(
        version = "1.3"
)
public abstract class AbstractLambda extends SuspendLambdaBase implements FunctionWithArity<Object>, n72 {
    public final int arity;

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    @NotNull
    public String toString() {
        // With no completion the text comes from cd2.r and must not be null; once a completion is
        // set, the superclass rendering is used instead.
        String result;
        if (this.getCompletion() == null) {
            result = cd2.r(this);
            Intrinsics.checkNotNullExpressionValue(result, "Reflection.renderLambdaToString(this)");
        } else {
            result = super.toString();
        }

        return result;
    }

    public AbstractLambda(int arity, @Nullable m52<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public AbstractLambda(int arity) {
        this(arity, null);
    }
}
