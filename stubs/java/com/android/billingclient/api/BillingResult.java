// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

/**
 * The answer code and debug text of a billing call.
 */
public class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + ", debugMessage='" + debugMessage + "'}";
    }
}
