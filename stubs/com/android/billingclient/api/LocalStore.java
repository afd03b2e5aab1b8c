// Stand-in for Google Play Billing (com.android.billingclient:billing is not on Maven Central).
// Not part of the real library: the stand-in's store. It starts empty; only a test's own call
// lists a product (addProduct) or grants one (grant).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalStore {
    private static final Map<String, SkuDetails> products = new HashMap<>();
    private static final Map<String, Purchase> grants = new HashMap<>();

    private LocalStore() {
    }

    public static synchronized void addProduct(String sku, String type, String title, String price, long priceMicros) {
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("type", type).put("title", title)
                    .put("price", price).put("price_amount_micros", priceMicros);
            products.put(type + "/" + sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void grant(String sku, String type) {
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("purchaseState", 0)
                    .put("purchaseToken", "local-" + sku);
            grants.put(type + "/" + sku, new Purchase(json.toString(), ""));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static synchronized void reset() {
        products.clear();
        grants.clear();
    }

    static synchronized SkuDetails product(String sku, String type) {
        return products.get(type + "/" + sku);
    }

    static synchronized Purchase granted(String sku, String type) {
        return grants.get(type + "/" + sku);
    }

    static synchronized List<Purchase> purchases(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, Purchase> e : grants.entrySet()) {
            if (e.getKey().startsWith(type + "/")) {
                list.add(e.getValue());
            }
        }
        return list;
    }
}
