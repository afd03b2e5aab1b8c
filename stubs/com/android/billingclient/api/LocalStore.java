// Stand-in for Google Play Billing (com.android.billingclient:billing is not on Maven Central).
// Not part of the real library: the stand-in's store. It lists the products the app asks for
// (BillingSkuManager's and the paywall's SKUs) at the prices of its own table below; a test may
// list others or change a price (addProduct), take one off (removeProduct), and only a test's own
// call grants a purchase (grant).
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
    /** Type, SKU, title, price, price in micros. */
    private static final String[][] TABLE = {
            {"subs", "3_days_free_", "Monthly", "$4.99", "4990000"},
            {"subs", "premuim_monthly", "Monthly", "$4.99", "4990000"},
            {"subs", "6_months_pay", "Half year", "$19.99", "19990000"},
            {"subs", "yearly", "Yearly", "$29.99", "29990000"},
            {"inapp", "permanent", "Lifetime", "$49.99", "49990000"}};

    static {
        reset();
    }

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

    public static synchronized void removeProduct(String sku, String type) {
        products.remove(type + "/" + sku);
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

    /** Back to the store's own table, nothing granted. */
    public static synchronized void reset() {
        products.clear();
        grants.clear();
        for (String[] p : TABLE) {
            addProduct(p[1], p[0], p[2], p[3], Long.parseLong(p[4]));
        }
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
