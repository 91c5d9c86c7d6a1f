// Stand-in for Google Play Billing (com.android.billingclient), which no registry reachable here
// serves. It holds only the members SubscriptionsController calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
