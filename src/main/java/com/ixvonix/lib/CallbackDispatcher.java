/*
 * Static helpers that run an ImageCallback either at once on the calling thread or later through
 * an android Handler. The close variants tie a ClosableResource's lifetime to the callback's
 * boolean result. The wrap methods turn a callback plus a handler into a new callback, so later
 * invocations are rerouted the same way.
 */
package com.ixvonix.lib;

import android.os.Handler;

public class CallbackDispatcher {
    public static <A> void dispatch(Handler handler, ImageCallback<A> callback, A arg) {
        // With no handler the callback runs synchronously on the caller's thread, and its result
        // is discarded.
        if (handler == null) {
            callback.invoke(arg);
        } else {
            // With a handler the call is posted to that handler's looper, so dispatch returns
            // before the callback runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.invoke(arg);
                }
            });
        }
    }

    // Closes the resource when the callback throws or does not take it over.
    public static <A extends ClosableResource> void consumeAndClose(ImageCallback<A> callback, A arg) {
        boolean handled;
        try {
            handled = callback.invoke(arg);
        } catch (Throwable th) {
            if (arg != null) {
                arg.close();
            }
            // The resource is closed first and the same throwable is then rethrown, so the caller
            // still sees the failure.
            throw th;
        }
        // A true result means the callback took ownership of arg; only a false result leaves
        // closing to this method.
        if (!handled && arg != null) {
            arg.close();
        }
    }

    public static <A extends ClosableResource> void dispatchAndClose(Handler handler, ImageCallback<A> callback, A arg) {
        if (handler == null) {
            consumeAndClose(callback, arg);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CallbackDispatcher.consumeAndClose(callback, arg);
                }
            });
        }
    }

    public static <A extends ClosableResource> ImageCallback<A> wrapAndClose(final Handler handler, final ImageCallback<A> callback) {
        return new ImageCallback<A>() {
            @Override
            public boolean invoke(A arg) {
                CallbackDispatcher.dispatchAndClose(handler, callback, arg);
                // Returns true so that an outer consumeAndClose treats arg as taken over; closing
                // is then left to dispatchAndClose.
                return true;
            }
        };
    }

    public static <A> ImageCallback<A> wrapDispatch(final Handler handler, final ImageCallback<A> callback) {
        return new ImageCallback<A>() {
            @Override
            public boolean invoke(A arg) {
                CallbackDispatcher.dispatch(handler, callback, arg);
                return true;
            }
        };
    }
}
