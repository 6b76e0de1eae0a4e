// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): keeps the settings it is handed in public static fields a test can read back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** Null until set. */
    public static volatile Boolean limitEventAndDataUsage;
    public static volatile Boolean advertiserIDCollectionEnabled;

    private FacebookSdk() {
    }

    public static void setLimitEventAndDataUsage(Context context, boolean limitEventUsage) {
        limitEventAndDataUsage = limitEventUsage;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean advertiserIDCollectionEnabled) {
        FacebookSdk.advertiserIDCollectionEnabled = advertiserIDCollectionEnabled;
    }
}
