/*
 * Entry point for the alarm broadcasts set by scheduleLocalNotification: each intent goes to the
 * manager singleton, which shows the notification.
 */
package com.dalrolio.sdk.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm of a scheduled local notification and shows it.
 */
public class EPNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EPNotificationManager.getManager().onScheduledNotification(context, intent);
    }
}
