// Stand-in for Google Play services' advertising id client (play-services-ads-identifier): Play services cannot be reached here.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Answers the advertising id that a test or the start example set in {@link #id}. With none set
 * there is no Play services to ask, so the lookup fails like on a device without it.
 */
public class AdvertisingIdClient {

    /**
     * The id this device answers; null means Play services is missing.
     */
    public static volatile String id;

    /**
     * Every context the lookup was asked with, for a run to read back.
     */
    public static final java.util.List<Context> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Answers on any thread, unlike Play services, which throws IllegalStateException when this is
     * called on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        requests.add(context);
        String current = id;
        if (current == null) {
            throw new IOException("Google Play services is not available");
        }
        return new Info(current);
    }

    public static final class Info {
        private final String advertisingId;

        public Info(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }
}
