/*
 * Checks what the application sets up when it starts, in one long Robolectric test. It covers a
 * crash handler that writes a daily log file and then hands on, a network callback feeding
 * NetConnectManager's listeners, loading dialogs tied to activity stops, and event channels bound
 * to the activities. The default handler is replaced in @BeforeClass, before Robolectric creates
 * the application, so the application's handler finds it and passes crashes on to it. The test
 * ends by terminating the application, which must unregister the network callback.
 */
package com.dalrolio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.event.EPEventChannel;
import com.dalrolio.sdk.utils.FileLogger;
import com.dalrolio.sdk.utils.NetConnectManager;
import com.dalrolio.sdk.utils.ProgressHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The app's start (EPApplication, the manifest's application): what it sets up for the SDK. */
@RunWith(RobolectricTestRunner.class)
public class EPApplicationTest {

    /** The handler the process had before the application started. */
    private static final List<Throwable> handedOn = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void processHandler() {
        // Records what reaches the process's handler; set here so that it is in place when the
        // application installs its own.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @Test
    public void appStartSetsUpCrashHandlerNetworkLoadingDialogAndEventChannels() throws Exception {
        EPPlatform platform = SdkTestSupport.init();

        // the crash goes to the file log, then on to the process's handler
        RuntimeException crash = new RuntimeException("crash-at-start-42");
        // Calling the default handler directly runs the application's handler without killing the
        // test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        // The log file is named by today's date in yyyyMMdd form under FileLogger's external root,
        // and it holds a device-info header before the stack trace.
        File log = new File(FileLogger.getExternalRootDir(),
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("=======device info======"));
        assertTrue(text.contains("java.lang.RuntimeException: crash-at-start-42"));

        // the system's network reports reach NetConnectManager's listeners, changes only
        List<Object> net = new ArrayList<>();
        NetConnectManager.addNetStateListener(net::add);
        NetConnectManager.addNetTypeListener(net::add);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // NetConnectManager registered exactly one callback at start; the test drives it by hand.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Network network = connectivity.getActiveNetwork();
        // The same Wi-Fi capabilities arrive twice but are reported once: listeners hear true and
        // WiFi, then, on loss, false and None.
        callback.onCapabilitiesChanged(network, wifi);
        callback.onCapabilitiesChanged(network, wifi);
        callback.onLost(network);
        assertEquals(List.of(true, NetConnectManager.NetType.WiFi, false, NetConnectManager.NetType.None), net);
        // one callback however often it starts, and none once the app ends
        NetConnectManager.init(RuntimeEnvironment.getApplication());
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        // a loading dialog is dismissed when its activity stops
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        ProgressHelper.show(game.get());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        game.pause().stop();
        // Dismissal may come later than the stop, so the test polls until the dialog is gone.
        SdkTestSupport.waitFor(() -> !loading.isShowing());

        // the event channels were created with the app: Firebase logs, Adjust follows the activities
        platform.traceEvent(EPEventChannel.TYPE_FIREBASE, "ep_app_start_check", null);
        assertEquals("ep_app_start_check", FirebaseAnalytics.events.get(FirebaseAnalytics.events.size() - 1).name);
        int resumed = Adjust.resumeCount;
        // Adjust counts resumes, so one more resume of the game activity adds one.
        game.start().resume();
        assertEquals(resumed + 1, Adjust.resumeCount);

        // a loading dialog asked for and dismissed off the main thread before it was made never shows
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Both calls come from a worker thread; once the main looper has run what they queued, no
        // new dialog may have been shown.
        Thread worker = new Thread(() -> {
            ProgressHelper.show(game.get());
            ProgressHelper.dismiss();
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        RuntimeEnvironment.getApplication().onTerminate();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }
}
