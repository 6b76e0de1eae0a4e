/*
 * Callback a push channel uses to pass on each token it obtains.
 */
package com.dalrolio.sdk.push;

/**
 * Receives a push token and the push platform it belongs to (2 = Firebase).
 */
public interface OnPushTokenListener {

    void onPushToken(int platform, String token);
}
