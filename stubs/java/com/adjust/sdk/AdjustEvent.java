// Stand-in for the Adjust SDK (com.adjust.sdk, v4 API): one event with what it was handed, in public fields.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores input unchecked; Adjust rejects an invalid event token and drops callback parameters with
 * a null or empty key or value.
 */
public class AdjustEvent {
    public final String eventToken;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();
    public String orderId;
    public Double revenue;
    public String currency;
    public String productId;
    public String purchaseToken;
    public String callbackId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
