// Part of the SDK server stand-in (see SdkServer): the payment (products, orders, verification) endpoints.
package com.dalrolio.sdkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PaymentEndpoints {

    /**
     * The payment console's products, oldest first, as a test adds them (addProduct):
     * {productId, productName, productType ("1" one-time, "2" subscription), baseAmount,
     * baseCurrency, amount, currency, formattedPrice}.
     */
    public final List<JSONObject> products = Collections.synchronizedList(new ArrayList<>());
    /**
     * Orders by orderId: the create_order request with orderId, baseAmount, baseCurrency and status
     * ("created", then "verified" with transactionId, purchaseToken and receipt).
     */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The pay limit {stage, type}, as a test sets it: create_order then answers 12011 with it. */
    public volatile JSONObject payLimit;

    private final AtomicInteger orderCount = new AtomicInteger();

    /** Adds a product to the payment console; its price is in the base currency. */
    public JSONObject addProduct(String productId, String productName, String productType, String baseAmount,
                                 String baseCurrency) throws JSONException {
        JSONObject product = new JSONObject();
        product.put("productId", productId);
        product.put("productName", productName);
        product.put("productType", productType);
        product.put("baseAmount", baseAmount);
        product.put("baseCurrency", baseCurrency);
        product.put("amount", baseAmount);
        product.put("currency", baseCurrency);
        product.put("formattedPrice", baseCurrency + " " + baseAmount);
        products.add(product);
        return product;
    }

    void register(SdkServer server) {
        // {gameId, channel, pkgId, payChannel}: the console's products
        server.handle("/api/v1/get_product_infos", call -> {
            JSONArray data;
            synchronized (products) {
                data = new JSONArray(products);
            }
            return SdkServer.answer(0, "success", data);
        });

        // {gameId, userId, playerId, serverId, channel, pkgId, productId, type, payload, amount,
        // currency, notifyUrl, payChannel, ...}: a new order, priced in the base currency of the
        // console's product (else in the currency paid)
        server.handle("/api/v1/create_order", call -> {
            JSONObject limit = payLimit;
            if (limit != null) {
                return SdkServer.answer(12011, "Pay limit", limit);
            }
            JSONObject order = call.json();
            JSONObject product = findProduct(order.optString("productId"));
            String orderId = "EP" + System.currentTimeMillis() + orderCount.incrementAndGet();
            order.put("orderId", orderId);
            order.put("baseAmount", product != null ? product.optString("baseAmount") : order.optString("amount"));
            order.put("baseCurrency", product != null ? product.optString("baseCurrency") : order.optString("currency"));
            order.put("status", "created");
            orders.put(orderId, order);
            JSONObject data = new JSONObject();
            data.put("orderId", orderId);
            data.put("baseAmount", order.optString("baseAmount"));
            data.put("baseCurrency", order.optString("baseCurrency"));
            return SdkServer.answer(0, "success", data);
        });

        // {orderId, transactionId, purchaseToken, receipt, quantity, sandbox, ...}: the order's
        // purchase, checked against the order it names
        server.handle("/api/v1/verify_order", call -> {
            JSONObject request = call.json();
            JSONObject order = orders.get(request.optString("orderId"));
            if (order == null) {
                return SdkServer.answer(12003, "Order does not exist", null);
            }
            JSONObject receipt = request.optJSONObject("receipt");
            if (request.optString("purchaseToken").isEmpty() || receipt == null
                    || !order.optString("productId").equals(receipt.optString("productId"))) {
                return SdkServer.answer(12004, "Receipt verification failed", null);
            }
            order.put("status", "verified");
            order.put("transactionId", request.optString("transactionId"));
            order.put("purchaseToken", request.optString("purchaseToken"));
            order.put("receipt", receipt);
            JSONObject data = new JSONObject();
            data.put("sandbox", false);
            data.put("productId", order.optString("productId"));
            // 0 one-time, 1 subscription
            data.put("productType", "subs".equals(order.optString("type")) ? 1 : 0);
            data.put("baseAmount", order.optString("baseAmount"));
            data.put("baseCurrency", order.optString("baseCurrency"));
            data.put("userId", order.optString("userId"));
            data.put("playerId", order.optString("playerId"));
            data.put("serverId", order.optString("serverId"));
            return SdkServer.answer(0, "success", data);
        });
    }

    private JSONObject findProduct(String productId) {
        synchronized (products) {
            for (JSONObject product : products) {
                if (product.optString("productId").equals(productId)) {
                    return product;
                }
            }
        }
        return null;
    }
}
