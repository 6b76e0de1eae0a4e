/*
 * Adapts Google sign-in to the SDK's BaseSocial interface as one shared instance that owns an
 * EPGoogleCredentialManager. init creates that manager only when the config's web client id is
 * non-empty. login and logout delegate to it; without it, login answers SOCIAL_AUTH_FAILED and
 * logout only logs. Activity results are ignored, and isConnected returns false.
 */
package com.dalrolio.sdk.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.google.auth.EPGoogleConfig;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.SocialAuthListener;

public class EPGoogleHelper implements BaseSocial<EPGoogleConfig> {
    private static final String TAG = "google_auth";

    public static EPGoogleHelper getInstance() {
        return GoogleClientHolder.INSTANCE;
    }

    private static final class GoogleClientHolder {
        private static final EPGoogleHelper INSTANCE = new EPGoogleHelper();
    }

    private EPGoogleCredentialManager mGoogleCredentialManager;

    private EPGoogleHelper() {

    }

    @Override
    public void init(Activity activity, EPGoogleConfig config) {
        String webClientId = config.web_client_id;
        // An empty or null id leaves the manager null, so a later login fails at once instead of
        // starting a request.
        if (!TextUtils.isEmpty(webClientId)) {
            mGoogleCredentialManager = new  EPGoogleCredentialManager();
            mGoogleCredentialManager.init(activity, webClientId);
            Log.i(TAG, "Google signIn init success !");
        } else {
            Log.e(TAG, "Google signIn init failed: webClientId is empty !");
        }
    }

    @Override
    public void login(Activity activity, SocialAuthListener callback) {
        if (mGoogleCredentialManager != null) {
            mGoogleCredentialManager.login(activity, callback);
        } else {
            Log.e(TAG, "Google signIn Not init or init failed !");
            // With a null callback, the failure is only logged.
            if (null != callback) {
                callback.onAuthFinish(new EPResult<>(ECode.SOCIAL_AUTH_FAILED, "Google signIn Not init or init failed !"));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void logout(Activity activity) {
        if (mGoogleCredentialManager != null) {
            mGoogleCredentialManager.GoogleLoginOut();
        } else {
            Log.e(TAG, "Google signIn Not init or init failed !");
        }
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }

    @Override
    public boolean isConnected(Activity activity) {
        return false;
    }
}
