/*
 * Sends SDK lifecycle events to every registered push, analytics-event and customer-service
 * channel. Each static method fetches the relevant SparseArray of channels and calls the same
 * method on each entry by index through valueAt, keeping no state of its own. Login, logout and
 * player updates reach different sets of channels, so which targets each method picks matters.
 */
package com.dalrolio.sdk.analyze;

import android.content.Context;
import android.util.SparseArray;

import com.dalrolio.sdk.EPPlayer;
import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.bugly.EPBuglyHelper;
import com.dalrolio.sdk.event.EPEventChannelManager;
import com.dalrolio.sdk.event.IAnalyticsChannel;
import com.dalrolio.sdk.event.IEventChannel;
import com.dalrolio.sdk.payment.EPOrder;
import com.dalrolio.sdk.push.EPPush;
import com.dalrolio.sdk.push.IPushChannel;
import com.dalrolio.sdk.service.EPService;
import com.dalrolio.sdk.service.ICustomerServiceChannel;
import com.dalrolio.sdk.utils.Utils;

import java.util.Map;

public class Analyze {
    /**
     * Only push type 2 also goes to the event channels, for uninstall tracking. Every
     * customer-service channel gets the token whatever the type and decides which platforms it
     * accepts; EPAIHelpHelper takes 2, 3 and 5.
     */
    public static void tracePushToken(Context context, int pushType, String pushToken) {
        if (2 == pushType) {
            SparseArray<IEventChannel> eventSparseArray = EPEventChannelManager.getEventChannels();
            for (int i = 0; i < eventSparseArray.size(); i++) {
                eventSparseArray.valueAt(i).setPushTokenTraceUninstall(context, pushToken);
            }
        }
        SparseArray<? extends ICustomerServiceChannel> serviceSparseArray = EPService.getValidServiceChannels();
        for (int i = 0; i < serviceSparseArray.size(); i++) {
            serviceSparseArray.valueAt(i).setPushTokenAndPlatform(pushType, pushToken);
        }
    }

    public static void traceLogin(Context context, EPUser user) {
        SparseArray<? extends IPushChannel> pushSparseArray = EPPush.getValidPushChannels();
        for (int i = 0; i < pushSparseArray.size(); i++) {
            pushSparseArray.valueAt(i).loginSuccess(context, user);
        }
        SparseArray<IEventChannel> eventSparseArray = EPEventChannelManager.getEventChannels();
        for (int i = 0; i < eventSparseArray.size(); i++) {
            eventSparseArray.valueAt(i).traceLogin(context, user);
        }

        // Bugly is touched only when that plugin is supported; the numeric user id is turned into
        // text for the crash id.
        if (Utils.isSupported(EPType.EPPlugin.EP_BUGLY)) {
            EPBuglyHelper.setCrashUserId(String.valueOf(user.getUserId()));
        }

    }

    /**
     * Logout reaches only push and customer-service channels; event channels are not told.
     */
    public static void traceLogout(Context context) {
        SparseArray<? extends IPushChannel> pushSparseArray = EPPush.getValidPushChannels();
        for (int i = 0; i < pushSparseArray.size(); i++) {
            pushSparseArray.valueAt(i).logoutSuccess(context);
        }

        SparseArray<? extends ICustomerServiceChannel> serviceSparseArray = EPService.getValidServiceChannels();
        for (int i = 0; i < serviceSparseArray.size(); i++) {
            serviceSparseArray.valueAt(i).logout(context);
        }
    }

    /**
     * Only push channels hear about a deleted account.
     */
    public static void traceDeleteAccount(Context context) {
        SparseArray<? extends IPushChannel> sparseArray = EPPush.getValidPushChannels();
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.valueAt(i).deleteAccountSuccess(context);
        }
    }

    public static void traceEnterGame(EPPlayer player) {
        SparseArray<IEventChannel> sparseArray = EPEventChannelManager.getEventChannels();
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.valueAt(i).enterGame(player);
        }
        // After the event channels, the same player is handed to the customer-service channels,
        // which store it for their FAQ pages and reports.
        customerServiceUpdateUserInfo(player);
    }

    public static void updatePlayerInfo(EPPlayer player) {
        // Only the BI channel is updated, and only when it implements IAnalyticsChannel; other
        // event channels never see player updates here.
        IEventChannel eventChannel = EPEventChannelManager.getEventChannel(EPType.TYPE_BI);
        if (eventChannel instanceof IAnalyticsChannel) {
            ((IAnalyticsChannel) eventChannel).updatePlayerInfo(player);
        }

        customerServiceUpdateUserInfo(player);
    }

    private static void customerServiceUpdateUserInfo(EPPlayer player) {
        SparseArray<? extends ICustomerServiceChannel> sparseArray = EPService.getValidServiceChannels();
        for (int i = 0; i < sparseArray.size(); i++) {
            // With null tags and custom data, EPAIHelpHelper sends only the player's id, name and
            // server, plus its language when one is set.
            sparseArray.valueAt(i).updateUserInfo(player, null, null);
        }
    }

    /**
     * Forwarded unchanged to every event channel, in SparseArray index order.
     */
    public static void tracePaymentStart(Map<String, Object> info) {
        SparseArray<IEventChannel> sparseArray = EPEventChannelManager.getEventChannels();
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.valueAt(i).tracePaymentStart(info);
        }
    }

    public static void tracePurchased(EPOrder order) {
        SparseArray<IEventChannel> sparseArray = EPEventChannelManager.getEventChannels();
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.valueAt(i).tracePurchased(order);
        }
    }
}
