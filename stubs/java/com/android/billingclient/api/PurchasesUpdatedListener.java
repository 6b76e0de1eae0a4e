// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    /** purchases is null when the flow ends without a purchase. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
