/*
 * Listener set through setNotificationListener and called by sendLocalNotification after posting.
 */
package com.dalrolio.sdk.notification;

/**
 * Told of each local notification when it is shown (sent at once, or when its scheduled time comes).
 */
public interface OnReceivedNotificationListener {

    void onReceivedNotification(EPNotificationEntry entry);
}
