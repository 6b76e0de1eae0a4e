/*
 * Asks Firebase Messaging for the current token and forwards it, with a fixed platform id, to a
 * listener kept in a static field. init sets that listener and starts the asynchronous token
 * fetch. Later, the messaging service's onNewToken calls the same static method, so init must run
 * first or renewed tokens are dropped.
 */
package com.dalrolio.sdk.firebase.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.sdk.push.OnPushTokenListener;
import com.dalrolio.sdk.utils.Logger;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Firebase Cloud Messaging push: fetches the FCM token and hands it, with push platform 2
 * (Firebase), to the listener given in init. A token FCM renews later (EPFcmMessagingService)
 * reaches the same listener.
 */
public class EPFcmPush {
    private static final String TAG = "EPFcmPush";
    /**
     * Push platform id of FCM; Analyze and AIHelp read 2 as Firebase.
     */
    private static final int PUSH_PLATFORM_FIREBASE = 2;
    /**
     * SharedPreferences key of the last reported FCM token.
     */
    private static final String SP_FCM_TOKEN = "fcm_push_token";

    /**
     * Static so that the service, which holds no EPFcmPush instance, can reach it; a later init
     * replaces it.
     */
    private static OnPushTokenListener sPushTokenListener;

    protected EPFcmPush() {
    }

    public void init(Context context, OnPushTokenListener listener) {
        sPushTokenListener = listener;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // A failed fetch or an empty token is only logged, and the listener is not called.
            if (task.isSuccessful() && !TextUtils.isEmpty(task.getResult())) {
                onNewToken(task.getResult());
            } else {
                Logger.e(TAG, "Get FCM token failed ! " + task.getException());
            }
        });
    }

    public String getCachedKey() {
        return SP_FCM_TOKEN;
    }

    static void onNewToken(String token) {
        Logger.d(TAG, "FCM token=" + token);
        if (sPushTokenListener != null) {
            sPushTokenListener.onPushToken(PUSH_PLATFORM_FIREBASE, token);
        }
    }
}
