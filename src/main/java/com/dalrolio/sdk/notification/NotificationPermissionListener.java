/*
 * Callback for openNotificationSetting, answered at most once per request.
 */
package com.dalrolio.sdk.notification;

/**
 * Told whether notifications are enabled once the user comes back from the notification settings.
 */
public interface NotificationPermissionListener {

    void onPermissionResult(boolean enabled);
}
