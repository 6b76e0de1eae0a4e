/*
 * EPPayParams plus payWay and region, both null until set.
 */
package com.dalrolio.sdk.payment;

/**
 * 支付参数扩展：创建订单时另外上报支付方式和地区
 */
public class EPPayParamsExt extends EPPayParams {

    private String payWay;

    private String region;

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        // Appends after the parent's closing brace, for example "EPPayParams{..., quantity=1},
        // payWay='x', region='y'".
        return super.toString() + ", payWay='" + payWay + '\'' + ", region='" + region + '\'';
    }
}
