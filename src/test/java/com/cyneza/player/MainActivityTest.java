/*
 * Robolectric tests of the methods the game's Unity side calls on MainActivity. Each test starts
 * an activity, calls a bridge method, then checks the Android state it changed or what it sent
 * back. Replies go through UnityPlayer.sentMessages as [object, method, payload] arrays in a
 * static list, which launch clears and lastSent reads. Answers driven by broadcasts need the main
 * looper idled first.
 */
package com.cyneza.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;


import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

/** The calls that the game's Unity side makes on MainActivity, and what it sends back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // sentMessages is static and outlives each test, so it is emptied before the activity can
        // send anything.
        UnityPlayer.sentMessages.clear();
        // as on a device, the public folders (DCIM, Download) lie in the shared storage's root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the payload of the newest message sent to the given method, or null if none was
     * sent; every such message must target the "Game" object, or the test fails.
     */
    private String lastSent(String method) {
        String found = null;
        for (String[] message : UnityPlayer.sentMessages) {
            if (message[1].equals(method)) {
                assertEquals("Game", message[0]);
                found = message[2];
            }
        }
        return found;
    }

    @Test
    public void permissionIsCheckedAndRequestedWithItsToast() {
        // The bridge answers with the strings "SUCCESS" or "FAILED", not booleans.
        assertEquals("FAILED", activity.CheckPermission("CAMERA"));
        // A request for a permission not yet granted first shows a toast explaining its use, then
        // asks the system.
        activity.RequestPermission("RECORD_AUDIO");
        assertEquals("发送语音聊天消息时会使用到麦克风", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // declined once: asked again when the game asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.RequestPermission("CAMERA");
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("SUCCESS", activity.CheckPermission("CAMERA"));
        // Clears earlier toasts so the count below sees only the request for an already granted
        // permission, which shows no toast.
        ShadowToast.reset();
        activity.RequestPermission("CAMERA");
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void textGoesToTheClipboard() {
        activity.CopyTextToClipboard("room 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceFactsAnswer() {
        assertEquals(android.os.Build.MANUFACTURER, activity.GetManuFacturer());
        assertEquals("com.dalrolio.crossgate.tw.gp", activity.GetPackageName());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(),
                activity.GetDCIMFolderPath());
    }

    @Test
    public void brightnessIsSetOrLeftToTheSystem() {
        // The argument is a percent: 40 becomes 40 / 100 = 0.4 for the window's brightness, and a
        // negative value sets -1, which leaves brightness to the system.
        activity.SetBrightness(40);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        activity.SetBrightness(-5);
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void picturesUnderCrossGateReachTheMediaScanner() throws Exception {
        // Lays out DCIM/CrossGate with an image at its top, a video one folder deeper and a text
        // file; only the two media files must reach the scanner, so the search goes into
        // subfolders and filters by type.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/CrossGate/clips");
        assertTrue(folder.mkdirs());
        new File(folder.getParentFile(), "shot.png").createNewFile();
        new File(folder, "clip.mp4").createNewFile();
        new File(folder, "notes.txt").createNewFile();

        activity.RefreshMediaFile();

        Set<String> scanned = ShadowMediaScannerConnection.getSavedPaths();
        assertEquals(2, scanned.size());
        assertTrue(scanned.contains(new File(folder.getParentFile(), "shot.png").getAbsolutePath()));
        assertTrue(scanned.contains(new File(folder, "clip.mp4").getAbsolutePath()));
    }

    @Test
    public void batteryBroadcastAnswersLevelStatusAndUnity() {
        assertEquals("0", activity.GetBattery());
        activity.registerPush();
        // Level 45 on a scale of 50 is reported as a percent: 45 * 100 / 50 = 90.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        activity.sendBroadcast(battery);
        // Broadcast delivery is queued on the main looper, so it must be idled before the answers
        // change.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("90", activity.GetBattery());
        assertEquals(String.valueOf(BatteryManager.BATTERY_STATUS_CHARGING), activity.GetBatteryStatus());
        // The receiver also pushes the status to Unity unasked, as the BatteryManager constant's
        // number in text.
        assertEquals(String.valueOf(BatteryManager.BATTERY_STATUS_CHARGING), lastSent("GetBatteryStatusCallBack"));
    }

    @Test
    public void screenChangeAndDevicelessTouchReachUnity() {
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After a landscape change the activity reports its size as width x height x flag text,
        // with the flag "true".
        controller.configurationChange(landscape);
        String size = lastSent("OnScreenSizeChange");
        assertNotNull(size);
        assertTrue(size, size.matches("\\d+x\\d+xtrue"));

        long now = SystemClock.uptimeMillis();
        // A touch made with MotionEvent.obtain has no input device, and for it the activity sends
        // CallPlatformEvent an empty payload.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("", lastSent("CallPlatformEvent"));
    }

    @Test
    public void browserLinkAndToast() {
        activity.LinkToBrowser("https://example.org/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/news", started.getDataString());

        activity.ShowToastDialog("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedApkIsInstalledThroughTheFileProvider() {
        // One DownloadManager request is queued for the URL; marking it successful lets the
        // completion broadcast find a finished download.
        activity.DownloadAPK("https://example.org/files/crossgate-1.2.apk");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("https://example.org/files/crossgate-1.2.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // The completion receiver runs only after the main looper is idled, and it then starts the
        // install intent.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URL's last path segment becomes the file name under the file provider's download
        // path, and read permission on that content URI is granted to the installer.
        assertEquals("content://com.cyneza.game.crossgate.fileprovider/download/crossgate-1.2.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
