// Stand-in for Google Play Billing (com.android.billingclient:billing is not on Maven Central).
// Receives the outcome of connecting to the store.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
