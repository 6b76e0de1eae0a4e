/*
 * Operations to show FAQ screens and to set or read the unread-message listener.
 */
package com.dalrolio.sdk.service;

public interface ICustomerService {

    void setUnreadMessageCountListener(UnreadMessageListener listener);

    void showFAQ(AttachParams attachParams);

    void showSingleFAQ(FaqParams faqParams);

    UnreadMessageListener getUnreadMessageListener();
}
