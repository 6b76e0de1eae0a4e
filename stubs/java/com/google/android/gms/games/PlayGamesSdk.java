// Stand-in for Google Play Games Services v2 (play-services-games-v2): Play Games cannot be reached here.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    /** Whether initialize was called. */
    public static boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
