// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The products, each an id and a type, whose details are asked for.
 */
public class QueryProductDetailsParams {

    private final List<Product> productList;

    private QueryProductDetailsParams(Builder builder) {
        productList = builder.productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Product> getProductList() {
        return productList;
    }

    public static class Builder {

        private List<Product> productList = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            this.productList = new ArrayList<>(productList);
            return this;
        }

        /**
         * An empty list, or products of mixed types, build here, while Play Billing's builder
         * throws for both.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(this);
        }
    }

    public static class Product {

        private final String productId;
        private final String productType;

        private Product(Builder builder) {
            productId = builder.productId;
            productType = builder.productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public static class Builder {

            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            /**
             * A missing id or type builds here as null, where Play Billing's builder throws.
             */
            public Product build() {
                return new Product(this);
            }
        }
    }
}
