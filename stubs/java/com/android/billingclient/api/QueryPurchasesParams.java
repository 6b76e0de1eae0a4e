// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

/**
 * Names the product type (BillingClient.ProductType) whose owned purchases are asked for.
 */
public class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(Builder builder) {
        productType = builder.productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static class Builder {

        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * A type never set gives null here, while Play Billing's build throws.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(this);
        }
    }
}
