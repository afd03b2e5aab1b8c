/*
 * Unchecked library exception built on AndroidRuntimeException that carries only a message.
 */
package com.ixvonix.lib;

import android.util.AndroidRuntimeException;

public final class LibRuntimeException extends AndroidRuntimeException {

    public LibRuntimeException(String message) {
        super(message);
    }


}
