package com.unity3d.player.Util;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cyneza.player.MainActivity;
import com.unity3d.player.PackageConfig;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class Util
{
    /**
     * Every UnitySendMessage in this code targets the Unity GameObject with this name.
     */
    public final static String UnityObject_MainGame = "Game";

    // Share
    public final static int Share_Type_QQ = 1;
    public final static int Share_Type_QQZone = 2;
    public final static int Share_Type_Wechat = 3;
    public final static int Share_Type_WechatMoment = 4;
    public final static int Share_Type_Weibo = 7;

    public final static String Share_Error = "error";
    public final static String Share_Success = "success";


    // Method
    public final static String Method_ShareFinished = "ShareFinished";
    public final static String Method_UpdateLogoffTime = "UpdateLogoffTime";
    public final static String Method_SetPwdSucc = "OnGSDKSetPwdSucc";
    public final static String Method_WBFaceVerifySuccess = "WBFaceVerifySuccess";
    public final static String Method_AppNotInstalled = "OnAppNotInstalled";
    public final static String Method_SDKPrivacyResult = "OnSDKPrivacyResult";
    /**
     * Sent by MainActivity.onConfigurationChanged with a "WxHxfullscreen" argument.
     */
    public final static String Method_ScreenSizeChange = "OnScreenSizeChange";

    public static void SendToUnity(String methodName, String param)
    {
            LogUtil.Log("========== methodName : "+methodName+"          param : "+param);
            // UnitySendMessage invokes methodName on the Game object with param as its single
            // string argument.
            UnityPlayer.UnitySendMessage(UnityObject_MainGame, methodName, param);
    }

    /*
    作用:打印信息
    参数:message:Toast内容信息
     */
    public static void Toast(String message)
    {
        // Uses MainActivity.Ins as the context. Toast.show must run on a thread with a Looper,
        // usually the UI thread.
        Toast.makeText(MainActivity.Ins, message, Toast.LENGTH_SHORT).show();
    }

        /*
    作用:Unity权限枚举类型转换android权限枚举类型
     */
     public static String GetAndroidPermissionName(String permissionEnum)
     {
          // Any name other than the three handled returns the empty string, never null.
          String permission = "";
          // A null permissionEnum makes equals throw NullPointerException.
          if(permissionEnum.equals("READ_EXTERNAL_STORAGE"))
          {
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
          }
          else if(permissionEnum.equals("RECORD_AUDIO"))
          {
                permission = Manifest.permission.RECORD_AUDIO;
          }
          else if(permissionEnum.equals("CAMERA"))
          {
                permission = Manifest.permission.CAMERA;
          }
     
          return permission;
     }
     //提示权限用途
     public static String GetAndroidPermissionToast(String permissionEnum)
     {
          // Uses the same keys as GetAndroidPermissionName and returns an empty string for any
          // other name.
          String toast = "";
          if(permissionEnum.equals("READ_EXTERNAL_STORAGE"))
          {
                toast = "为使用游戏中的截图功能可以存入手机相册";
          }
          else if(permissionEnum.equals("RECORD_AUDIO"))
          {
                toast = "发送语音聊天消息时会使用到麦克风";
          }
          else if(permissionEnum.equals("CAMERA"))
          {
                toast = "摄像机权限";
          }
     
          return toast;
     }

    public static int GetCurrentDisplayMode()
    {
            // Returns the window's preferredDisplayModeId. On API 30 and above it also logs the
            // supported mode with that id; below API 30 the list stays empty and only the id is
            // returned.
            Window window = MainActivity.Ins.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Display.Mode[] modes = new Display.Mode[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                modes = MainActivity.Ins.getDisplay().getSupportedModes();
            }
            for (int i = 0; i < modes.length; i++)
            {
                Display.Mode mode = modes[i];
                    if (mode.getModeId() == layoutParams.preferredDisplayModeId)
                    {
                        LogUtil.LogError("============ "+ mode.toString());
                    }
            }
            return layoutParams.preferredDisplayModeId;
    }

    public static void ResetDisplayMode()
    {
            // On API 30 and above, chooses the supported mode with the highest refresh rate below
            // 61 Hz and makes it the window's preferred mode. For example, modes of 60, 90 and 120
            // Hz select the 60 Hz mode. Ties keep the first mode seen, because the comparison is
            // strictly greater.
            Window window = MainActivity.Ins.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Display.Mode[] modes = new Display.Mode[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                modes = MainActivity.Ins.getDisplay().getSupportedModes();
            }
            // Below API 30 the list is empty, so maxId stays 0, which LayoutParams treats as no
            // preferred mode.
            int maxId = 0;
            float refreshRate =0;
            // Pick the highest refresh rate that does not exceed 60 Hz
            for (int i = 0; i < modes.length; i++)
            {
                Display.Mode mode = modes[i];
                LogUtil.LogError("============ "+ mode.toString() +"    refreshRate : "+mode.getRefreshRate());
                float modeRefreshRate = mode.getRefreshRate();
                // The bound of 61 admits rates such as 60.0 or 60.5 and rejects 90 or 120.
                if(modeRefreshRate < 61)
                {
                    if(modeRefreshRate >refreshRate )
                    {
                        refreshRate = modeRefreshRate;
                        maxId = mode.getModeId();
                    }
                }
            }
            LogUtil.LogError("============     preferredDisplayModeId : " + layoutParams.preferredDisplayModeId);
            // Written even when no mode qualified, in which case the preference is reset to 0.
            layoutParams.preferredDisplayModeId = maxId;
            window.setAttributes(layoutParams);
    }

    public static String unicodeToCn(String unicode)
    {
        String[] strs;
        if (unicode.contains("\\\\u"))
        {
            strs = unicode.split("\\\\\\\\u");
        }
        else
        {
            strs = unicode.split("\\\\u");
        }
        String returnStr = "";

        try
        {
            // Starts at 1, so any text before the first escape is dropped. Each piece is parsed
            // whole as hex, so trailing non-hex text throws; the catch returns the characters
            // decoded so far.
            for (int i = 1; i < strs.length; i++)
            {
                returnStr += (char) Integer.valueOf(strs[i], 16).intValue();
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return returnStr;

    }

    /**
     * Written by DownloadApk and read when the completion broadcast arrives. A new download
     * overwrites them.
     */
    protected static String apkName;
    protected static long downloadId;
    /**
     * 第一步： 创建接收器
     */
    protected static BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ACTION_DOWNLOAD_COMPLETE broadcast this receiver gets leads to a status check
            // for the stored downloadId.
            checkDownloadStatus();
        }
    };

    protected static DownloadManager downloadManager;
    /**
     * 第二步：创建监听广播事件
     */
    public static void CreateDownloadReceiver() {
        // Registered on the activity, so only broadcasts delivered while that registration lasts
        // are heard.
        MainActivity.Ins.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    /**
     * 第三步：创建下载任务
     * @param url 安装包的url地址
     */
    public static void DownloadApk(String url) {
        CreateDownloadReceiver();
        String[] splitArray = url.split("/");
        // The file name is the last path segment of the URL; for example, .../files/game.apk gives
        // game.apk.
        apkName = splitArray[splitArray.length-1];
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        downloadManager = (DownloadManager) MainActivity.Ins.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that later filters the status query.
        downloadId = downloadManager.enqueue(request);
    }
    /**
     * 第4步：检查下载状态
     */
    private static void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // An empty cursor skips the status switch, but the cursor is still closed and the receiver
        // still unregistered.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Only STATUS_SUCCESSFUL leads to installation. Paused, pending, running and failed
            // are only logged.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtil.LogError("download", ">>>下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    LogUtil.LogError("download", ">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    LogUtil.LogError("download", ">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtil.LogError("download", ">>>下载完成");
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtil.LogError("download", ">>>下载失败");
                    break;
            }
        }
        cursor.close();
        // Unregistered after the first broadcast whatever the status. Later completions are not
        // heard until DownloadApk registers the receiver again.
        MainActivity.Ins.unregisterReceiver(receiver);
    }
    /**
     * 跳转到系统安装
     */
    protected static void installAPK()
    {
        // Rebuilds the path DownloadApk targeted: the public Downloads directory plus apkName.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath(), apkName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces any existing flags; the read grant is then added on top with addFlags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this provider authority.
        Uri uri = FileProvider.getUriForFile(MainActivity.Ins, PackageConfig.fileprovider, file);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        MainActivity.Ins.startActivity(intent);
    }
}
