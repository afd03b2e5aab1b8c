// Stand-in for Google Play Billing (com.android.billingclient:billing is not on Maven Central).
// Receives the products a details query found.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
