/*
 * Handles a second exception by attaching it to the first cause as a suppressed exception.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;

public class SuppressedExceptionHandler extends ExceptionHandlerBase {

    @Override
    public void handleException(@NotNull Throwable cause, @NotNull Throwable exception) {
        cause.addSuppressed(exception);
    }

}
