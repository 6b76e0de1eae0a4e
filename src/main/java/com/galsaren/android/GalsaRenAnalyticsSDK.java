/*
 * Collects analytics events in memory and uploads them in batches. track builds each event from
 * the ids, the preset and the super properties, adds it to mQueue and, if no flush is pending,
 * schedules one on the single daemon thread. flush drains the queue, has buildContent form the
 * request body and hands it to the RemoteService, putting the events back on failure.
 * enableAutoTrack feeds install, foreground and crash events into the same track path. Two locks
 * are used: this guards the ids and super properties, and mQueue guards the queue and
 * mFlushScheduled.
 */
package com.galsaren.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.galsaren.android.config.GalsaRenConfig;
import com.galsaren.android.encrypt.ElexSecreteKey;
import com.galsaren.android.utils.Base64Coder;
import com.galsaren.android.utils.ElexLog;
import com.galsaren.android.utils.ElexPresetProperties;
import com.galsaren.android.utils.ElexUtils;
import com.galsaren.android.utils.HttpService;
import com.galsaren.android.utils.RemoteService;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics client. Tracked events are queued and, one second after the first of them, posted
 * together to the server url of the config through HttpService, as a form:
 * appId, data (JSON array of the events) and, when encryption is on, keyVersion, key and iv. An
 * encrypted data is AES/CBC with a new key per request, the key itself RSA-encrypted with the
 * config's public key; all three are Base64. Events whose upload fails stay queued for the next
 * upload.
 */
public class GalsaRenAnalyticsSDK {
    private static final String TAG = "GalsaRenAnalytics";
    /**
     * Events tracked within this window after the first one share a single request; later events
     * start a new window.
     */
    private static final long FLUSH_DELAY_MS = 1000;
    /**
     * Upper bound on how long the crash handler blocks the dying thread before passing the
     * exception on.
     */
    private static final long CRASH_FLUSH_TIMEOUT_MS = 5000;
    private static final String PREFS_NAME = "galsaren_analytics";
    private static final String KEY_INSTALLED = "app_installed";
    /**
     * Form parameter name under which flush passes the batch size to the RemoteService, as a
     * string.
     */
    private static final String INTEGRATION_COUNT = "dataCount";

    /**
     * Keyed by token and guarded by its own monitor, since both sharedInstance overloads can be
     * called from any thread.
     */
    private static final Map<String, GalsaRenAnalyticsSDK> sInstances = new HashMap<>();

    public enum AutoTrackEventType {
        APP_INSTALL,
        APP_START,
        APP_END,
        APP_CRASH
    }

    private final GalsaRenConfig mConfig;
    private final RemoteService mRemoteService = new HttpService();
    /**
     * A single thread runs every flush in order, so two uploads never overlap; as a daemon, it
     * does not keep the process alive.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GalsaRenAnalytics");
        thread.setDaemon(true);
        return thread;
    });
    private final List<JSONObject> mQueue = new ArrayList<>();
    /**
     * True from the moment a flush is scheduled until that flush starts draining, so a burst of
     * track calls schedules only one flush.
     */
    private boolean mFlushScheduled;

    /**
     * Ids sent with every event (deviceId, elexId, uid, serverId and the attribution ids).
     */
    private final Map<String, Object> mIds = new LinkedHashMap<>();
    /**
     * Accumulates across setSuperProperties calls and is guarded by this.
     */
    private final JSONObject mSuperProperties = new JSONObject();
    /**
     * Kept outside mIds; it reaches events only as the googleAdId preset property.
     */
    private String mGoogleAdId;

    /**
     * Changed only by ForegroundCallbacks and set to 1 when enableAutoTrack turns on start or end
     * tracking.
     */
    private int mStartedActivities;
    private long mForegroundSince;

    private GalsaRenAnalyticsSDK(GalsaRenConfig config) {
        mConfig = config;
    }

