/*
 * Stateless helpers for questions about the app and the device: whether a plugin class is bundled,
 * manifest meta-data, version name and code, whether a package is installed, digit-only checks,
 * the current network transport, and opening the app's store page. Package-manager lookups catch
 * NameNotFoundException and return null, "", 0 or false instead of throwing. getAppVersionName and
 * getAppVersionCode both read the same record through getPackageInfo.
 */
package com.dalrolio.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrolio.sdk.EPType;

/**
 * 通用工具类：插件检测、应用信息、商店跳转等
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * A plugin counts as supported when its class is packed into the app. The class is looked up
     * without being initialised, so asking has no side effects.
     */
    public static boolean isSupported(EPType.EPPlugin plugin) {
        try {
            // initialize=false loads the class without running its static initialisers, and the
            // SDK's own class loader finds classes packed into the same app.
            Class.forName(plugin.getPluginClass(), false, Utils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Reads one &lt;meta-data&gt; value of the application from the manifest. Returns null when the
     * key is absent. The value keeps the type the manifest gives it (Boolean, Integer, String ...).
     */
    public static Object getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data at all leaves metaData null, so that case returns null
            // just as a missing key does.
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getAppMetaData", e);
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 getLongVersionCode puts versionCodeMajor in its upper 32 bits; the int cast
        // keeps only the lower 32 bits, which hold the plain versionCode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * True when the package is installed on the device (and visible to this app).
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for the bare record; the result is not used, only whether the lookup
            // throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only digits, e.g. a numeric page id; null and "" are not numeric.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts Unicode digits from other scripts, not only ASCII
            // 0-9.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Network the app uses now: "WiFi", "Mobile", "Ethernet", "Other", or "None" without a
     * connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "None";
        }
        // The active network is the default one; a null network and null capabilities both mean no
        // connection.
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        if (capabilities == null) {
            return "None";
        }
        // The checks run in order, so a network with several transports reports the first match:
        // Wi-Fi before cellular before Ethernet.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WiFi";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "Mobile";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "Ethernet";
        }
        return "Other";
    }

    /**
     * Opens this app's page in the store app; without a store app the page opens in the browser.
     */
    public static void storeReview(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "No store app, open the store page in the browser.");
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(web);
            } catch (ActivityNotFoundException ex) {
                Logger.e(TAG, "storeReview", ex);
            }
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Returns null on failure; getAppVersionName then gives "" and getAppVersionCode gives
            // 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getPackageInfo", e);
            return null;
        }
    }
}
