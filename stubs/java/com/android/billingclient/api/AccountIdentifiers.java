// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

/**
 * The ids the app tied to a purchase when it launched the flow (BillingFlowParams).
 */
public class AccountIdentifiers {

    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedAccountId, String obfuscatedProfileId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