    /**
     * One instance per app id (the config's token).
     */
    public static GalsaRenAnalyticsSDK sharedInstance(GalsaRenConfig config) {
        synchronized (sInstances) {
            // A later call with a known token returns the first instance and ignores the new
            // config object.
            GalsaRenAnalyticsSDK instance = sInstances.get(config.mToken);
            if (instance == null) {
                instance = new GalsaRenAnalyticsSDK(config);
                sInstances.put(config.mToken, instance);
            }
            return instance;
        }
    }

    /**
     * The instance made for this app id, or null when sharedInstance(config) has not made one.
     */
    public static GalsaRenAnalyticsSDK sharedInstance(Context context, String token) {
        synchronized (sInstances) {
            // The context argument is not used; the lookup is by token only.
            return sInstances.get(token);
        }
    }

    public static void enableTrackLog(boolean enable) {
        ElexLog.setEnabled(enable);
    }

    /**
     * APP_INSTALL tracks "app_install" once per install. APP_START and APP_END track "app_start"
     * and "app_end" (with the foreground "duration" in ms) when the app comes to and leaves the
     * foreground; the client is set up from a foreground activity, so that counts as the first
     * start. APP_CRASH tracks "app_crash" for an uncaught exception and waits for its upload
     * before the previous handler runs.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        Context context = mConfig.mContext;
        if (types.contains(AutoTrackEventType.APP_INSTALL)) {
            // The flag is written before the event is tracked, so a later launch never repeats
            // app_install, even if this launch's upload does not get through.
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (!preferences.getBoolean(KEY_INSTALLED, false)) {
                preferences.edit().putBoolean(KEY_INSTALLED, true).apply();
                track("app_install", null);
            }
        }
        boolean trackStart = types.contains(AutoTrackEventType.APP_START);
        boolean trackEnd = types.contains(AutoTrackEventType.APP_END);
        if (trackStart || trackEnd) {
            mStartedActivities = 1;
            // The first app_end measures its duration from this moment.
            mForegroundSince = SystemClock.elapsedRealtime();
            if (trackStart) {
                track("app_start", null);
            }
            ((Application) context).registerActivityLifecycleCallbacks(new ForegroundCallbacks(trackStart, trackEnd));
        }
        if (types.contains(AutoTrackEventType.APP_CRASH)) {
            // The existing handler is captured so the chain continues. Enabling APP_CRASH twice
            // wraps the handler twice, so a crash is then tracked twice.
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                JSONObject properties = new JSONObject();
                try {
                    properties.put("message", String.valueOf(throwable));
                    properties.put("stack", Log.getStackTraceString(throwable));
                } catch (JSONException ignore) {
                }
                // track only queues the event and schedules a delayed flush; the immediate submit
                // below is what sends the event before the process dies.
                track("app_crash", properties);
                try {
                    // get waits at most CRASH_FLUSH_TIMEOUT_MS; a timeout or failure is only
                    // logged, and the previous handler still runs.
                    mExecutor.submit(this::flush).get(CRASH_FLUSH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    ElexLog.e(TAG, "Send crash event failed: " + e);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
    }

    /**
     * The id setters write into mIds under this lock. A null id stays in mIds, but the key is left
     * out of the event, because JSONObject.put with a null value removes the key.
     */
    public synchronized void setDeviceId(String deviceId) {
        mIds.put("deviceId", deviceId);
    }

    public synchronized void setAppsFlyerId(String appsFlyerId) {
        mIds.put("appsFlyerId", appsFlyerId);
    }

    public synchronized void setAdjustId(String adjustId) {
        mIds.put("adjustId", adjustId);
    }

    public synchronized void setFacebookId(String facebookId) {
        mIds.put("facebookId", facebookId);
    }

    public synchronized void setFirebaseId(String firebaseId) {
        mIds.put("firebaseId", firebaseId);
    }

    public synchronized void setGoogleAdId(String googleAdId) {
        mGoogleAdId = googleAdId;
    }

    /**
     * The SDK's user id.
     */
    public synchronized void setElexId(String elexId) {
        mIds.put("elexId", elexId);
    }

