/*
 * Process-wide error sink. getInstance returns one shared reporter, created when the holder class
 * is first loaded. reportError passes each throwable to the single handler set last, and drops it
 * when no handler is set.
 */
package com.ixvonix.lib;

public class ErrorReporter {

    public interface ErrorHandler {
        void onError(Throwable t);
    }

    public static class InstanceHolder {
        public static final ErrorReporter INSTANCE = new ErrorReporter();

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }

    public static ErrorReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    public ErrorHandler errorHandler;

    public ErrorReporter() {

    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void reportError(Throwable t) {
        if (errorHandler != null) {
            errorHandler.onError(t);
        }
    }
}
