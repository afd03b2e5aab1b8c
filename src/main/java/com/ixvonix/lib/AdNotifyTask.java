/*
 * Delivers one destroyed ad to a listener on the worker thread. With alwaysDeliver set, the target
 * is the engine's global listener; otherwise it is the listener registered under the key's hash. A
 * missing or collected listener means no call.
 */
package com.ixvonix.lib;

import java.lang.ref.WeakReference;

public class AdNotifyTask implements Runnable {
    public final AdDestroyTask task;

    public AdNotifyTask(AdDestroyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        WeakReference<NetworkEngine.AdEventListener> listenerRef = null;
        if (NetworkEngine.isAlwaysDeliver(task.engine)) {
            listenerRef = NetworkEngine.getGlobalListenerRef(task.engine);
        } else {
            listenerRef = NetworkEngine.getListeners(task.engine).get(task.key.hashCode());
        }

        NetworkEngine.AdEventListener listener = null;
        if (listenerRef != null) {
            listener = listenerRef.get();
        }

        if (listener != null) {
            listener.onEvent(task.key, task.value);
        }
    }
}
