/*
 * Pairs an integer code with a message, either given directly or built with String.format;
 * toString writes them as code, colon and message, e.g. "7: done".
 */
package com.ixvonix.lib;

public class StatusMessage {
    public int code;
    public String message;

    public StatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public StatusMessage(int code, String format, Object... args) {
        this.message = String.format(format, args);
        this.code = code;
    }


    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
