/*
 * Holds the analytics settings in one process-wide object that every getInstance call
 * reconfigures. GalsaRenAnalyticsSDK reads mContext and mToken directly, and reads the secret key
 * and encrypt flag when it builds a request. Because the object is shared, a later getInstance
 * call with another app id or url changes what every holder sees.
 */
package com.galsaren.android.config;

import android.content.Context;

import com.galsaren.android.encrypt.ElexSecreteKey;

import javax.net.ssl.SSLSocketFactory;

/**
 * Settings of the analytics client: the app id (token) of the events, the server url they are
 * posted to and the key they are encrypted with.
 */
public class GalsaRenConfig {
    private static GalsaRenConfig sInstance;

    /**
     * Application context; HttpService hands it back to GalsaRenAnalyticsSDK.sharedInstance.
     */
    public Context mContext;
    /**
     * The app id that names this app's events on the server.
     */
    public String mToken;
    private String mServerUrl;
    private ElexSecreteKey mSecretKey;
    /**
     * Off by default; setSecretKey alone does not turn encryption on.
     */
    private boolean mEncrypt;

    private GalsaRenConfig() {
    }

    /**
     * There is one config per process; each call sets its context, app id and server url.
     */
    public static synchronized GalsaRenConfig getInstance(Context context, String appId, String serverUrl) {
        if (sInstance == null) {
            sInstance = new GalsaRenConfig();
        }
        // Only the application context is kept, so the singleton does not hold an activity;
        // enableAutoTrack relies on this when it casts to Application.
        sInstance.mContext = context.getApplicationContext();
        sInstance.mToken = appId;
        sInstance.mServerUrl = serverUrl;
        return sInstance;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    /**
     * No socket factory is configured, so HTTPS uses the platform default.
     */
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    public void setSecretKey(ElexSecreteKey secretKey) {
        mSecretKey = secretKey;
    }

    public ElexSecreteKey getSecretKey() {
        return mSecretKey;
    }

    /**
     * When enabled and a public key is set, the events are sent encrypted.
     */
    public void enableEncrypt(boolean encrypt) {
        mEncrypt = encrypt;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }
}
