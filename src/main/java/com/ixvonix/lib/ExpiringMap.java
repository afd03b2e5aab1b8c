package com.ixvonix.lib;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A ConcurrentHashMap whose entries expire a fixed time after they were put. Expiry is checked on
 * each access; every expired entry is reported once to the listener, which decides whether to
 * remove it (NetworkEngine removes it through AdDestroyTask).
 */
public class ExpiringMap<K, V> extends ConcurrentHashMap<K, V> {

    public interface ExpiringMapListener<K> {
        void onEntryRemoved(K key, Object value, Map map);
    }

    private final ExpiringMapListener<K> listener;
    private final ConcurrentHashMap<K, Long> putTimes = new ConcurrentHashMap<>();
    private volatile long expiryMillis;

    public ExpiringMap(ExpiringMapListener<K> listener, long expiryMillis) {
        this.listener = listener;
        this.expiryMillis = expiryMillis;
    }

    public void setExpiry(long expiryMillis) {
        this.expiryMillis = expiryMillis;
        purgeExpired();
    }

    /**
     * Reports, once each, the entries older than the expiry to the listener.
     */
    public void purgeExpired() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<K, Long>> it = putTimes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<K, Long> entry = it.next();
            if (now - entry.getValue() < expiryMillis) {
                continue;
            }
            K key = entry.getKey();
            V value = super.get(key);
            if (!putTimes.remove(key, entry.getValue())) {
                continue;
            }
            if (value != null && listener != null) {
                listener.onEntryRemoved(key, value, this);
            }
        }
    }

    @Override
    public V put(K key, V value) {
        purgeExpired();
        putTimes.put(key, System.currentTimeMillis());
        return super.put(key, value);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        purgeExpired();
        V previous = super.putIfAbsent(key, value);
        if (previous == null) {
            putTimes.put(key, System.currentTimeMillis());
        }
        return previous;
    }

    @Override
    public V get(Object key) {
        purgeExpired();
        return super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        purgeExpired();
        return super.containsKey(key);
    }

    @Override
    public V remove(Object key) {
        putTimes.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        putTimes.clear();
        super.clear();
    }
}
