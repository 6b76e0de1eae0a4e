/*
 * Extends the Unity player activity with public methods that return strings or start device work.
 * These cover permissions, clipboard, screen brightness, media scanning, battery, browser links
 * and APK downloads. onCreate publishes the instance in Ins, and Util reaches the activity only
 * through that field, so onCreate must run before any Util helper is used. Methods that touch the
 * window or clipboard post their work to the UI thread. Configuration changes reselect the display
 * mode, measure the usable size and send it to the Unity Game object as "WxHxfullscreen". Battery
 * queries depend on registerPush having created the receiver first.
 */
package com.cyneza.player;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrolio.sdk.unity.EPUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.Util.LogUtil;
import com.unity3d.player.Util.Util;
import com.unity3d.player.instance.BatteryReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends EPUnityPlayerActivity
{
        /**
         * Set in onCreate and read statically by Util for toasts, window, display and download
         * access. It is null until the first onCreate, and each later onCreate replaces it with
         * the newest instance.
         */
        public static MainActivity Ins;
        /**
         * Static cache of the application context, filled lazily by getContext and kept for the
         * life of the process.
         */
        private static Context mContext;

        /**
         * Created only by registerPush. Until then GetBattery and GetBatteryStatus return "0".
         */
        private BatteryReceiver mReceiver;
        /**
         * CheckPermission returns exactly one of these two strings.
         */
        private final String PERMISSION_SUCCESS = "SUCCESS";
        private final String PERMISSION_FAILED = "FAILED";

        /**
         * On the first call the context is taken from UnityPlayer.currentActivity, so that
         * activity must already be set. Later calls return the cached value.
         */
        private static Context getContext()
        {
                if (null == mContext)
                {
                        mContext = UnityPlayer.currentActivity.getApplicationContext();
                }

                return mContext;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                // Published right after super.onCreate so that Util helpers called later find a
                // live activity.
                Ins = this;
                Window win = MainActivity.this.getWindow();
                WindowManager.LayoutParams winParams = win.getAttributes();
                // The and-not mask clears only FLAG_SHOW_WHEN_LOCKED and keeps every other window
                // flag. The window is then no longer shown over the lock screen.
                winParams.flags &=
                        ~WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                win.setAttributes(winParams);
        }

        @Override
        protected void onPause()
        {
                super.onPause();
        }

        @Override
        protected void onResume()
        {
                super.onResume();
        }

        /**
         * Calls onResume directly rather than through the framework lifecycle. It then reports
         * window focus as gained to mUnityPlayer, so the player behaves as if the window had just
         * regained focus.
         */
        public void onSDKActivityResume()
        {
                this.onResume();
                mUnityPlayer.onWindowFocusChanged(true);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
                super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig)
        {
                super.onConfigurationChanged(newConfig);
                // The display mode is reselected on every configuration change, before the size is
                // measured and reported.
                Util.ResetDisplayMode();
                int width = 0;
                int height = 0;
                // In full screen the whole window or display size is used. Otherwise the resource
                // DisplayMetrics are used.
                if (IsFullScreen())
                {
                        // getCurrentWindowMetrics exists only from API 30 (R). Older devices fall
                        // back to Display.getRealSize, which gives the full display size without
                        // subtracting system decorations.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        {
                                WindowMetrics windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
                                Rect bounds = windowMetrics.getBounds();
                                width = bounds.width();
                                height = bounds.height();
                        }
                        else
                        {
                                Point point = new Point();
                                this.getWindowManager().getDefaultDisplay().getRealSize(point);
                                width = point.x;
                                height = point.y;
                        }
                        LogUtil.Log("========= Device : " + width + "," + height);
                }
                else
                {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        width = dm.widthPixels;
                        height = dm.heightPixels;
                        LogUtil.Log("========= DisplayMetrics : " + width + "," + height);
                }

                LogUtil.Log("========= isInMultiWindowMode : " + isInMultiWindowMode() + "     isInPictureInPictureMode : "
                        + isInPictureInPictureMode());
                // The message format is width x height x fullscreen flag. For example, a 2400 by
                // 1080 window in full screen sends "2400x1080xtrue".
                Util.SendToUnity(Util.Method_ScreenSizeChange,
                        width + "x" + height + "x"+IsFullScreen());
        }

        /**
         * Returns true only when the activity is in neither multi-window nor picture-in-picture
         * mode; either one makes it false.
         */
        private boolean IsFullScreen()
        {
                if (isInMultiWindowMode())
                {
                  return false;
                }
                return !isInPictureInPictureMode();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event)
        {
                // Touch events without an input device are reported to Unity
                if (event.getDevice() == null)
                {
                        // Sends CallPlatformEvent with an empty argument to the Game object.
                        UnityPlayer.UnitySendMessage(Util.UnityObject_MainGame, "CallPlatformEvent", "");
                }
                // The event is always passed on, so normal touch handling runs whether or not the
                // message was sent.
                return super.dispatchTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
                return super.onTouchEvent(event);
        }

        @Override
        protected void onDestroy()
        {
                super.onDestroy();
        }

        /**
         * The receiver is created once. Repeat calls keep the existing instance, so at most one
         * exists per activity.
         */
        public void registerPush()
        {
                if (mReceiver == null)
                {
                        mReceiver = new BatteryReceiver(this);
                }
        }

        /**
         * The Unity-side name is mapped with Util.GetAndroidPermissionName. The method returns
         * FAILED only when the mapped name is non-null and not granted; a null name counts as
         * SUCCESS.
         */
        public String CheckPermission(String permissionEnum)
        {
                LogUtil.Log("=============== CheckPermission : " + permissionEnum);
                String permission = Util.GetAndroidPermissionName(permissionEnum);
                if (permission != null && ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED)
                {
                        return PERMISSION_FAILED;
                }
                return PERMISSION_SUCCESS;
        }

        /**
         * Shows the explanatory toast and asks the system only when the mapped permission is not
         * yet granted; an already-granted permission does nothing. The system reports the outcome
         * through onRequestPermissionsResult with request code 101.
         */
        public void RequestPermission(String permissionEnum)
        {
                LogUtil.Log("=============== RequestPermission : " + permissionEnum);
                String permission = Util.GetAndroidPermissionName(permissionEnum);
                String toast = Util.GetAndroidPermissionToast(permissionEnum);
                List<String> permissions = new ArrayList<>();
                if (permission != null && ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED)
                {
                        permissions.add(permission);
                }
                // The list holds at most one entry here, so this tests whether that single
                // permission still needs asking.
                if (permissions.size() > 0)
                {
                        Util.Toast(toast);
                        RequestPermissions(this, permissions, 101);
                }
        }

        /**
         * Drops null and already-granted entries and issues a single system request for the rest.
         * With nothing left, or with a null activity or list, no request is made.
         */
        public void RequestPermissions(Activity activity, List<String> permissions, int requestCode)
        {
                if (activity != null && permissions != null)
                {
                        List<String> needRequest = new ArrayList<>();
                        for (int i = 0; i < permissions.size(); i++)
                        {
                                String permission = permissions.get(i);
                                if (permission != null
                                        && ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED)
                                {
                                        needRequest.add(permission);
                                }
                        }
                        if (needRequest.size() > 0)
                        {
                                // Because the array passed to toArray is sized exactly, it is
                                // filled and returned as is.
                                ActivityCompat.requestPermissions(activity, needRequest.toArray(new String[needRequest.size()]), requestCode);
                        }
                }
        }

        public void CopyTextToClipboard(String txt)
        {
                // Posted to the UI thread, so callers on any thread can use it. The text is stored
                // as plain text with a null label.
                runOnUiThread(new Runnable()
                {
                        @Override
                        public void run()
                        {
                                ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity
                                        .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setPrimaryClip(ClipData.newPlainText(null, txt));
                        }
                });
        }

        public String GetManuFacturer()
        {
                // Build.MANUFACTURER is the device maker string supplied by the system image.
                String manufacturer = Build.MANUFACTURER;
                LogUtil.Log("=========================== MANUFACTURER: " + manufacturer);
                return manufacturer;
        }

        public void SetBrightness(int brightness)
        {
                // Brightness is a percentage: 0 to 100 maps to 0.0 to 1.0, so 75 gives 0.75. Any
                // negative value hands control back to the system setting through
                // BRIGHTNESS_OVERRIDE_NONE.
                runOnUiThread(new Runnable()
                {
                        @Override
                        public void run()
                        {
                                WindowManager.LayoutParams attributes = MainActivity.this.getWindow().getAttributes();
                                if (brightness >= 0)
                                {
                                        attributes.screenBrightness = brightness / 100.0F;
                                }
                                else
                                {
                                        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                                }
                                // The changed attributes take effect only once they are written
                                // back with setAttributes.
                                MainActivity.this.getWindow().setAttributes(attributes);
                        }
                });
        }

        public String GetDCIMFolderPath()
        {
                // The path of the shared public DCIM directory is returned without checking or
                // creating the folder.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath();
                LogUtil.Log("========== GetDCIMFolderPath : " + path);
                return path;
        }

        public void RefreshMediaFile()
        {
                // On the UI thread, scans the CrossGate folder under DCIM at the external storage
                // root so saved media becomes visible to media apps. A toast containing that path
                // follows.
                runOnUiThread(new Runnable()
                {
                        @Override
                        public void run()
                        {
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/CrossGate/";
                                MainActivity.this.folderScan(path);
                                Util.Toast("图片已保存到相册" + path);
                        }
                });
        }

        // Recursively hands images and videos in the folder to the media scanner
        private void folderScan(String path)
        {
                File folder = new File(path);
                // A missing path, or a path that is a plain file, ends the scan without doing
                // anything.
                if (folder.exists() && folder.isDirectory())
                {
                        File[] files = folder.listFiles();
                        // listFiles returns null on an I/O error or when the directory cannot be
                        // read, so this guard stops the loop from failing.
                        if (files == null)
                        {
                                return;
                        }
                        for (int i = 0; i < files.length; i++)
                        {
                                File file = files[i];
                                if (file.isFile())
                                {
                                        String name = file.getName();
                                        // The suffix check is case-sensitive, so a file named
                                        // IMG.JPG is skipped.
                                        if (name.endsWith(".mp4") || name.endsWith(".png") || name.endsWith(".jpg"))
                                        {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                                {
                                                        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
                                                }
                                                else
                                                {
                                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                                Uri.parse("file://" + file.getAbsolutePath())));
                                                }
                                        }
                                }
                                else
                                {
                                        // Any entry that is not a regular file is scanned as a
                                        // folder, so nested folders at any depth are covered.
                                        folderScan(file.getAbsolutePath());
                                }
                        }
                }
        }

        public String GetBattery()
        {
                // Returns the receiver's value as a string, or "0" if registerPush has not run.
                if (mReceiver != null)
                {
                        return String.valueOf(mReceiver.GetBattery());
                }
                return "0";
        }

        public String GetBatteryStatus()
        {
                // Like GetBattery, this falls back to "0" when no receiver exists.
                if (mReceiver != null)
                {
                        return String.valueOf(mReceiver.GetBatteryStatus());
                }
                return "0";
        }

        public void LinkToBrowser(String url)
        {
                LogUtil.Log("========== LinkToBrowser: " + url);
                // The system picks which app handles the URL. If no installed app matches,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                Ins.startActivity(intent);
        }

        public void DownloadAPK(String url)
        {
                LogUtil.Log("========== DownloadAPK: " + url);
                // Util saves the file to the public Downloads folder and opens the installer once
                // the download succeeds.
                Util.DownloadApk(url);
        }

        public String GetPackageName()
        {
                // Read through the cached application context, so UnityPlayer.currentActivity must
                // be set on the first use.
                return getContext().getPackageName();
        }

        public void ShareImageToWeChat(String title, String content, String imagePath)
        {
                LogUtil.Log("ShareImageToWeChat：");
        }

        public void ShareImageToWeChatMoment(String title, String content, String imagePath)
        {
                LogUtil.Log("ShareImageToWeChatMoment：");
        }

        public void ShareImageToQQFriend(String title, String content, String imagePath)
        {
                LogUtil.Log("ShareImageToQQFriend：");
        }

        public void ShareImageToQQZone(String title, String content, String imagePath)
        {
                LogUtil.Log("ShareImageToQQZone：");
        }

        public void ShareImageToWeibo(String title, String content, String imagePath)
        {
                LogUtil.Log("ShareImageToWeibo：");
        }

        public void ShowToastDialog(String message)
        {
                // Needs Ins to be set, because Util.Toast uses it as the context.
                Util.Toast(message);
        }

        private void InitPermissions()
        {
        }

        public void DoAppLog(String eventName, String param)
        {
        }

        public String GetChannelId()
        {
                // Returns a fixed channel id string.
                return "Elex";
        }

        public String GetJPushRegistrationID()
        {
                // Always returns "0".
                return "0";
        }

        public String GetOAID()
        {
                // Always returns "0".
                return "0";
        }

        public void InitSDK()
        {
        }

        public void OpenCustomerService(String param) throws JSONException
        {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
        {
        }
}
