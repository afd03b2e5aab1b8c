package com.ixvonix.lib;

import kotlin.jvm.functions.Function1;

import kotlin.SinceKotlin;

import kotlin.PublishedApi;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

/**
 * Helpers for closing a resource after use without letting a close failure hide the failure that
 * ended the work.
 */
public final class CloseablesKt {

    /**
     * Closes the given closeable, if any. When a {@code cause} is given, an exception thrown while
     * closing is added to it as a suppressed exception instead of being thrown.
     */
    @PublishedApi
    @SinceKotlin(version = "1.1")
    public static final void closeFinally(@Nullable Closeable closeable, @Nullable Throwable cause) {
        // Catching everything lets the checked IOException from close() leave this method although
        // it declares none.
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        // The close failure is attached to the primary failure, so the caller
                        // still sees the first exception.
                        Exceptions.addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Calls {@code block} with the given closeable and then closes it, whether an exception is
     * thrown or not.
     *
     * @return the return value of {@code block}.
     */
    @InlineOnly
    public static final <T extends Closeable, R> R use(T closeable, Function1<? super T, ? extends R> block) throws IOException {
        R result;
        try {
            result = block.invoke(closeable);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // If the block failed, the closeable is closed and the block's exception is
                // rethrown. Before 1.1 a close failure is dropped; from 1.1 on it is added as
                // suppressed.
                if (!ApiVersion.isAtLeast(1, 1, 0)) {
                    if (closeable != null) {
                        try {
                            closeable.close();
                        } catch (Throwable closeException) {
                            // the original exception is rethrown
                        }
                    }
                } else {
                    closeFinally(closeable, e);
                }
            }
        }
        // On success, an exception from close() reaches the caller.
        if (ApiVersion.isAtLeast(1, 1, 0)) {
            closeFinally(closeable, null);
        } else if (closeable != null) {
            closeable.close();
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so a checked exception is thrown unchecked. The return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
