// Stand-in for Google Play Billing (com.android.billingclient), which no registry reachable here
// serves. It holds only the members SubscriptionsController calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
