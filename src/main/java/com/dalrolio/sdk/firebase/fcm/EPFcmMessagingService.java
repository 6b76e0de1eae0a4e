/*
 * Receives Firebase Cloud Messaging events as an Android service. Each incoming message's data map
 * goes to PushMessageManager, and each new token goes to EPFcmPush's static handler.
 */
package com.dalrolio.sdk.firebase.fcm;

import com.dalrolio.sdk.push.PushMessageManager;
import com.dalrolio.sdk.utils.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * FCM 消息服务：收到的推送数据交给 PushMessageManager，新的 token 交给 EPFcmPush
 */
public class EPFcmMessagingService extends FirebaseMessagingService {
    private static final String TAG = "EPFcmMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.d(TAG, "onMessageReceived, data=" + remoteMessage.getData());
        // Only the data map is forwarded; any notification part of the message is not passed on.
        PushMessageManager.onPushMessage(remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        EPFcmPush.onNewToken(token);
    }
}
