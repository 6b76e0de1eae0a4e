/*
 * Serializable record of one in-game purchase, passed from server order creation through the local
 * database and the billing flow. Most string getters turn null into an empty string and
 * getProductName substitutes a fixed default, while toString prints the raw fields. The JSON
 * receipt is transient and written by hand as its text, so writeObject and readObject must stay in
 * step. Equality and hashing cover the same set of fields, which leaves out payChannel,
 * baseAmount, baseCurrency and sandbox.
 */
package com.dalrolio.sdk.payment;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏订单实体
 */
public class EPOrder implements Serializable {

    /**
     * Changing this value makes previously serialized orders fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6750252394653817545L;

    /**
     * 支付渠道ID
     */
    private int payChannel;

    /**
     * 内购产品ID
     */
    private String productId;

    /**
     * 内购产品类型
     */
    private String productType;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 订单ID
     */
    private String orderId;

    private String payload;

    /**
     * 平台用户ID
     */
    private String userId;

    /**
     * 游戏用户ID
     */
    private String playerId;

    /**
     * 游戏服务器ID
     */
    private String serverId;

    /**
     * 基础货币金额
     */
    private String baseAmount;

    /**
     * 基础货币类型
     */
    private String baseCurrency;

    /**
     * 当地货币金额
     */
    private String amount;

    /**
     * 当地货币类型
     */
    private String currency;

    /**
     * 交易ID
     */
    private String transactionId;

    /**
     * 购买凭证
     */
    private String purchaseToken;

    /**
     * 交易凭证. JSONObject is not Serializable, so it is written as its JSON text.
     */
    private transient JSONObject receipt;

    /**
     * 购物数量
     */
    private int quantity;

    /**
     * 是否为沙盒支付方式
     */
    private boolean sandbox;

    private String channel;

    private String pkgId;

    /**
     * HTTP 回调地址
     */
    private String notifyUrl;

    /**
     * 游戏ID
     */
    private String gameId;

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * A null or empty name yields the fixed default text, so callers never see an empty product
     * name; the stored field is left unchanged.
     */
    public String getProductName() {
        return !TextUtils.isEmpty(productName) ? productName : "游戏货币";
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Null maps to an empty string, and the other getters written this way follow the same rule.
     * getBaseAmount, getBaseCurrency, getProductType and getPurchaseToken return the stored value
     * as is, null included.
     */
    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayload() {
        return payload == null ? "" : payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlayerId() {
        return playerId == null ? "" : playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getServerId() {
        return serverId == null ? "" : serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTransactionId() {
        return transactionId == null ? "" : transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public JSONObject getReceipt() {
        return receipt;
    }

    public void setReceipt(JSONObject receipt) {
        this.receipt = receipt;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPkgId() {
        return pkgId == null ? "" : pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getNotifyUrl() {
        return notifyUrl == null ? "" : notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getGameId() {
        return gameId == null ? "" : gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Default fields are written first, then the receipt as a String or null. readObject reads in
     * exactly this order, so any further hand-written value needs the same position on both sides.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(receipt == null ? null : receipt.toString());
    }

    /**
     * A null string restores a null receipt. Text that JSONObject rejects surfaces as
     * InvalidObjectException, so the stream reports a corrupt object rather than a JSON error.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            receipt = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    /**
     * Null-safe comparison: two nulls are equal, while a null and a non-null are not. As a
     * two-argument overload it is the method chosen for the field checks below, not Object.equals.
     */
    private boolean equals(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an EPOrderExt never equals a plain EPOrder,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        EPOrder order = (EPOrder) o;
        // Two orders that differ only in payChannel, baseAmount, baseCurrency or sandbox are
        // equal. Fields are compared raw, so a null orderId and an empty one differ even though
        // getOrderId returns the same for both.
        return equals(order.amount, amount)
                && equals(productId, order.productId)
                && equals(productType, order.productType)
                && equals(productName, order.productName)
                && equals(orderId, order.orderId)
                && equals(payload, order.payload)
                && equals(userId, order.userId)
                && equals(playerId, order.playerId)
                && equals(serverId, order.serverId)
                && equals(currency, order.currency)
                && equals(transactionId, order.transactionId)
                && equals(purchaseToken, order.purchaseToken)
                && equals(receipt, order.receipt)
                && quantity == order.getQuantity()
                && equals(channel, order.channel)
                && equals(pkgId, order.pkgId)
                && equals(notifyUrl, order.notifyUrl)
                && equals(gameId, order.gameId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal orders get equal hashes; quantity is
        // boxed into the array. Any field added to equals must be added here too to keep that
        // rule.
        return Arrays.hashCode(new Object[]{productId, productType, productName, orderId, payload, userId, playerId, serverId, amount, currency, transactionId, purchaseToken, receipt, quantity, channel, pkgId, notifyUrl, gameId});
    }

    @Override
    public String toString() {
        // Prints stored values directly, so null fields appear as null and productName shows no
        // default, unlike the getters.
        return "EPOrder{" +
                "payChannel=" + payChannel +
                ", productId='" + productId + '\'' +
                ", productType='" + productType + '\'' +
                ", productName='" + productName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payload='" + payload + '\'' +
                ", userId='" + userId + '\'' +
                ", playerId='" + playerId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", baseAmount='" + baseAmount + '\'' +
                ", baseCurrency='" + baseCurrency + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", receipt=" + receipt +
                ", quantity=" + quantity +
                ", sandbox=" + sandbox +
                ", channel='" + channel + '\'' +
                ", pkgId='" + pkgId + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", gameId='" + gameId + '\'' +
                '}';
    }
}
