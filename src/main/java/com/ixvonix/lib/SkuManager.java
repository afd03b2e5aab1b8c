/*
 * Tracks purchase state and details for a fixed set of subscription and in-app SKU ids given at
 * construction. Both maps are keyed by those ids, so setPurchased ignores any other id and
 * isPurchased reports false for it. Details requested before onReady are held for one pending
 * listener and delivered when onReady runs. Result listeners are held weakly and told of success
 * or failure through notifySuccess and notifyFail.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that manages subscription, inapp products
 */
public abstract class SkuManager implements ContentLoader {

    public final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public final Map<String, Boolean> purchaseStates = new HashMap<>();

    @Nullable
    public WeakReference<SkuDetailsListener> listener;
    public final List<String> subsSkus = new ArrayList<>();
    public final List<String> inappSkus = new ArrayList<>();
    public final List<WeakReference<Listener>> listeners = new ArrayList<>();
    public boolean loaded = false;

    /**
     * In-app SKUs are registered before subscription SKUs; an id that appears in both lists ends
     * up as a single map entry.
     */
    public SkuManager(@NonNull List<String> subscriptionSkus, @NonNull List<String> inAppSkus) {
        inappSkus.addAll(inAppSkus);
        initSkus(inappSkus);
        subsSkus.addAll(subscriptionSkus);
        initSkus(subsSkus);
    }

    private void initSkus(@NonNull List<String> skus) {
        for (String sku : skus) {
            // Empty or null ids stay in the lists but get no map entries, so they never count as
            // purchased.
            if (TextUtils.isEmpty(sku)) {
                continue;
            }
            purchaseStates.put(sku, false);
            // Details start as null placeholders; until they are filled in, queryDetails delivers
            // null elements for those SKUs.
            skuDetailsMap.put(sku, null);
        }
    }

    @Override
    public boolean isPurchased(@NonNull String sku) {
        // Unknown SKUs return false rather than failing.
        return purchaseStates.containsKey(sku) && purchaseStates.get(sku);
    }

    /**
     * Only the first live match is removed. Entries whose referent has been collected stay in the
     * list and are skipped during notification.
     */
    @Override
    public void removeListener(@NonNull Listener listener) {
        synchronized (listeners) {
            int indexToRemove = -1;
            for (int i = 0; i < listeners.size(); i++) {
                final WeakReference<Listener> weakListener = listeners.get(i);
                final Listener current = weakListener != null ? weakListener.get() : null;
                if (current != null && current == listener) {
                    indexToRemove = i;
                    break;
                }
            }
            if (indexToRemove >= 0 && indexToRemove < listeners.size()) {
                listeners.remove(indexToRemove);
            }
        }
    }

    @Override
    public void addListener(@NonNull Listener listener) {
        // Removing first keeps a listener from being registered twice, so it is notified once per
        // event.
        removeListener(listener);
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    @Override
    public void destroy() {
        listener = null;
        listeners.clear();
    }

    @Override
    public void queryDetails(@NonNull SkuDetailsListener skuDetailsListener) {
        // Before onReady, only the most recent pending listener is kept, and it is held weakly; an
        // earlier one is replaced and never called.
        if (loaded) {
            skuDetailsListener.onSkuDetails(new ArrayList<>(skuDetailsMap.values()));
        } else {
            listener = new WeakReference<>(skuDetailsListener);
        }
    }

    public void notifyFail(int errorCode) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (WeakReference<Listener> weakReference : copyListeners()) {
                    final Listener l = weakReference != null ? weakReference.get() : null;
                    if (l == null) {
                        continue;
                    }
                    l.onFail(errorCode);
                }
            }
        };

        // Runs the callbacks on the calling thread when LibState.isDebug() is false, and posts
        // them to the main looper otherwise.
        if (!LibState.isDebug()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Callbacks iterate over a copy taken under the lock, so a listener can add or remove
     * listeners during notification.
     */
    private List<WeakReference<Listener>> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * A pending listener from queryDetails is called here; the weak reference is not cleared
     * afterward.
     */
    public void onReady() {
        loaded = true;
        if (listener != null) {
            final SkuDetailsListener listener = this.listener.get();
            if (listener != null) {
                listener.onSkuDetails(new ArrayList<>(skuDetailsMap.values()));
            }
        }
    }

    public void notifySuccess() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (WeakReference<Listener> weakReference : copyListeners()) {
                    final Listener l = weakReference != null ? weakReference.get() : null;
                    if (l == null) {
                        continue;
                    }
                    l.onSuccess();
                }
            }
        };

        if (!LibState.isDebug()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void resetPurchases() {
        for (String sku : purchaseStates.keySet()) {
            if (TextUtils.isEmpty(sku)) {
                continue;
            }
            setPurchased(sku, false);
        }
    }

    /**
     * Ids not registered at construction are ignored, which keeps the map's key set fixed.
     */
    public void setPurchased(@NonNull String sku, Boolean purchased) {
        if (purchaseStates.containsKey(sku)) {
            purchaseStates.put(sku, purchased);
        }
    }

    public interface Listener {
        void onSuccess();

        void onFail(int code);
    }

    /**
     * Callback when {@link SkuDetails} are ready
     */
    public interface SkuDetailsListener {
        /**
         * Called when {@link SkuDetails} are ready
         *
         * @param skuDetails received data
         */
        void onSkuDetails(@NonNull List<SkuDetails> skuDetails);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        /**
         * Source-retention string constants that name the two SKU kinds.
         */
        String SUBS = "subs";
        String INAPP = "inapp";
    }

    /**
     * Data object holding information about Subscription or INAPP product
     */
    public static class SkuDetails {
        public String sku;
        public String title;
        public String price;
        public int count;
        public float rating;
        public long timestamp;
    }
}
