/*
 * Base class with empty lifecycle hooks. BaseAppLifecycle keeps the added instances and calls each
 * hook in turn, so a subclass overrides only the events it handles.
 */
package com.dalrolio.sdk.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives the game activity's lifecycle once added with
 * {@link BaseAppLifecycle#addActivityLifecycle}. Every method is empty: override what is needed.
 */
public class ActivityLifecycleAdapter {

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
