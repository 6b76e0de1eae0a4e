/*
 * Plain mutable carrier for one purchase, with no checks: every String field starts null and every
 * setter accepts any value, including null. The game and the channel fill their parts into the
 * same instance, which EPPayment.pay passes through unchanged.
 */
package com.dalrolio.sdk.payment;

/**
 * 支付参数：游戏传入商品ID、透传参数、回调地址和数量，其余由支付渠道按商店商品填写
 */
public class EPPayParams {

    /**
     * 支付渠道ID，由支付渠道填写
     */
    private int payChannel;

    /**
     * 内购产品ID
     */
    private String productId;

    /**
     * 内购产品类型：inapp、subs，未知时为空
     */
    private String productType;

    /**
     * Null until the channel fills it from store data.
     */
    private String productName;

    private String description;

    /**
     * 当地货币金额，如 "4.99"
     */
    private String amount;

    /**
     * Currency that goes with amount; null until the channel fills it.
     */
    private String currency;

    /**
     * 游戏透传参数
     */
    private String payload;

    /**
     * HTTP 回调地址
     */
    private String notifyUrl;

    /**
     * Defaults to 1, so a game that never calls setQuantity buys one unit. setQuantity does not
     * reject 0 or negative values.
     */
    private int quantity = 1;

    public int getPayChannel() {
        return payChannel;
    }

    /**
     * Stays 0 until the channel writes its id.
     */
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * description has no getter; only toString reads it.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        // Prints every field, payload and notifyUrl included. EPPayParamsExt appends its own
        // fields after the closing brace.
        return "EPPayParams{" +
                "payChannel=" + payChannel +
                ", productId='" + productId + '\'' +
                ", productType='" + productType + '\'' +
                ", productName='" + productName + '\'' +
                ", description='" + description + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", payload='" + payload + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", quantity=" + quantity +
                '}';
    }
}
