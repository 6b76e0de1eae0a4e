// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook;

/**
 * The session LoginManager signed in; null when signed out.
 */
public class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        // Always false here; the SDK's token reports true once its expiry date has passed.
        return false;
    }
}
