/*
 * Plays the game's side for every test class. `init` starts the test server once, builds a fresh
 * game `MainActivity`, and calls `SDKInit` on the first call in the JVM only. While waiting for
 * the init answer it accepts the consent dialog if one shows. `waitFor` is the single way tests
 * wait: it pumps the main looper and sleeps until a condition holds or ten seconds pass.
 * `Listener` receives every SDK callback and stores it in public lists that the tests read by
 * index; the static fields keep that state shared across all tests in a JVM.
 */
package com.dalrolio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.account.EPUser;
import com.dalrolio.sdk.payment.EPProduct;
import com.dalrolio.sdkserver.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The game's part in the tests: the server stand-in, the game's activity, and SDKInit as the game
 * calls it, with a listener that keeps every answer. Each test class runs in a JVM of its own
 * (surefire reuseForks=false), and SDKInit runs once a JVM, as in the game.
 */
public final class SdkTestSupport {

    /**
     * Static, so the server and its recorded calls stay shared for the JVM's life; it is started
     * by the first `init`.
     */
    public static SdkServer server;
    public static MainActivity activity;
    public static final Listener listener = new Listener();

    private SdkTestSupport() {
    }

    /** Starts the server stand-in and the game's activity, then SDKInit, and waits for its answer. */
    public static EPPlatform init() throws Exception {
        // The server is started only once; later calls reuse it with everything it has recorded.
        if (server == null) {
            server = SdkServer.start();
        }
        // A new game activity is built on every call, even when `SDKInit` is skipped, so each test
        // gets a live activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EPPlatform platform = EPPlatform.getInstance();
        // A non-null `initCode` means `SDKInit` already answered in this JVM, so it is never
        // called twice.
        if (listener.initCode == null) {
            platform.SDKInit(activity, EPInitParams.newBuilder().setEnv(1).setGameId(1001).setRegion("TW")
                    .setServerUrl(server.url()).build(), listener);
            // the player answers the consent screen
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || listener.initCode != null);
            AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
            // `getLatestAlertDialog` may return a dialog that is no longer showing, so it is only
            // tapped while shown.
            if (consent != null && consent.isShowing()) {
                consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            waitFor(() -> listener.initCode != null);
            // Init must report code 0; otherwise the SDK's message becomes the failure text.
            assertEquals(listener.initMessage, Integer.valueOf(0), listener.initCode);
        }
        return platform;
    }

    /** Runs the main looper and waits (up to 10 s) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // `nanoTime` is used for the ten-second deadline because it does not jump with the wall
        // clock.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // Both the shadow's static idle and the main looper's own idle are called, so tasks
            // posted either way run.
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets work on background threads, such as network calls to the test
            // server, move on between looper rounds.
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs whatever the last step posted before the
        // caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The game's listener: keeps every answer of the SDK. */
    public static class Listener implements EPSDKListener {
        /**
         * Volatile, because these fields are read from the test thread in `waitFor`.
         */
        public volatile Integer initCode;
        public volatile String initMessage;
        public final List<EPResult<EPUser>> logins = new ArrayList<>();
        public final List<EPResult<EPUser>> switches = new ArrayList<>();
        public final List<EPResult<EPUser>> logouts = new ArrayList<>();
        public final List<EPResult<EPUser>> resets = new ArrayList<>();
        public final List<EPResult<EPUser>> binds = new ArrayList<>();
        public final List<EPResult<EPUser>> unbinds = new ArrayList<>();
        public final List<EPResult<EPUser>> deletes = new ArrayList<>();
        public final List<EPResult<EPUser>> recovers = new ArrayList<>();
        public final List<EPResult<Object>> exits = new ArrayList<>();
        public final List<EPResult<?>> pays = new ArrayList<>();
        public final List<EPResult<List<EPProduct>>> localized = new ArrayList<>();

        @Override
        public void onSDKInitFinish(int code, String message) {
            // The message is written before the code. A reader that sees a non-null code through
            // the volatile write therefore also sees the message.
            initMessage = message;
            initCode = code;
        }

        @Override
        public synchronized void onLoginFinish(EPResult<EPUser> result) {
            logins.add(result);
        }

        @Override
        public synchronized void onSwitchAccountFinish(EPResult<EPUser> result) {
            switches.add(result);
        }

        @Override
        public synchronized void onLogoutFinish(EPResult<EPUser> result) {
            logouts.add(result);
        }

        @Override
        public synchronized void onExitFinish(EPResult<Object> result) {
            exits.add(result);
        }

        @Override
        public synchronized void onResetFinish(EPResult<EPUser> result) {
            resets.add(result);
        }

        @Override
        public synchronized void onBindFinish(EPResult<EPUser> result) {
            binds.add(result);
        }

        @Override
        public synchronized void onUnbindFinish(EPResult<EPUser> result) {
            unbinds.add(result);
        }

        @Override
        public synchronized void onDeleteAccount(EPResult<EPUser> result) {
            deletes.add(result);
        }

        @Override
        public synchronized void onRecoverAccount(EPResult<EPUser> result) {
            recovers.add(result);
        }

        @Override
        public synchronized void onPayFinish(EPResult<?> result) {
            pays.add(result);
        }

        @Override
        public synchronized void onLocalizedProducts(EPResult<List<EPProduct>> result) {
            localized.add(result);
        }
    }
}
