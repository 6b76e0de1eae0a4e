/*
 * EPOrder plus a ticket string, built by copying every field of an existing order through its
 * getters. Because most getters turn null into an empty string and getProductName supplies a
 * default, the copy can hold values the source never stored, and it never equals its source
 * because the classes differ. The receipt JSONObject is shared rather than duplicated, and ticket
 * starts null.
 */
package com.dalrolio.sdk.payment;

/**
 * 游戏订单扩展信息实体
 */
public class EPOrderExt extends EPOrder {

    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public EPOrderExt(EPOrder order) {
        setPayChannel(order.getPayChannel());
        setProductId(order.getProductId());
        setProductType(order.getProductType());
        setProductName(order.getProductName());
        setOrderId(order.getOrderId());
        setPayload(order.getPayload());
        setUserId(order.getUserId());
        setPlayerId(order.getPlayerId());
        setServerId(order.getServerId());
        setBaseAmount(order.getBaseAmount());
        setBaseCurrency(order.getBaseCurrency());
        setAmount(order.getAmount());
        setCurrency(order.getCurrency());
        setTransactionId(order.getTransactionId());
        setPurchaseToken(order.getPurchaseToken());
        setReceipt(order.getReceipt());
        setQuantity(order.getQuantity());
        setSandbox(order.isSandbox());
        setChannel(order.getChannel());
        setPkgId(order.getPkgId());
        setNotifyUrl(order.getNotifyUrl());
        setGameId(order.getGameId());
    }
}
