/*
 * Runs a full SDK start inside Robolectric. It starts the local SdkServer, launches MainActivity
 * through a launcher intent, and calls SDKInit with a dynamic-proxy listener pointed at the
 * server's url. It then pumps the main looper, clicking the consent dialog's positive button,
 * until onSDKInitFinish fills the answer array or 30 seconds pass. Finally it prints the code and
 * message and stops the server.
 */
package com.cyneza.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalrolio.sdk.EPInitParams;
import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.EPSDKListener;
import com.dalrolio.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;

/**
 * The start: the SDK's servers (here their stand-in), the game's activity launched as Android
 * launches it, and the game's part: SDKInit, then what onSDKInitFinish answered. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives create, start, resume and visible, so the activity is live before SDKInit
        // receives it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // the game's listener, made as Unity's AndroidJavaProxy makes it: only onSDKInitFinish matters here
        Object[] answer = new Object[2];
        EPSDKListener listener = (EPSDKListener) Proxy.newProxyInstance(EPSDKListener.class.getClassLoader(),
                new Class<?>[]{EPSDKListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSDKInitFinish")) {
                        answer[1] = args[1];
                        // The code is written last because the loop polls answer[0]; by the time
                        // the loop sees a code, the message is already in place.
                        answer[0] = args[0];
                    }
                    return null;
                });
        EPPlatform.getInstance().SDKInit(activity, EPInitParams.newBuilder().setEnv(1).setGameId(1001)
                .setRegion("TW").setServerUrl(server.url()).build(), listener);

        // the player accepts the consent screen; the SDK answers on the main thread
        long end = System.currentTimeMillis() + 30_000;
        // With no answer within 30 seconds the loop ends anyway and code=null is printed.
        while (answer[0] == null && System.currentTimeMillis() < end) {
            AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
            if (consent != null && consent.isShowing()) {
                // A plain AlertDialog dismisses itself on a button click, so later passes find it
                // no longer showing and do not click again.
                consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Runs the tasks posted to the main looper; the SDK answers there, so without this the
            // callback would never run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("onSDKInitFinish: code=" + answer[0] + ", message=" + answer[1]);
        server.stop();
    }
}
