// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
