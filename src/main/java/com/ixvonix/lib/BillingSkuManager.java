package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SkuManager over Google Play Billing: the SKUs of SkuCatalog, their details and the
 * purchases the user holds. A purchase counts only when the store reports it purchased.
 */
public class BillingSkuManager extends SkuManager implements PurchasesUpdatedListener {

    private static BillingSkuManager instance;

    private final BillingClient client;
    private final Map<String, com.android.billingclient.api.SkuDetails> storeDetails = new HashMap<>();

    public static synchronized BillingSkuManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new BillingSkuManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Drops the shared instance (its listeners and purchase states); the next getInstance makes a new one. */
    public static synchronized void resetInstance() {
        if (instance != null) {
            instance.destroy();
            instance.client.endConnection();
        }
        instance = null;
    }

    BillingSkuManager(@NonNull Context context) {
        super(SkuCatalog.getSubscriptionSkus(), SkuCatalog.getPermanentSkus());
        client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /** Connects, then reads the held purchases and the product details; onReady follows. */
    @Override
    public void load() {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    notifyFail(billingResult.getResponseCode());
                    return;
                }
                queryPurchases(BillingClient.SkuType.SUBS);
                queryPurchases(BillingClient.SkuType.INAPP);
                queryStoreDetails(BillingClient.SkuType.INAPP, inappSkus, false);
                queryStoreDetails(BillingClient.SkuType.SUBS, subsSkus, true);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryPurchases(String type) {
        client.queryPurchasesAsync(type, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    applyPurchases(type, purchases);
                }
            }
        });
    }

    private void queryStoreDetails(String type, List<String> skus, final boolean last) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> list) {
                if (list != null) {
                    for (com.android.billingclient.api.SkuDetails d : list) {
                        storeDetails.put(d.getSku(), d);
                        skuDetailsMap.put(d.getSku(), toSkuDetails(d));
                    }
                }
                if (last) {
                    onReady();
                }
            }
        });
    }

    /** Only purchases the store reports as purchased, of a known SKU, are marked. */
    private boolean applyPurchases(String type, List<Purchase> purchases) {
        boolean any = false;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                    || !verifyPurchase(type, purchase.getOriginalJson())) {
                continue;
            }
            for (String sku : purchase.getSkus()) {
                if (purchaseStates.containsKey(sku)) {
                    setPurchased(sku, true);
                    any = true;
                }
            }
        }
        return any;
    }

    /** Starts the store's purchase flow; the result comes to the listeners. */
    public void purchase(@NonNull Activity activity, @NonNull String sku, @NonNull String type) {
        com.android.billingclient.api.SkuDetails details = storeDetails.get(sku);
        if (details == null) {
            notifyFail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null
                && (applyPurchases(BillingClient.SkuType.SUBS, purchases)
                | applyPurchases(BillingClient.SkuType.INAPP, purchases))) {
            notifySuccess();
        } else {
            notifyFail(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    ? BillingClient.BillingResponseCode.ERROR : billingResult.getResponseCode());
        }
    }

    @Override
    public boolean isSubscribed(String productId) {
        return productId != null && subsSkus.contains(productId) && isPurchased(productId);
    }

    /** The purchase data names one of this type's SKUs and is in the purchased state (0). */
    @Override
    public boolean verifyPurchase(@NonNull String itemType, String purchaseData) {
        if (TextUtils.isEmpty(purchaseData)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(purchaseData);
            String sku = json.optString("productId");
            List<String> skus = SkuType.SUBS.equals(itemType) ? subsSkus : inappSkus;
            return skus.contains(sku) && json.optInt("purchaseState", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static SkuManager.SkuDetails toSkuDetails(com.android.billingclient.api.SkuDetails d) {
        SkuManager.SkuDetails details = new SkuManager.SkuDetails();
        details.sku = d.getSku();
        details.title = d.getTitle();
        // RemoveAdsActivity shows "<rating> <price>": the amount, then the store's price text
        // without its digits (the currency).
        details.rating = d.getPriceAmountMicros() / 1_000_000f;
        details.price = d.getPrice().replaceAll("[0-9.,\\s]", "");
        details.timestamp = System.currentTimeMillis();
        return details;
    }
}
