/*
 * Posts, schedules, clears and cancels local notifications, and opens the notification settings.
 * Scheduling sets an RTC_WAKEUP alarm whose broadcast reaches EPNotificationReceiver, which calls
 * onScheduledNotification. That method rebuilds the entry from the intent extras and goes through
 * sendLocalNotification like an immediate send. Scheduled ids are kept as a comma-separated string
 * through SPUtil, because AlarmManager cannot list alarms and cancelAllPendingNotifications needs
 * them. The singleton registers for activity lifecycle events so onActivityResult can answer the
 * listener stored by openNotificationSetting.
 */
package com.dalrolio.sdk.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.core.R;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地通知管理：立即发送、定时发送（AlarmManager + EPNotificationReceiver）、清除已显示的通知、
 * 取消未触发的定时通知，以及通知开关的查询与设置页。
 */
public class EPNotificationManager extends ActivityLifecycleAdapter {
    private static final String TAG = "EPNotificationManager";
    /**
     * The channel is created once with the bundled sound. On Android O and later the channel, not
     * the builder, decides the sound, and the app cannot change a channel's sound after creating
     * it.
     */
    private static final String CHANNEL_ID = "ep_notification";
    private static final String CHANNEL_NAME = "Notification";
    /**
     * Set on every alarm intent so the intent built for cancelling matches the one built for
     * scheduling. Intent extras take no part in that match.
     */
    private static final String ACTION_SHOW = "com.dalrolio.sdk.notification.SHOW";
    private static final String EXTRA_ID = "ep_notification_id";
    private static final String EXTRA_TITLE = "ep_notification_title";
    private static final String EXTRA_CONTENT = "ep_notification_content";
    private static final String EXTRA_TIME = "ep_notification_time";
    /**
     * Ids of the scheduled notifications that have not fired yet, comma separated, so that
     * cancelAllPendingNotifications can find their alarms.
     */
    private static final String SP_PENDING_IDS = "ep_pending_notification_ids";
    /**
     * Request code compared in onActivityResult to tell the settings page's return apart from
     * other results.
     */
    private static final int REQUEST_NOTIFICATION_SETTING = 10020;

    /**
     * Called from sendLocalNotification on the calling thread, for immediate and scheduled
     * notifications alike.
     */
    private OnReceivedNotificationListener mNotificationListener;
    /**
     * Only one settings request is tracked: calling openNotificationSetting again before the first
     * returns replaces this listener.
     */
    private NotificationPermissionListener mPermissionListener;

    private EPNotificationManager() {
        // The settings page result comes back through the activity's onActivityResult.
        BaseAppLifecycle.addActivityLifecycle(this);
    }

    /**
     * Holder class: INSTANCE is built when getManager first touches it, and class initialisation
     * makes that happen once, even across threads.
     */
    private static final class EPNotificationHolder {
        private static final EPNotificationManager INSTANCE = new EPNotificationManager();
    }

    public static EPNotificationManager getManager() {
        return EPNotificationHolder.INSTANCE;
    }

    public void setNotificationListener(OnReceivedNotificationListener listener) {
        mNotificationListener = listener;
    }

    public boolean isNotificationEnabled(Context context) {
        // Reports the app-wide switch from NotificationManagerCompat, not the state of the
        // ep_notification channel.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings. The listener learns whether notifications are
     * enabled when the user comes back.
     */
    public void openNotificationSetting(Activity activity, NotificationPermissionListener listener) {
        Intent intent;
        // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26. Older systems get the app details
        // page, where the switch is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        // Stored before starting the page so onActivityResult can find it when the user returns.
        mPermissionListener = listener;
        try {
            activity.startActivityForResult(intent, REQUEST_NOTIFICATION_SETTING);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "Open notification setting failed !" + e);
            // No page opened, so no result will come back. The method answers at once with the
            // current state and forgets the listener.
            mPermissionListener = null;
            if (listener != null) {
                listener.onPermissionResult(isNotificationEnabled(activity));
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_NOTIFICATION_SETTING && mPermissionListener != null) {
            NotificationPermissionListener listener = mPermissionListener;
            // Cleared before the call, so a listener that opens the settings again keeps its newly
            // stored listener.
            mPermissionListener = null;
            listener.onPermissionResult(isNotificationEnabled(activity));
        }
    }

    /**
     * Shows the notification now, replacing a shown one with the same id.
     */
    public void sendLocalNotification(Context context, EPNotificationEntry entry) {
        Logger.d(TAG, "sendLocalNotification: " + entry);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Resource URI of the bundled sound. It is used for the channel and for the builder, which
        // covers systems before O.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.push_sound_1);
        // Checked on each send, so the channel is created only on the first one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
        }

        // An app whose icon is 0 falls back to the system default icon, because a notification
        // must have a valid small icon.
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        // The custom layout gets the same icon, title and content that the standard builder fields
        // also carry.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ep_notification_layout);
        views.setImageViewResource(R.id.icon, icon);
        views.setTextViewText(R.id.title, entry.getTitle());
        views.setTextViewText(R.id.message, entry.getContent());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(entry.getTitle())
                .setContentText(entry.getContent())
                .setCustomContentView(views)
                .setSound(sound)
                .setAutoCancel(true);
        // Tapping the notification opens the game.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // The request code is the entry id, so each notification keeps its own content intent.
            // FLAG_UPDATE_CURRENT refreshes an existing intent with the same id.
            builder.setContentIntent(PendingIntent.getActivity(context, entry.getId(), launch, pendingFlags()));
        }
        Notification notification = builder.build();
        // The same id replaces the shown notification. For example, sending id 5 twice leaves one
        // notification showing the second text.
        manager.notify(entry.getId(), notification);

