/*
 * Contract a push channel implements for the SDK. It takes listeners for deep links, push tokens
 * and received notifications. It checks and opens the notification permission setting, and shows,
 * schedules, clears and cancels local notifications by integer id.
 */
package com.dalrolio.sdk.push;

import android.app.Activity;
import android.content.Context;

import com.dalrolio.sdk.deeplink.OnDeepLinkListener;
import com.dalrolio.sdk.notification.EPNotificationEntry;
import com.dalrolio.sdk.notification.NotificationPermissionListener;
import com.dalrolio.sdk.notification.OnReceivedNotificationListener;

import java.util.List;

/**
 * 推送、深度链接与本地通知相关接口
 */
public interface IPush {

    void setDeeplinkListener(OnDeepLinkListener listener);

    void setPushTokenListener(OnPushTokenListener listener);

    void setNotificationListener(OnReceivedNotificationListener listener);

    boolean notificationEnabled(Context context);

    void openNotificationSetting(Activity activity, NotificationPermissionListener listener);

    void sendLocalNotification(Context context, EPNotificationEntry entry);

    void scheduleLocalNotification(Context context, EPNotificationEntry entry);

    void clearNotifications(Context context, int[] id);

    void clearAllNotifications(Context context);

    void cancelPendingNotifications(Context context, int[] id);

    /**
     * Same as the array overload above, but takes the ids as a List<Integer>.
     */
    void cancelPendingNotifications(Context context, List<Integer> idList);

    void cancelAllPendingNotifications(Context context);
}
