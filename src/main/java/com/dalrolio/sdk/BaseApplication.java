/*
 * Brings up the SDK's shared helpers before the game's own startup code runs. onCreate initializes
 * the deep-link, headset, screen-change and permission wrappers, then the network and progress
 * managers, and only then hands control to the subclass's onCreate(Application).
 */
package com.dalrolio.sdk;

import android.app.Application;

import androidx.multidex.MultiDexApplication;

import com.dalrolio.sdk.deeplink.DeepLinkWrapper;
import com.dalrolio.sdk.extend.HeadsetWrapper;
import com.dalrolio.sdk.extend.PermissionWrapper;
import com.dalrolio.sdk.extend.ScreenChangeWrapper;
import com.dalrolio.sdk.utils.NetConnectManager;
import com.dalrolio.sdk.utils.ProgressManager;

public abstract class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DeepLinkWrapper.initialize();
        HeadsetWrapper.initialize();
        ScreenChangeWrapper.initialize();
        PermissionWrapper.initialize();
        NetConnectManager.init(this);
        ProgressManager.init(this);
        // Called last, so subclass startup code can rely on every helper above already being
        // initialized.
        onCreate(this);
    }

    public abstract void onCreate(Application application);

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so on a device this teardown does
        // not run.
        NetConnectManager.destroy(this);
    }
}