        if (mNotificationListener != null) {
            mNotificationListener.onReceivedNotification(entry);
        }
    }

    /**
     * Shows the notification at entry.getTime(); a later schedule with the same id replaces it.
     */
    public void scheduleLocalNotification(Context context, EPNotificationEntry entry) {
        Logger.d(TAG, "scheduleLocalNotification: " + entry);
        // alarmIntent holds only the action, the component and the id, which is exactly what
        // cancelPendingNotifications rebuilds to find this alarm. Title, content and time ride
        // along as extras for onScheduledNotification.
        Intent intent = alarmIntent(context, entry.getId());
        intent.putExtra(EXTRA_TITLE, entry.getTitle());
        intent.putExtra(EXTRA_CONTENT, entry.getContent());
        intent.putExtra(EXTRA_TIME, entry.getTime());
        // With the same id and intent, FLAG_UPDATE_CURRENT replaces an earlier schedule's extras,
        // and AlarmManager.set with a matching PendingIntent replaces its alarm. Only the newest
        // time and text remain.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, entry.getId(), intent, pendingFlags());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. A time already past fires
        // at once, and the system may batch the alarm so it arrives later than asked.
        alarmManager.set(AlarmManager.RTC_WAKEUP, entry.getTime(), pendingIntent);
        List<Integer> ids = getPendingIds(context);
        // The list is kept free of duplicates: scheduling 3, then 7, then 7 again stores "3,7".
        if (!ids.contains(entry.getId())) {
            ids.add(entry.getId());
            savePendingIds(context, ids);
        }
    }

    /**
     * The alarm of a scheduled notification fired (EPNotificationReceiver).
     */
    void onScheduledNotification(Context context, Intent intent) {
        // Missing extras read as 0, so an intent without an id would show, and remove from the
        // list, id 0.
        EPNotificationEntry entry = new EPNotificationEntry(intent.getIntExtra(EXTRA_ID, 0),
                intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT), intent.getLongExtra(EXTRA_TIME, 0));
        List<Integer> ids = getPendingIds(context);
        // Integer.valueOf selects remove(Object). A plain int would pick remove(int) and delete by
        // position, for example index 7 instead of id 7.
        ids.remove(Integer.valueOf(entry.getId()));
        // Saved before showing, so the id leaves the pending list even if posting or the listener
        // throws.
        savePendingIds(context, ids);
        sendLocalNotification(context, entry);
    }

    /**
     * Removes the shown notifications with these ids.
     */
    public void clearNotifications(Context context, int[] ids) {
        // Null means nothing to clear; an empty array also loops zero times.
        if (ids == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : ids) {
            // Removes only a shown notification; a scheduled alarm with this id still fires later.
            manager.cancel(id);
        }
    }

    public void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every shown notification of the app but no alarms, and leaves the pending id
        // list untouched.
        manager.cancelAll();
    }

    /**
     * Cancels the scheduled notifications with these ids that have not fired yet.
     */
    public void cancelPendingNotifications(Context context, int[] ids) {
        if (ids == null) {
            return;
        }
        // Boxed into a list so the List overload does the work for both forms.
        List<Integer> idList = new ArrayList<>();
        for (int id : ids) {
            idList.add(id);
        }
        cancelPendingNotifications(context, idList);
    }

    public void cancelPendingNotifications(Context context, List<Integer> idList) {
        if (idList == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Read fresh even when idList itself came from getPendingIds, so removing from this list
        // never changes the one being looped.
        List<Integer> pendingIds = getPendingIds(context);
        for (Integer id : idList) {
            if (id == null) {
                continue;
            }
            // FLAG_NO_CREATE returns null instead of creating an intent when no matching broadcast
            // PendingIntent exists, for example after the alarm fired or if it was never set.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent(context, id),
                    immutableFlag() | PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                // The PendingIntent itself is cancelled too, so a later FLAG_NO_CREATE lookup for
                // this id returns null.
                pendingIntent.cancel();
            }
            // id is an Integer, so this calls remove(Object). The id leaves the stored list
            // whether or not an alarm was found.
            pendingIds.remove(id);
        }
        savePendingIds(context, pendingIds);
    }

    public void cancelAllPendingNotifications(Context context) {
        // Cancels every id on the stored list and leaves the list empty. Ids missing from the list
        // are not reached.
        cancelPendingNotifications(context, getPendingIds(context));
    }

    private Intent alarmIntent(Context context, int id) {
        Intent intent = new Intent(context, EPNotificationReceiver.class);
        intent.setAction(ACTION_SHOW);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    private static int pendingFlags() {
        // FLAG_UPDATE_CURRENT lets a reuse of the same id carry new extras; the immutable flag is
        // added where the system has it.
        return PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag();
    }

    private static int immutableFlag() {
        // FLAG_IMMUTABLE exists from API 23; earlier systems get no extra flag.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    private static List<Integer> getPendingIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        // Empty string when nothing was saved. For example, "3,7" reads back as [3, 7].
        String saved = SPUtil.getString(context, SP_PENDING_IDS, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String id : saved.split(",")) {
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    private static void savePendingIds(Context context, List<Integer> ids) {
        // TextUtils.join writes "" for an empty list, which getPendingIds reads back as an empty
        // list.
        SPUtil.putString(context, SP_PENDING_IDS, TextUtils.join(",", ids));
    }
}
