/*
 * Holds the price data the payment console reports for one product, all as plain strings, so no
 * amount is parsed or rounded here. Setters fill every field, but only the product id and type can
 * be read back through getters. The other fields are seen only through toString, which prints all
 * eight of them.
 */
package com.dalrolio.sdk.payment;

/**
 * 支付后台配置的商品信息（get_product_infos）
 */
public class EPProductDetails {

    private String productId;

    private String productName;

    /**
     * "2" 为订阅商品，其他为一次性商品
     */
    private String productType;

    /**
     * The base amount and currency sit beside the plain amount and currency. Each keeps exactly
     * what its setter was given.
     */
    private String baseAmount;

    private String baseCurrency;

    private String amount;

    private String currency;

    private String formattedPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as the text null, so a missing price shows as
        // formattedPrice='null'.
        return "EPProductDetails{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productType='" + productType + '\'' +
                ", baseAmount='" + baseAmount + '\'' +
                ", baseCurrency='" + baseCurrency + '\'' +
                ", amount='" + amount + '\'' +
                ", currency='" + currency + '\'' +
                ", formattedPrice='" + formattedPrice + '\'' +
                '}';
    }
}
