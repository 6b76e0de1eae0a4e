/*
 * Gathers device, app and environment facts as plain strings, numbers and flags, each lookup
 * standing alone and turning failure into "", 0 or false. Device ids come in layers: getDeviceId
 * hashes the Android ID and falls back to a UUID stored through SPUtil, while the DRM id, the OAID
 * and the advertising id are separate. The OAID and advertising id are fetched on new threads and
 * delivered through an EPAppData.IdObserver, so callers must not expect an answer on their own
 * thread or before the method returns. The Google Play lookups query the package manager directly.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class EPDevice {

    private static final String TAG = "EPDevice";
    private static final String SP_DEVICE_UUID = "ep_device_uuid";
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /**
     * Android ID that many old devices share, so it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";
    private static final UUID WIDEVINE_UUID = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");

    /*==================== ids ======================*/

    public static String getAndroidId(Context context) {
        // Settings.Secure.getString may return null, which becomes "" so callers only need to test
        // for emptiness.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Device id derived from the Android ID, so it stays the same across reinstalls of the app.
     * Without a usable Android ID the stored UUID of {@link #getDeviceIdUUID} is used.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // The UUID fallback is per install, so on such a device the id changes once the app's data
        // is cleared.
        if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
            return getDeviceIdUUID(context);
        }
        // nameUUIDFromBytes builds a name-based (MD5, version 3) UUID, so the same Android ID
        // always maps to the same id string.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * A random UUID made on first use and kept in the app's preferences, so it lasts until the
     * app's data is cleared.
     */
    public static synchronized String getDeviceIdUUID(Context context) {
        // The method is synchronized on the class, so two first calls at once cannot each create
        // and store a different UUID.
        String uuid = SPUtil.getString(context, SP_DEVICE_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtil.putString(context, SP_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /**
     * SHA-256 of the Widevine device unique id, or "" where the device has no Widevine DRM.
     */
    public static String getMediaDrmId() {
        MediaDrm mediaDrm = null;
        try {
            // Checking support first avoids the exception the MediaDrm constructor throws on
            // devices without this scheme.
            if (!MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID)) {
                return "";
            }
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            if (id == null || id.length == 0) {
                return "";
            }
            // Hashing gives 32 bytes whatever the raw id's length, and EPEncrypt.convertToHex
            // turns them into text.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return EPEncrypt.convertToHex(digest.digest(id));
        } catch (Throwable e) {
            Logger.w(TAG, "getMediaDrmId: " + e);
            return "";
        } finally {
            if (mediaDrm != null) {
                // close() exists from API 28, and release() is the older call. The finally block
                // runs on every return path after the object is made, including the early ""
                // return.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mediaDrm.close();
                } else {
                    mediaDrm.release();
                }
            }
        }
    }

    /**
     * Looks up the OAID and answers through the observer on a worker thread. This build carries
     * no OAID provider SDK, so the answer is "".
     */
    public static void getOaId(Context context, EPAppData.IdObserver observer) {
        // A thread is still started, so the observer is always called off the caller's thread, as
        // with getGoogleAdId.
        new Thread(() -> {
            Logger.w(TAG, "No OAID provider in this build, oaid is empty.");
            if (observer != null) {
                observer.onReceived("");
            }
        }, "ep-oaid").start();
    }

    /**
     * Asks Google Play services for the advertising id on a worker thread (the call blocks) and
     * answers through the observer there; "" when it cannot be had.
     */
    public static void getGoogleAdId(Context context, EPAppData.IdObserver observer) {
        // Only the application context is captured by the thread, so a passed Activity is not held
        // while the blocking call runs.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            String id = "";
            try {
                // getAdvertisingIdInfo blocks on a service connection and throws if called on the
                // main thread, which is why it runs on this worker thread.
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                if (info != null && info.getId() != null) {
                    id = info.getId();
                }
            } catch (Exception e) {
                Logger.w(TAG, "getGoogleAdId: " + e);
            }
            // Any failure above leaves id as "", and the observer is still called, so a caller
            // waiting on it always gets exactly one answer.
            if (observer != null) {
                observer.onReceived(id);
            }
        }, "ep-gaid").start();
    }

    /**
     * The per-device log switch of a module ("base", "bi", "adjust", "aihelp" ...), answered by
     * the native library; false when the library is not loaded.
     */
    public static boolean isDeviceDebug(String module) {
        try {
            // UnsatisfiedLinkError comes from a native method whose library is not loaded; any
            // other error passes to the caller.
            return EPEncrypt.checkDeviceDebug(module);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    /*==================== app ======================*/

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel falls back to the package name when the app declares no label.
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        return Utils.getAppVersionName(context);
    }

    public static int getVersionCodeInt(Context context) {
        return Utils.getAppVersionCode(context);
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(Utils.getAppVersionCode(context));
    }

    /**
     * First install time in milliseconds, 0 when unknown.
     */
    public static long getAppInstallTime(Context context) {
        try {
            // Flag 0 asks for the bare package info, without activities or permissions, which is
            // enough for firstInstallTime.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /*==================== system ======================*/

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Time zone id, e.g. "Asia/Taipei".
     */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCountryCode(Locale locale) {
        return locale == null ? "" : locale.getCountry();
    }

    public static String getLanguage(Locale locale) {
        return locale == null ? "" : locale.getLanguage();
    }

    /*==================== google play ======================*/

    /**
     * State of Google Play services as a connection result code: 0 success, 1 service missing,
     * 3 service disabled.
     */
    public static int getPlayServicesConnectionResult(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0);
            // Only presence and the enabled flag are checked, not the version, so an installed but
            // outdated Play services still gives 0.
            return info.enabled ? 0 : 3;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return getPlayServicesConnectionResult(context) == 0;
    }

    /**
     * Version code of Google Play services, 0 when it is not installed.
     */
    public static int getPlayServicesVersion(Context context) {
        PackageInfo info = getInstalledPackage(context, GMS_PACKAGE);
        if (info == null) {
            return 0;
        }
        // getLongVersionCode holds a major part in its upper 32 bits, and the int cast keeps only
        // the lower 32, which equal versionCode while the major part is 0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * Version name of the Play Store app, "" when it is not installed.
     */
    public static String getPlayStoreVersion(Context context) {
        PackageInfo info = getInstalledPackage(context, PLAY_STORE_PACKAGE);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /*==================== environment ======================*/

    public static boolean isSimulator(Context context) {
        // These Build fields are null-guarded so the startsWith and contains tests below run on
        // "". Each test matches one emulator build value, and any single match gives true.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        // For example, the standard Android emulator reports hardware "ranchu" and a product
        // starting with "sdk", so it matches twice.
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || product.startsWith("sdk")
                || product.contains("emulator")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu");
    }

    /**
     * True when an su binary is found in one of the usual places.
     */
    public static boolean isRoot() {
        // Only file presence is checked and su is never run, so a device whose su binary lives
        // elsewhere or is hidden gives false.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
                "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This helper is shared by the version lookups, and null stands for a package the package
     * manager does not report.
     */
    private static PackageInfo getInstalledPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
