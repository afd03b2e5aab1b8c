/*
 * Broadcasts visibility changes of the battery-optimization page and its ad to registered
 * listeners. Listeners are held through WeakReference, so registering does not keep them alive,
 * and cleared references are pruned on every register and unregister. All list access holds
 * LISTENER_LOCK, and listeners are called while that lock is held. A listener that equals one
 * already registered is not added again.
 */
package com.obtetix.lib.cw.manager;

import androidx.annotation.NonNull;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Notify the page about battery optimize status change.
 **/
public class CWBatteryOptimizeManager {
    public static CWBatteryOptimizeManager mInstance;
    public static final Object LISTENER_LOCK = new Object();
    /**
     * Each element wraps a listener; an element whose referent has been collected stays in the
     * list until removeNullListeners runs.
     */
    public final List<WeakReference<StatusListener>> mListeners = new ArrayList<>();

    public enum Status {
        OPTIMIZE_ACTIVITY_SHOW,
        OPTIMIZE_ACTIVITY_HIDE,
        OPTIMIZE_AD_SHOW,
        OPTIMIZE_AD_HIDE,
        NONE
    }

    public static synchronized CWBatteryOptimizeManager getInstance() {
        if (mInstance == null) {
            mInstance = new CWBatteryOptimizeManager();
        }
        return mInstance;
    }

    /**
     * Iterates over a copy, so a listener that registers or unregisters from inside its callback
     * does not disturb the loop. Java monitors are reentrant, so such a call on the same thread
     * does not deadlock on LISTENER_LOCK.
     */
    private void notifyStatusChanged(@NonNull Status status) {
        synchronized (LISTENER_LOCK) {
            for (WeakReference<StatusListener> wrListener : new ArrayList<>(mListeners)) {
                StatusListener listener = wrListener != null ? wrListener.get() : null;
                if (listener != null) {
                    listener.onStatusChanged(status);
                }
            }
        }
    }

    /**
     * Removes only entries whose referent was collected; null elements are left untouched.
     */
    private void removeNullListeners() {
        synchronized (LISTENER_LOCK) {
            List<WeakReference<StatusListener>> listenerNeedRemove = new ArrayList<>();
            for (WeakReference<StatusListener> wrListener : mListeners) {
                if (wrListener != null && wrListener.get() == null) {
                    listenerNeedRemove.add(wrListener);
                }
            }
            if (listenerNeedRemove.size() > 0) {
                mListeners.removeAll(listenerNeedRemove);
            }
        }
    }

    /**
     * Duplicates are detected with equals against live referents only, so a listener whose earlier
     * reference was cleared can be added again.
     */
    public void registerListener(StatusListener listener) {
        removeNullListeners();
        synchronized (LISTENER_LOCK) {
            boolean contains = false;
            for (WeakReference<StatusListener> wrListener : mListeners) {
                StatusListener current = wrListener != null ? wrListener.get() : null;
                if (current != null && current.equals(listener)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                mListeners.add(new WeakReference<>(listener));
            }
        }
    }

    /**
     * Every live entry equal to the listener is removed, so an unregistered listener receives no
     * further notifications.
     */
    public void unregisterListener(StatusListener listener) {
        removeNullListeners();
        synchronized (LISTENER_LOCK) {
            List<WeakReference<StatusListener>> listenerNeedRemove = new ArrayList<>();
            for (WeakReference<StatusListener> wrListener : mListeners) {
                StatusListener current = wrListener != null ? wrListener.get() : null;
                if (current != null && current.equals(listener)) {
                    listenerNeedRemove.add(wrListener);
                }
            }
            if (listenerNeedRemove.size() > 0) {
                mListeners.removeAll(listenerNeedRemove);
            }
        }
    }

    public interface StatusListener {
        void onStatusChanged(@NonNull Status status);
    }

    /**
     * Each notify method sends exactly one Status, and NONE is never sent from here.
     */
    public final void notifyOptimizeActivityShow() {
        notifyStatusChanged(Status.OPTIMIZE_ACTIVITY_SHOW);
    }

    public final void notifyOptimizeActivityHide() {
        notifyStatusChanged(Status.OPTIMIZE_ACTIVITY_HIDE);
    }

    public final void notifyOptimizeAdShow() {
        notifyStatusChanged(Status.OPTIMIZE_AD_SHOW);
    }

    public final void notifyOptimizeAdHide() {
        notifyStatusChanged(Status.OPTIMIZE_AD_HIDE);
    }
}
