/*
 * Adapts a LegacyContinuationInterceptor to Kotlin's ContinuationInterceptor so that it can sit in
 * a coroutine context. The context operations (fold, get, minusKey, plus) and
 * releaseInterceptedContinuation go straight to the interface's DefaultImpls. Only
 * interceptContinuation reaches the wrapped interceptor. Parameters marked @NotNull are checked
 * through Intrinsics before use.
 */
package com.ixvonix.lib;

import kotlin.coroutines.ContinuationInterceptor;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

public final class ContinuationInterceptorWrapper implements ContinuationInterceptor {
    /**
     * Set once in the constructor, and getInterceptor hands back this same instance.
     */
    @NotNull
    public final LegacyContinuationInterceptor interceptor;

    public ContinuationInterceptorWrapper(@NotNull LegacyContinuationInterceptor interceptor) {
        Intrinsics.checkParameterIsNotNull(interceptor, "interceptor");
        this.interceptor = interceptor;
    }

    @Override
    public <R> R fold(R initial, @NotNull BinarySupplier<? super R, ? super ElementContext.ContextElement, ? extends R> operation) {
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        return ContinuationInterceptor.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    @Nullable
    public <E extends ElementContext.ContextElement> E get(@NotNull ElementContext.ContextKey<E> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return ContinuationInterceptor.DefaultImpls.get(this, key);
    }

    @Override
    public @NotNull ElementContext minusKey(@NotNull ElementContext.ContextKey<?> key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        return ContinuationInterceptor.DefaultImpls.minusKey(this, key);
    }

    @Override
    public void releaseInterceptedContinuation(@NotNull Continuation<?> continuation) {
        Intrinsics.checkParameterIsNotNull(continuation, "continuation");
        ContinuationInterceptor.DefaultImpls.releaseInterceptedContinuation(this, continuation);
    }

    @Override
    public <T> @NotNull Continuation<T> interceptContinuation(@NotNull Continuation<? super T> continuation) {
        Intrinsics.checkParameterIsNotNull(continuation, "continuation");
        // The continuation is converted to the legacy form and wrapped by the legacy interceptor,
        // then the result is converted back, so the legacy interceptor only ever handles converted
        // continuations.
        return ContinuationConverters.fromLegacy(this.interceptor.interceptContinuation(ContinuationConverters.toLegacy(continuation)));
    }

    @Override
    public @NotNull ElementContext plus(@NotNull ElementContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return ContinuationInterceptor.DefaultImpls.plus(this, context);
    }

    public final @NotNull LegacyContinuationInterceptor getInterceptor() {
        return this.interceptor;
    }

    @Override
    @NotNull
    public ElementContext.ContextKey<?> getKey() {
        // Returning the standard ContinuationInterceptor key lets context lookups by that key find
        // this wrapper. Adding it to a context replaces whatever interceptor was stored under the
        // same key.
        return ContinuationInterceptor.Key;
    }
}
