package com.ixvonix.lib;

public class SuppressedExceptionHandler extends ExceptionHandlerBase {

    @Override
    public void handleException(@NotNull Throwable cause, @NotNull Throwable exception) {
        cause.addSuppressed(exception);
    }

}
