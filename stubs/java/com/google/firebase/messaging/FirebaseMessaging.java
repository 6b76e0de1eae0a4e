// Stand-in for Firebase Cloud Messaging (FirebaseMessaging): no FCM service is reachable here. getToken
// answers the token a test sets in `token`, and fails as FCM does without its service while none is set.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {

    /** The token FCM hands out; null makes getToken fail. Set by a test. */
    public static volatile String token;
    /** How often the SDK asked for the token. */
    public static volatile int getTokenCount;

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        getTokenCount++;
        String current = token;
        if (current == null) {
            return Task.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Task.forResult(current);
    }
}