    /**
     * The game's player id.
     */
    public synchronized void setUid(String uid) {
        mIds.put("uid", uid);
    }

    public synchronized void setServerId(int serverId) {
        // Stored as an Integer, so it is sent as a JSON number, unlike the string ids.
        mIds.put("serverId", serverId);
    }

    /**
     * Merged into the properties of every event tracked from now on; a key set again is replaced.
     */
    public synchronized void setSuperProperties(JSONObject superProperties) {
        // A JSONException partway through leaves the keys already copied in place.
        try {
            for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                mSuperProperties.put(key, superProperties.get(key));
            }
        } catch (JSONException e) {
            ElexLog.e(TAG, "setSuperProperties error: " + e.getMessage());
        }
    }

    /**
     * Builds a new object on every call from the package name, the secure-settings Android id, the
     * stored ad id and the package info; track calls it for each event. If the package lookup
     * fails, appVersion and installTime keep their default values.
     */
    public synchronized ElexPresetProperties getPublicPresetProperties() {
        Context context = mConfig.mContext;
        ElexPresetProperties presetProperties = new ElexPresetProperties();
        presetProperties.packageName = context.getPackageName();
        presetProperties.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        presetProperties.googleAdId = mGoogleAdId;
        presetProperties.platform = "Android";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            presetProperties.appVersion = packageInfo.versionName;
            presetProperties.installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            ElexLog.e(TAG, "getPackageInfo error: " + e.getMessage());
        }
        return presetProperties;
    }

    /**
     * Queues the event with the ids, the preset and super properties and the given properties
     * (which win over the other two); a null properties adds none.
     */
    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            // This is the wall-clock time of the call, not of the upload, so batched events keep
            // their own times.
            event.put("time", System.currentTimeMillis());
            // distinctId comes from ElexUtils and does not depend on the deviceId set through
            // setDeviceId.
            event.put("distinctId", ElexUtils.getDeviceID(mConfig.mContext));
            JSONObject allProperties = new JSONObject();
            // The lock covers the ids, preset and super properties, so an event never mixes values
            // from concurrent setter calls. It is released before the queue lock is taken, so the
            // two locks are never held together.
            synchronized (this) {
                for (Map.Entry<String, Object> id : mIds.entrySet()) {
                    event.put(id.getKey(), id.getValue());
                }
                ElexPresetProperties preset = getPublicPresetProperties();
                allProperties.put("packageName", preset.packageName);
                allProperties.put("androidId", preset.androidId);
                allProperties.put("googleAdId", preset.googleAdId);
                allProperties.put("platform", preset.platform);
                allProperties.put("appVersion", preset.appVersion);
                allProperties.put("installTime", preset.installTime);
                // Merge order sets precedence: super properties overwrite presets with the same
                // key, and the call's properties overwrite both. For example, a super property
                // platform = "PC" replaces "Android", and track(..., {platform: "iOS"}) then
                // replaces that.
                merge(allProperties, mSuperProperties);
            }
            if (properties != null) {
                merge(allProperties, properties);
            }
            event.put("properties", allProperties);
        } catch (JSONException e) {
            ElexLog.e(TAG, "track " + eventName + " error: " + e.getMessage());
            // An event that fails to build is dropped and never queued.
            return;
        }
        ElexLog.d(TAG, "track: " + event);
        synchronized (mQueue) {
            mQueue.add(event);
            // Only the first event of a window schedules a flush; the rest go out with it.
            if (!mFlushScheduled) {
                mFlushScheduled = true;
                mExecutor.schedule(this::flush, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * The merge is shallow: a key present in both takes the source's value whole, and nested
     * objects are not merged.
     */
    private static void merge(JSONObject target, JSONObject source) throws JSONException {
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }

    /**
     * Posts every queued event in one request; after a failure they are queued again, ahead of
     * newer ones.
     */
    private void flush() {
        List<JSONObject> events;
        synchronized (mQueue) {
            // The flag is cleared under the queue lock before the upload, so an event tracked
            // during the upload schedules its own flush.
            mFlushScheduled = false;
            events = new ArrayList<>(mQueue);
            mQueue.clear();
        }
        if (events.isEmpty()) {
            // This happens when the crash handler's flush has already drained the queue before the
            // scheduled flush runs.
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(INTEGRATION_COUNT, String.valueOf(events.size()));
        try {
            String response = mRemoteService.performRequest(mConfig, buildContent(events), params);
            ElexLog.d(TAG, "Sent " + events.size() + " events, response: " + response);
        } catch (Exception e) {
            ElexLog.e(TAG, "Send " + events.size() + " events failed: " + e);
            synchronized (mQueue) {
                // Inserting at index 0 keeps the retried batch ahead of events queued during the
                // upload. Nothing reschedules here; the retry goes out with the next flush that a
                // track call schedules.
                mQueue.addAll(0, events);
            }
        }
    }

    private String buildContent(List<JSONObject> events) throws Exception {
        String data = new JSONArray(events).toString();
        // appId is always the first form field; a null token becomes an empty value through
        // urlEncode.
        StringBuilder content = new StringBuilder("appId=").append(urlEncode(mConfig.mToken));
        ElexSecreteKey secretKey = mConfig.getSecretKey();
        // Encryption needs all three: the flag, a key object and a non-empty key string. Otherwise
        // the data is sent as plain URL-encoded JSON.
        if (mConfig.isEncrypt() && secretKey != null && !TextUtils.isEmpty(secretKey.publicKey)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // A 128-bit key; each request gets a fresh key and IV, so two batches never share
            // them.
            keyGenerator.init(128);
            SecretKey aesKey = keyGenerator.generateKey();
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(secretKey.publicKey, Base64.DEFAULT)));
            // PKCS#1 v1.5 RSA wraps the 16 raw key bytes; the server needs the private key that
            // matches keyVersion to unwrap them.
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            // keyVersion is an int and needs no encoding. The Base64 fields are URL-encoded
            // because '+', '/' and '=' would otherwise be misread in a form body.
            content.append("&keyVersion=").append(secretKey.version)
                    .append("&key=").append(urlEncode(new String(Base64Coder.encode(rsa.doFinal(aesKey.getEncoded())))))
                    .append("&iv=").append(urlEncode(new String(Base64Coder.encode(iv))))
                    .append("&data=").append(urlEncode(new String(Base64Coder.encode(aes.doFinal(data.getBytes(StandardCharsets.UTF_8))))));
        } else {
            content.append("&data=").append(urlEncode(data));
        }
        return content.toString();
    }

    private static String urlEncode(String value) throws Exception {
        // Null maps to an empty value instead of throwing. The declared exception would only come
        // from an unsupported charset, and Java always supports UTF-8.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Counts started activities: 0 to 1 is a start of the app, 1 to 0 its end.
     */
    private final class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        private final boolean mTrackStart;
        private final boolean mTrackEnd;

        ForegroundCallbacks(boolean trackStart, boolean trackEnd) {
            mTrackStart = trackStart;
            mTrackEnd = trackEnd;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the old count, so only a 0-to-1 step counts as a return
            // to the foreground. Example: A stops (1 to 0, app_end), then B starts (0 to 1,
            // app_start).
            if (mStartedActivities++ == 0) {
                // Reset even when starts are not tracked, because app_end measures its duration
                // from this value.
                mForegroundSince = SystemClock.elapsedRealtime();
                if (mTrackStart) {
                    track("app_start", null);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The pre-decrement compares the new count. The count drops even when app_end is off,
            // so starts and stops stay balanced.
            if (--mStartedActivities == 0 && mTrackEnd) {
                JSONObject properties = new JSONObject();
                try {
                    // Example: foreground from 10000 ms elapsed to a last stop at 70000 ms gives a
                    // duration of 60000.
                    properties.put("duration", SystemClock.elapsedRealtime() - mForegroundSince);
                } catch (JSONException ignore) {
                }
                track("app_end", properties);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
