/*
 * Default application for the SDK, run from the subclass startup hook. It installs a crash handler
 * wrapping whatever default handler existed, starts the channel helper when the channel plugin is
 * supported, and gives each loaded event channel its app-creation step.
 */
package com.dalrolio.sdk;

import android.app.Application;
import android.util.SparseArray;

import com.dalrolio.sdk.channel.EPChannelHelper;
import com.dalrolio.sdk.event.EPEventChannelManager;
import com.dalrolio.sdk.event.IEventChannel;
import com.dalrolio.sdk.upload.EPExceptionHandler;
import com.dalrolio.sdk.utils.Utils;

public class EPApplication extends BaseApplication {

    @Override
    public void onCreate(Application application) {
        // 初始化异常捕获
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is passed into the new one so it is kept rather than
        // discarded.
        Thread.setDefaultUncaughtExceptionHandler(new EPExceptionHandler(defaultHandler));
        if (Utils.isSupported(EPType.EPPlugin.EP_CHANNEL)) {
            EPChannelHelper.getInstance().onAppCreate(application);
        }
        // 初始化EventChannel
        SparseArray<IEventChannel> eventChannels = EPEventChannelManager.loadEventChannels();
        for (int i = 0; i < eventChannels.size(); i++) {
            // Index walk over the sparse array: keyAt(i) followed by get returns the channel at
            // each position, in ascending key order.
            IEventChannel eventChannel = eventChannels.get(eventChannels.keyAt(i));
            eventChannel.onAppCreate(application);
        }

    }
}
