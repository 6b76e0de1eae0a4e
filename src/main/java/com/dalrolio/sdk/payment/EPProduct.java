/*
 * Immutable description of one store product, built through Builder. One-time products leave
 * billingPeriod and introductory null. Subscriptions carry a BillingPeriod parsed from an ISO 8601
 * period string and, when offered, an Introductory, which has its own Builder and repeats the
 * price fields for the intro phase. Neither builder validates anything: unset Strings stay null
 * and unset counts stay 0.
 */
package com.dalrolio.sdk.payment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商店商品本地化信息，由支付渠道按商店商品详情构建后交给游戏
 */
public class EPProduct {

    private final String productId;
    /**
     * inapp 或 subs
     */
    private final String productType;
    private final String productName;
    private final String description;
    /**
     * 当地货币金额，两位小数，如 "4.99"
     */
    private final String amount;
    private final String currency;
    /**
     * Price as display text, kept separate from the plain amount string.
     */
    private final String formattedPrice;
    /**
     * 订阅商品的计费周期，一次性商品为空
     */
    private final BillingPeriod billingPeriod;
    /**
     * 计费周期数：0 为无限续订
     */
    private final int periodCount;
    /**
     * 订阅商品的推介价格，没有时为空
     */
    private final Introductory introductory;

    /**
     * Copies the builder's current values, so later builder calls do not change a product already
     * built.
     */
    private EPProduct(Builder builder) {
        productId = builder.productId;
        productType = builder.productType;
        productName = builder.productName;
        description = builder.description;
        amount = builder.amount;
        currency = builder.currency;
        formattedPrice = builder.formattedPrice;
        billingPeriod = builder.billingPeriod;
        periodCount = builder.periodCount;
        introductory = builder.introductory;
    }

    /**
     * The only way to construct a product, because both constructors are private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductName() {
        return productName;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public BillingPeriod getBillingPeriod() {
        return billingPeriod;
    }

    /**
     * Also returns 0 for one-time products whose builder never set it.
     */
    public int getPeriodCount() {
        return periodCount;
    }

    public Introductory getIntroductory() {
        return introductory;
    }

    @Override
    public String toString() {
        // Nested values print through their own toString: billingPeriod as its raw string,
        // introductory as Introductory{...}, and null when absent.
        return "EPProduct{productId='" + productId + '\'' + ", productType='" + productType + '\''
                + ", productName='" + productName + '\'' + ", description='" + description + '\''
                + ", amount='" + amount + '\'' + ", currency='" + currency + '\''
                + ", formattedPrice='" + formattedPrice + '\'' + ", billingPeriod=" + billingPeriod
                + ", periodCount=" + periodCount + ", introductory=" + introductory + '}';
    }

    /**
     * Setters return this for chaining, and a repeated call overwrites the earlier value.
     */
    public static final class Builder {
        private String productId;
        private String productType;
        private String productName;
        private String description;
        private String amount;
        private String currency;
        private String formattedPrice;
        private BillingPeriod billingPeriod;
        /**
         * Starts at 0, so a subscription built without periodCount reads as renewing without
         * limit.
         */
        private int periodCount;
        private Introductory introductory;

        /**
         * Private: a builder comes only from EPProduct.newBuilder().
         */
        private Builder() {
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder productType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder formattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
            return this;
        }

        public Builder billingPeriod(BillingPeriod billingPeriod) {
            this.billingPeriod = billingPeriod;
            return this;
        }

        public Builder periodCount(int periodCount) {
            this.periodCount = periodCount;
            return this;
        }

        public Builder introductory(Introductory introductory) {
            this.introductory = introductory;
            return this;
        }

        /**
         * Each call makes a new product from the current values. The builder can be reused, for
         * example changing only productId between builds.
         */
        public EPProduct build() {
            return new EPProduct(this);
        }
    }

    /**
     * 计费周期，商店给出 ISO 8601 格式，如 "P1M" 为 1 个月
     */
    public static class BillingPeriod {

        /**
         * Whole-string match of P, digits and one unit letter. Combined periods such as "P1Y2M"
         * and time parts such as "PT1H" do not match.
         */
        private static final Pattern PERIOD = Pattern.compile("P(\\d+)([DWMY])");

        private final String iso8601;
        /**
         * 周期单位数，如 "P3M" 为 3；无法识别时为 0
         */
        private final int count;
        /**
         * 周期单位：D 天、W 周、M 月、Y 年；无法识别时为空
         */
        private final String unit;

        /**
         * Parses once at construction, so count and unit are fixed afterwards.
         */
        public BillingPeriod(String iso8601) {
            this.iso8601 = iso8601;
            // null is matched as "", so it yields count 0 and unit null, while getIso8601 still
            // returns null.
            Matcher matcher = PERIOD.matcher(iso8601 == null ? "" : iso8601);
            if (matcher.matches()) {
                // For example, "P3M" gives count 3 and unit "M". A digit run beyond int range,
                // such as "P99999999999M", makes parseInt throw NumberFormatException out of the
                // constructor.
                count = Integer.parseInt(matcher.group(1));
                unit = matcher.group(2);
            } else {
                count = 0;
                unit = null;
            }
        }

        public String getIso8601() {
            return iso8601;
        }

        public int getCount() {
            return count;
        }

        public String getUnit() {
            return unit;
        }

        @Override
        public String toString() {
            // Prints the raw string, so a product's toString shows, for example,
            // billingPeriod=P1M, or null.
            return iso8601;
        }
    }

    /**
     * 订阅推介价格：以 amount 的价格计费 periodCount 个周期
     */
    public static class Introductory {

        /**
         * Price fields of the intro phase; amount and formattedPrice play the same roles as in the
         * enclosing product.
         */
        private final String amount;
        private final String currency;
        private final String formattedPrice;
        private final BillingPeriod billingPeriod;
        private final int periodCount;

        /**
         * Private; instances come only from Introductory.newBuilder().
         */
        private Introductory(Builder builder) {
            amount = builder.amount;
            currency = builder.currency;
            formattedPrice = builder.formattedPrice;
            billingPeriod = builder.billingPeriod;
            periodCount = builder.periodCount;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public BillingPeriod getBillingPeriod() {
            return billingPeriod;
        }

        public int getPeriodCount() {
            return periodCount;
        }

        @Override
        public String toString() {
            return "Introductory{amount='" + amount + '\'' + ", currency='" + currency + '\''
                    + ", formattedPrice='" + formattedPrice + '\'' + ", billingPeriod=" + billingPeriod
                    + ", periodCount=" + periodCount + '}';
        }

        /**
         * Same chaining pattern as EPProduct.Builder, limited to the intro fields.
         */
        public static final class Builder {
            private String amount;
            private String currency;
            private String formattedPrice;
            private BillingPeriod billingPeriod;
            /**
             * Defaults to 0 when not set, and the builder does not check it against billingPeriod.
             */
            private int periodCount;

            private Builder() {
            }

            public Builder amount(String amount) {
                this.amount = amount;
                return this;
            }

            public Builder currency(String currency) {
                this.currency = currency;
                return this;
            }

            public Builder formattedPrice(String formattedPrice) {
                this.formattedPrice = formattedPrice;
                return this;
            }

            public Builder billingPeriod(BillingPeriod billingPeriod) {
                this.billingPeriod = billingPeriod;
                return this;
            }

            public Builder periodCount(int periodCount) {
                this.periodCount = periodCount;
                return this;
            }

            /**
             * Like EPProduct.Builder.build, this copies the current values, so one builder can
             * produce several offers.
             */
            public Introductory build() {
                return new Introductory(this);
            }
        }
    }
}
