/*
 * Callback through which a customer service channel reports its unread count.
 */
package com.dalrolio.sdk.service;

/**
 * Receives the customer service's unread message count.
 */
public interface UnreadMessageListener {

    void onMessageCountArrived(int count);
}
