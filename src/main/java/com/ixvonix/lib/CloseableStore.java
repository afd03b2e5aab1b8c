/*
 * Keeps a keyed map of objects that is closed as a whole. clear() marks the store closed, closes
 * each Closeable value while holding the map's lock, then calls the onCleared hook for subclasses.
 * get and setIfAbsent lock the same map, and setIfAbsent closes whatever it returns once the store
 * is closed, so objects registered late are not left open.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CloseableStore {
    @Nullable
    public final Map<String, Object> values = new HashMap<>();
    /**
     * volatile, so a clear() on one thread is seen by setIfAbsent on another without taking the
     * lock.
     */
    public volatile boolean closed = false;

    /**
     * Null and non-Closeable objects are ignored; an IOException is rethrown unchecked, which
     * stops clear() before the remaining values and onCleared.
     */
    public static void closeWithRuntimeException(final Object object) {
        if (object instanceof Closeable) {
            try {
                ((Closeable)object).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

    }

    @Clear
    public final void clear() {
        // Set before values are closed, so a setIfAbsent finishing after this point closes its own
        // result.
        this.closed = true;
        Map<String, Object> map;
        if ((map = this.values) != null) {
            synchronized(map) {
                Iterator<Object> iterator = this.values.values().iterator();

                while(iterator.hasNext()) {
                    Object obj = iterator.next();
                    closeWithRuntimeException(obj);
                }

            }
        }

        this.onCleared();
    }

    public void onCleared() {
    }

    public <T> T get(String key) {
        synchronized(this.values) {
            return (T)this.values.get(key);
        }
    }

    // Stores the value only if the key is not yet present; values added after clearing are closed right away.
    public <T> T setIfAbsent(String key, T value) {
        T previous;
        synchronized(this.values) {
            previous = (T)this.values.get(key);
            if (previous == null) {
                this.values.put(key, value);
            }
        }

        // An existing value wins, so a second call with the same key returns the first stored
        // object; a stored null counts as absent next time.
        T result = previous != null ? previous : value;
        if (this.closed) {
            closeWithRuntimeException(result);
        }

        return result;
    }
}
