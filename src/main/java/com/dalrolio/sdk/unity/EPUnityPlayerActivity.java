/*
 * Unity player activity that forwards its lifecycle and result callbacks to BaseAppLifecycle. Each
 * one goes after the base class has handled it, except onDestroy.
 */
package com.dalrolio.sdk.unity;

import android.content.Intent;
import android.os.Bundle;

import com.dalrolio.sdk.base.BaseAppLifecycle;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's Unity activity with the SDK attached: its lifecycle, activity results, new intents
 * and permission results go to the SDK through {@link BaseAppLifecycle}.
 */
public class EPUnityPlayerActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity is fully created when the SDK sees it.
        BaseAppLifecycle.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the SDK is detached while the activity is still alive.
        BaseAppLifecycle.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this one instead of the
        // launch intent.
        setIntent(intent);
        BaseAppLifecycle.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseAppLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseAppLifecycle.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
