// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The store connection. It answers on the caller's thread. The store knows only the products a
 * test registers (addProductDetails), and a purchase flow ends unpaid (USER_CANCELED) unless a
 * test's own call paid the next one (setNextPurchase). What the client was handed stays readable
 * in the public static fields.
 */
public class BillingClient {

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /**
     * Play Billing also defines codes this stub lacks, such as DEVELOPER_ERROR (5), ERROR (6) and
     * NETWORK_ERROR (12).
     */
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** The products the store knows, by product id: only those a test registered. */
    public static final Map<String, ProductDetails> productDetails = new LinkedHashMap<>();
    /** Purchases owned and not consumed, oldest first, as queryPurchasesAsync answers them. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    /** Tokens of the consumed purchases, oldest first. */
    public static final List<String> consumedTokens = new ArrayList<>();
    /** Every purchase flow launched, oldest first. */
    public static final List<BillingFlowParams> launchedFlows = new ArrayList<>();
    /** The answer of startConnection; a test may set a failure code. */
    public static volatile int setupResponseCode = BillingResponseCode.OK;
    /** Whether the device's store offers subscriptions; a test may turn it off. */
    public static volatile boolean subscriptionsSupported = true;
    /** State of the purchase the next flow makes; none (-1) ends the flow unpaid. */
    private static int nextPurchaseState = -1;
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Registers a product with the store (a test's call). */
    public static synchronized void addProductDetails(ProductDetails details) {
        productDetails.put(details.getProductId(), details);
    }

    /**
     * Pays the next purchase flow (a test's call): it ends with a purchase in this state,
     * Purchase.PurchaseState.PURCHASED or PENDING.
     */
    public static synchronized void setNextPurchase(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /** Changes the state of an owned purchase, e.g. a pending one that got paid (a test's call). */
    public static synchronized void setPurchaseState(String purchaseToken, int purchaseState) {
        Purchase purchase = findOwned(purchaseToken);
        if (purchase != null) {
            purchase.purchaseState = purchaseState;
        }
    }

    /** Forgets products, purchases and flows (a test's call). */
    public static synchronized void reset() {
        productDetails.clear();
        ownedPurchases.clear();
        consumedTokens.clear();
        launchedFlows.clear();
        setupResponseCode = BillingResponseCode.OK;
        subscriptionsSupported = true;
        nextPurchaseState = -1;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        int code = setupResponseCode;
        ready = code == BillingResponseCode.OK;
        stateListener.onBillingSetupFinished(new BillingResult(code, ready ? "" : "Billing service unavailable on device."));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Any feature other than subscriptions counts as supported here, where Play Billing checks
     * each feature against the installed store.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (ready && FeatureType.SUBSCRIPTIONS.equals(feature) && !subscriptionsSupported) {
            return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
        }
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = productDetails.get(product.getProductId());
                if (details != null && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /**
     * The flow's end goes to the PurchasesUpdatedListener before this returns.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        // Only the first product of the params is used and the activity is ignored; Play Billing
        // shows its purchase screen over that activity.
        ProductDetails details = params.getProductDetailsParamsList().get(0).getProductDetails();
        BillingResult result;
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            launchedFlows.add(params);
            if (ProductType.INAPP.equals(details.getProductType()) && findOwnedProduct(details.getProductId()) != null) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else if (nextPurchaseState < 0) {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
            } else {
                purchaseCount++;
                purchase = new Purchase("GPA.0000-0000-0000-" + purchaseCount, details.getProductId(),
                        UUID.randomUUID().toString(), 1, nextPurchaseState,
                        params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
                ownedPurchases.add(purchase);
                nextPurchaseState = -1;
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        listener.onPurchasesUpdated(result, purchase == null ? null : Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : ownedPurchases) {
                ProductDetails details = productDetails.get(purchase.getProducts().get(0));
                // A purchase of a product no test registered counts as INAPP here, whatever it was
                // bought as in Play Billing.
                String type = details != null ? details.getProductType() : ProductType.INAPP;
                if (type.equals(params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = findOwned(params.getPurchaseToken());
            if (!ready) {
                result = disconnected();
            } else if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
            } else {
                ownedPurchases.remove(purchase);
                consumedTokens.add(purchase.getPurchaseToken());
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        responseListener.onConsumeResponse(result, params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = findOwned(params.getPurchaseToken());
            if (!ready) {
                result = disconnected();
            } else if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
            } else {
                purchase.acknowledged = true;
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result);
    }

    private static Purchase findOwned(String purchaseToken) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase findOwnedProduct(String productId) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds without checks here, and enablePendingPurchases ignores its params; Play
         * Billing's build throws when no listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
