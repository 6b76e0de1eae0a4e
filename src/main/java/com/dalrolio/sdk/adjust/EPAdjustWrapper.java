/*
 * Forwards deep-link URIs to Adjust. Creating an instance registers it with BaseAppLifecycle.
 * onCreate stores the application context and passes on the launching intent's data URI, and
 * onNewIntent passes later intents' URIs. onDestroy unregisters the instance.
 */
package com.dalrolio.sdk.adjust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.dalrolio.sdk.base.ActivityLifecycleAdapter;
import com.dalrolio.sdk.base.BaseAppLifecycle;

public class EPAdjustWrapper extends ActivityLifecycleAdapter {
    private Context appContext;

    public static void initialize() {
        new EPAdjustWrapper();
    }

    private EPAdjustWrapper() {
        BaseAppLifecycle.addActivityLifecycle(this);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        appContext = activity.getApplicationContext();
        Adjust.appWillOpenUrl(activity.getIntent().getData(), appContext);
    }

    /**
     * Uses the context stored in onCreate, so it depends on onCreate having run first.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Adjust.appWillOpenUrl(intent.getData(), appContext);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregisters on the first destroy it is told of, after which no more URIs are forwarded.
        super.onDestroy(activity);
        BaseAppLifecycle.removeActivityLifecycle(this);
    }
}
