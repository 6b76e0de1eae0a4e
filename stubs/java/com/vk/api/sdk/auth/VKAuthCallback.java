// Stand-in for the VK SDK (com.vk:android-sdk-core): VK cannot be reached here.
package com.vk.api.sdk.auth;

public interface VKAuthCallback {
    int AUTH_CANCELED = 1;

    void onLogin(VKAccessToken token);

    void onLoginFailed(int errorCode);
}
