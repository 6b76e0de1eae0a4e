/*
 * Process-wide static store of app and device data. onInitData fills it once, and other SDK code
 * reads it through static getters. gaId, oaId and fireInstallId may arrive later. Their setters
 * notify, then drop, the observers that registered while the value was still empty, so each
 * registration fires at most once. getAppendAttrs, getCommonHeaders and getQueryParams build
 * cached maps lazily, refresh their changing entries on each call and return the same map instance
 * each time. No method synchronizes.
 */
package com.dalrolio.sdk.data;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EPAppData {

    /**
     * These start as empty strings, so the add*Observers methods treat them as not yet received
     * until a setter stores a non-empty value.
     */
    private static String gaId = "";
    private static String oaId = "";
    private static String fireInstallId = "";

    private static String deviceId = "";
    private static Application application;
    private static String channel = "";
    private static int playServicesConnectStatus = 0;
    private static boolean playServicesAvailable = false;
    private static String sdkVersion = "";
    private static int playServicesVersion;
    private static String pkgId = "";
    private static String playStoreVersion;

    /**
     * Each map is built on first use and reused after that; callers get the live map, not a copy.
     */
    private static Map<String, String> commonHeaders;
    private static Map<String, String> commonQueryParams;
    private static Map<String, Object> appendAttrs;

    /**
     * Each list holds pending listeners for one late-arriving id. A list keeps them only until its
     * setter runs, then it is cleared.
     */
    private static final List<IdObserver> googleAdIdObservers = new ArrayList<>();
    private static final List<IdObserver> oaidObservers = new ArrayList<>();
    private static final List<IdObserver> fireInstallIdObservers = new ArrayList<>();

    /**
     * The source is asked on every getAdjustId call, so the id reflects whatever the source
     * returns at that moment.
     */
    private static IdInterface adjustIdInterface;

    /**
     * Call this before any getter that needs the application, the device id or Play data; until
     * then getAppContext returns null and deviceId stays empty. useAndroidId selects
     * EPDevice.getDeviceId over getDeviceIdUUID. The Play services and Play Store values are read
     * once here and never refreshed.
     */
    public static void onInitData(Application application, String sdkVersion, String channel, String pkgId, boolean useAndroidId) {
        EPAppData.application = application;
        EPAppData.sdkVersion = sdkVersion;
        EPAppData.channel = channel;
        EPAppData.pkgId = pkgId;

        EPAppData.deviceId = useAndroidId ? EPDevice.getDeviceId(application) : EPDevice.getDeviceIdUUID(application);
        playServicesConnectStatus = EPDevice.getPlayServicesConnectionResult(application);
        playServicesAvailable = EPDevice.isGooglePlayServicesAvailable(application);
        playServicesVersion = EPDevice.getPlayServicesVersion(application);
        playStoreVersion = EPDevice.getPlayStoreVersion(application);
    }

    /**
     * Pull-style id source that is asked again on each read instead of being cached.
     */
    public interface IdInterface {
        String getId();
    }

    /**
     * Push-style callback that receives an id once it is known.
     */
    public interface IdObserver {
        void onReceived(String id);
    }

    /*==================== getter、setter ======================*/

    public static void setGaId(String gaId) {
        // The value is stored before notifying, so an observer that calls getGaid inside
        // onReceived sees the new id. Clearing the list afterwards keeps a later set from calling
        // the same observers again. An empty or null value is still delivered to the pending
        // observers, and they are still cleared.
        EPAppData.gaId = gaId;
        for (IdObserver idObserver : googleAdIdObservers) {
            idObserver.onReceived(gaId);
        }
        googleAdIdObservers.clear();
    }

    /**
     * Follows the same store, notify and clear order as setGaId, for oaId.
     */
    public static void setOaId(String oaId) {
        EPAppData.oaId = oaId;
        for (IdObserver idObserver : oaidObservers) {
            idObserver.onReceived(oaId);
        }
        oaidObservers.clear();
    }

    /**
     * Follows the same store, notify and clear order as setGaId, for fireInstallId.
     */
    public static void setFireInstallId(String fireInstallId) {
        EPAppData.fireInstallId = fireInstallId;
        for (IdObserver idObserver : fireInstallIdObservers) {
            idObserver.onReceived(fireInstallId);
        }
        fireInstallIdObservers.clear();
    }

    public static void setAdjustId(IdInterface idInterface) {
        adjustIdInterface = idInterface;
    }

    /**
     * Returns an empty string, not null, when no source has been set.
     */
    public static String getAdjustId() {
        if (adjustIdInterface != null) {
            return adjustIdInterface.getId();
        }
        return "";
    }

    public static String getFireInstallId() {
        return fireInstallId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getGaid() {
        return gaId;
    }

    public static String getOaid() {
        return oaId;
    }

    /**
     * Returns null until onInitData has run.
     */
    public static Context getAppContext() {
        return application;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getPlayServicesConnectStatus() {
        return playServicesConnectStatus;
    }

    public static boolean isPlayServicesAvailable() {
        return playServicesAvailable;
    }

    public static int getPlayServicesVersion() {
        return playServicesVersion;
    }

    public static String getPlayStoreVersion() {
        return playStoreVersion;
    }

    /**
     * The first call snapshots every attribute into a new map. Later calls return that map with
     * only fireInstallId, gaid and oaid refreshed, so values such as adjustAdid, networkType and
     * country keep their first-call values. Any exception is logged and the map is returned as it
     * stands. If the first fill failed partway, later calls do not add the missing entries.
     */
    public static Map<String, Object> getAppendAttrs() {
        try {
            if (appendAttrs == null) {
                appendAttrs = new HashMap<>();
                appendAttrs.put("channel", channel);
                appendAttrs.put("pkgId", pkgId);
                appendAttrs.put("sdkVersion", sdkVersion);
                appendAttrs.put("appVersion", Utils.getAppVersionName(application));
                appendAttrs.put("appInstallTs", EPDevice.getAppInstallTime(application));
                appendAttrs.put("androidId", EPDevice.getAndroidId(application));
                appendAttrs.put("deviceId", deviceId);
                appendAttrs.put("drmId", EPDevice.getMediaDrmId());
                appendAttrs.put("fireInstallId", fireInstallId);
                appendAttrs.put("adjustAdid", getAdjustId());
                appendAttrs.put("gaid", gaId);
                appendAttrs.put("oaid", oaId);
                // idfv is always sent as an empty string.
                appendAttrs.put("idfv", "");
                appendAttrs.put("os", EPDevice.getOsName());
                appendAttrs.put("osVersion", EPDevice.getOsVersion());
                appendAttrs.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
                appendAttrs.put("timeZone", EPDevice.getCurrentTimeZone());
                appendAttrs.put("country", EPDevice.getCountryCode(Locale.getDefault()));
                appendAttrs.put("deviceLang", EPDevice.getLanguage(Locale.getDefault()));
                appendAttrs.put("networkType", Utils.getNetworkType(application));
                appendAttrs.put("device", Build.DEVICE);
                appendAttrs.put("model", Build.MODEL);
                appendAttrs.put("brand", Build.BRAND);
                appendAttrs.put("board", Build.BOARD);
                appendAttrs.put("manufacturer", Build.MANUFACTURER);
                // Both flags are stored as the integers 1 or 0, not as booleans.
                appendAttrs.put("isEmulator", EPDevice.isSimulator(application) ? 1 : 0);
                appendAttrs.put("isRoot", EPDevice.isRoot() ? 1 : 0);
            }
            // These three ids can arrive after the first call, so they are rewritten on every call
            // to pick up values set later through the setters.
            appendAttrs.put("fireInstallId", fireInstallId);
            appendAttrs.put("gaid", gaId);
            appendAttrs.put("oaid", oaId);
        } catch (Exception e) {
            Logger.e("", e);
        }
        return appendAttrs;
    }

    /**
     * Game-Id and Device-Id are fixed at the first call. User, server and player ids are re-read
     * from EPUserManager on every call, so a login change shows up in the next returned map.
     */
    public static Map<String, String> getCommonHeaders() {
        if (commonHeaders == null) {
            commonHeaders = new HashMap<>();
            commonHeaders.put("Game-Id", String.valueOf(EPConfig.gameId));
            commonHeaders.put("Device-Id", getDeviceId());
        }
        commonHeaders.put("User-Id", EPUserManager.getInstance().getUserId());
        commonHeaders.put("Server-Id", EPUserManager.getInstance().getServerId());
        commonHeaders.put("Player-Id", EPUserManager.getInstance().getPlayerId());
        return commonHeaders;
    }

    /**
     * Follows the same caching rule as getCommonHeaders, but uses camel-case keys.
     */
    public static Map<String, String> getQueryParams() {
        if (commonQueryParams == null) {
            commonQueryParams = new HashMap<>();
            commonQueryParams.put("gameId", String.valueOf(EPConfig.gameId));
            commonQueryParams.put("deviceId", getDeviceId());
        }
        commonQueryParams.put("userId", EPUserManager.getInstance().getUserId());
        commonQueryParams.put("serverId", EPUserManager.getInstance().getServerId());
        commonQueryParams.put("playerId", EPUserManager.getInstance().getPlayerId());
        return commonQueryParams;
    }

    /**
     * When gaId is already non-empty and the observer is non-null, the observer is called at once
     * and not stored. Otherwise it is queued until setGaId runs.
     */
    public static void addGoogleAdIdObservers(IdObserver idObserver) {
        if (TextUtils.isEmpty(gaId) || idObserver == null) {
            googleAdIdObservers.add(idObserver);
        } else {
            idObserver.onReceived(gaId);
        }
    }

    /**
     * Follows the same rule as addGoogleAdIdObservers, using oaId and setOaId.
     */
    public static void addOaidObservers(IdObserver idObserver) {
        if (TextUtils.isEmpty(oaId) || idObserver == null) {
            oaidObservers.add(idObserver);
        } else {
            idObserver.onReceived(oaId);
        }
    }

    /**
     * Follows the same rule as addGoogleAdIdObservers, using fireInstallId and setFireInstallId.
     */
    public static void addFireInstallIdObservers(IdObserver idObserver) {
        if (TextUtils.isEmpty(fireInstallId) || idObserver == null) {
            fireInstallIdObservers.add(idObserver);
        } else {
            idObserver.onReceived(fireInstallId);
        }
    }
}
