// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the store lists it. A test builds one with the public constructors and registers
 * it with BillingClient.addProductDetails; the store knows no other product.
 */
public class ProductDetails {

    private final String productId;
    private final String productType;
    private final String name;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * @param oneTimePurchaseOfferDetails the price of an "inapp" product, else null
     * @param subscriptionOfferDetails    the offers of a "subs" product, else null
     */
    public ProductDetails(String productId, String productType, String name, String description,
                          OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails,
                          List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        // The fields are taken as given, with no check that the offer kind matches productType,
        // where Play Billing fills them from the store's own answer.
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.description = description;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "'}";
    }

    public static class OneTimePurchaseOfferDetails {

        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;

        public OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    public static class SubscriptionOfferDetails {

        private final String offerToken;
        private final PricingPhases pricingPhases;

        /**
         * Only the token and pricing phases are kept; Play Billing's offer also carries a base
         * plan id, an offer id and offer tags.
         */
        public SubscriptionOfferDetails(String offerToken, List<PricingPhase> pricingPhaseList) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(pricingPhaseList);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {

        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = new ArrayList<>(pricingPhaseList);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {

        private final long priceAmountMicros;
        private final String priceCurrencyCode;
        private final String formattedPrice;
        private final String billingPeriod;
        private final int billingCycleCount;
        private final int recurrenceMode;

        /**
         * @param billingPeriod  ISO 8601 period, e.g. "P1M"
         * @param recurrenceMode 1 infinite, 2 finite (billingCycleCount cycles), 3 non-recurring
         */
        public PricingPhase(long priceAmountMicros, String priceCurrencyCode, String formattedPrice,
                            String billingPeriod, int billingCycleCount, int recurrenceMode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
            this.formattedPrice = formattedPrice;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
            this.recurrenceMode = recurrenceMode;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public int getBillingCycleCount() {
            return billingCycleCount;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }
}
