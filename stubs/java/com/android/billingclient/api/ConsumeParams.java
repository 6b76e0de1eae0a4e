// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

/**
 * Names the purchase, by its token, that the call is about.
 */
public class ConsumeParams {

    private final String purchaseToken;

    private ConsumeParams(Builder builder) {
        purchaseToken = builder.purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class Builder {

        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A token never set builds with null here, while Play Billing's build throws.
         */
        public ConsumeParams build() {
            return new ConsumeParams(this);
        }
    }
}
