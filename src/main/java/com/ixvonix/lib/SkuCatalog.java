/*
 * Caches product details keyed by SKU string in one lazily created shared instance, and lists the
 * fixed product ids split into subscription and one-time groups.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SkuCatalog {
    public HashMap<String, SkuManager.SkuDetails> products = new HashMap<>();
    public static SkuCatalog instance;

    /**
     * The union of the subscription and permanent lists; each call returns a new fixed-size list.
     */
    public static List<String> getAllSkus() {
        return Arrays.asList(new String[]{"3_days_free_", "6_months_pay", "permanent", "yearly"});
    }

    public static List<String> getSubscriptionSkus() {

        return Arrays.asList(new String[]{"3_days_free_", "6_months_pay", "yearly"});
    }

    public static List<String> getPermanentSkus() {

        return Arrays.asList(new String[]{"permanent"});
    }

    public static SkuCatalog getInstance() {
        if (instance == null) {
            instance = new SkuCatalog();
        }
        return instance;
    }

    @Nullable
    public SkuManager.SkuDetails getProduct(@NonNull String productId) {
        return this.products.get(productId);
    }

    /**
     * Skips null entries and entries with an empty sku. An sku that is already present is replaced
     * by the newer details.
     */
    public void addProducts(@NonNull Collection<SkuManager.SkuDetails> products) {
        for (SkuManager.SkuDetails product : products) {
            if (product != null && !TextUtils.isEmpty(product.sku)) {
                this.products.put(product.sku, product);
            }
        }

    }
}
