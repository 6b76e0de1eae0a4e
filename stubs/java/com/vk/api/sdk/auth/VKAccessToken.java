// Stand-in for the VK SDK (com.vk:android-sdk-core): VK cannot be reached here.
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final int userId;
    private final String accessToken;
    private final String email;

    public VKAccessToken(int userId, String accessToken, String email) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.email = email;
    }

    public int getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Null when the user did not share it.
     */
    public String getEmail() {
        return email;
    }
}
