// Stand-in for Google Play Billing (com.android.billingclient:billing): the Play Store cannot be reached here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * A purchase of one product. The stand-in makes one only for a flow a test has paid
 * (BillingClient.setNextPurchase); a test may also build one and add it to
 * BillingClient.ownedPurchases.
 */
public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final int quantity;
    private final long purchaseTime;
    private final AccountIdentifiers accountIdentifiers;
    int purchaseState;
    boolean acknowledged;

    public Purchase(String orderId, String productId, String purchaseToken, int quantity, int purchaseState,
                    String obfuscatedAccountId, String obfuscatedProfileId) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.quantity = quantity;
        this.purchaseState = purchaseState;
        // Set to the time the object is built, not to when any store took a payment.
        this.purchaseTime = System.currentTimeMillis();
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    /**
     * The purchase as JSON, the receipt a server checks.
     */
    public String getOriginalJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("productId", productId);
            json.put("purchaseTime", purchaseTime);
            json.put("purchaseState", purchaseState);
            json.put("purchaseToken", purchaseToken);
            json.put("quantity", quantity);
            json.put("obfuscatedAccountId", accountIdentifiers.getObfuscatedAccountId());
            json.put("obfuscatedProfileId", accountIdentifiers.getObfuscatedProfileId());
            json.put("acknowledged", acknowledged);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
