package com.dalrolio.sdk.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.dalrolio.sdk.utils.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 深度链接：the data URI of the intent that launches the game's activity, and of every new intent
 * it gets afterwards, goes to the listener. A link that arrives before a listener is set waits
 * for it (only the latest one).
 */
public class DeepLinkWrapper {

    private static final String TAG = "DeepLinkWrapper";

    private static OnDeepLinkListener sListener;
    private static String sPendingDeepLink;
    /**
     * Intents already handled; an activity re-created with one of them reports nothing new.
     */
    private static final Set<Intent> sHandledIntents = Collections.newSetFromMap(new WeakHashMap<>());

    private static final ActivityLifecycleAdapter LIFECYCLE = new ActivityLifecycleAdapter() {
        @Override
        public void onCreate(Activity activity) {
            handleIntent(activity.getIntent());
        }

        @Override
        public void onNewIntent(Intent intent) {
            handleIntent(intent);
        }
    };

    /**
     * Called once from BaseApplication.onCreate, before any activity starts.
     */
    public static void initialize() {
        BaseAppLifecycle.addActivityLifecycle(LIFECYCLE);
    }

    public static void setDeepLinkListener(OnDeepLinkListener listener) {
        String pending;
        synchronized (DeepLinkWrapper.class) {
            sListener = listener;
            pending = listener == null ? null : sPendingDeepLink;
            if (pending != null) {
                sPendingDeepLink = null;
            }
        }
        if (pending != null) {
            listener.onDeepLink(pending);
        }
    }

    private static void handleIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        String deepLink = data.toString();
        OnDeepLinkListener listener;
        synchronized (DeepLinkWrapper.class) {
            if (!sHandledIntents.add(intent)) {
                return;
            }
            listener = sListener;
            if (listener == null) {
                sPendingDeepLink = deepLink;
            }
        }
        Logger.d(TAG, "deepLink=" + deepLink);
        if (listener != null) {
            listener.onDeepLink(deepLink);
        }
    }
}
