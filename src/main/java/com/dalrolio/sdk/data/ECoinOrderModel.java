/*
 * Public-field data holder for an order's id, amount, type and finishTs.
 */
package com.dalrolio.sdk.data;

public class ECoinOrderModel {
    public String orderId;
    public long amount;
    public int orderType;
    public long finishTs;

}
