// Stand-in for Google Play Billing (com.android.billingclient:billing is not on Maven Central).
// Receives the purchases the user holds.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
