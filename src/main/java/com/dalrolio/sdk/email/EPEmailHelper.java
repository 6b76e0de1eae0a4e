/*
 * Adapts the SDK's email passport login to the common social-login contract through a lazily
 * created singleton. init builds the EPPassport that login and logout use, so it has to be called
 * first. Until then, login reports a not-initialised error and logout does nothing. A successful
 * passport login is converted into a SocialUser and handed to the caller's listener.
 */
package com.dalrolio.sdk.email;

import android.app.Activity;
import android.content.Intent;

import com.dalrolio.sdk.EPPassport;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPSuperUser;
import com.dalrolio.sdk.PassportConfig;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;

public class EPEmailHelper implements BaseSocial<PassportConfig> {
    private EPPassport mPassport;

    private EPEmailHelper() {
    }

    public static EPEmailHelper getInstance() {
        return EPEmailHolder.INSTANCE;
    }

    @Override
    public void init(Activity activity, PassportConfig config) {
        // Each call replaces any earlier EPPassport, so the config from the latest init is the one
        // in effect.
        mPassport = new EPPassport();
        mPassport.initPassport(activity, config);
    }

    @Override
    public void login(Activity activity, SocialAuthListener listener) {
        if (mPassport != null) {
            mPassport.login(activity, authData -> {
                // Code 0 means success, and only then is the returned EPSuperUser read; its id is
                // turned into a string with String.valueOf before it goes into the SocialUser.
                if (authData.getCode() == 0) {
                    EPSuperUser superUser = authData.getData();
                    SocialUser socialUser = new SocialUser();
                    socialUser.id = String.valueOf(superUser.getUserId());
                    socialUser.name = superUser.getUserName();
                    socialUser.email = superUser.getEmail();
                    socialUser.accessToken = superUser.getToken();
                    listener.onAuthFinish(new EPResult<>(authData.getCode(), authData.getMessage(), socialUser));
                } else {
                    // Failures forward the passport's code and message with no user attached.
                    listener.onAuthFinish(new EPResult<>(authData.getCode(), authData.getMessage()));
                }
            });
        } else {
            // Reported through the listener rather than thrown, so callers get the same callback
            // shape as a real login failure.
            listener.onAuthFinish(new EPResult<>(ECode.SOCIAL_NOT_INITIALIZE, "EPEmailHelper not init."));
        }
    }

    @Override
    public void logout(Activity activity) {
        if (mPassport != null) {
            mPassport.logout(activity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }

    @Override
    public boolean isConnected(Activity activity) {
        // Always false, because this helper keeps no connection state to report.
        return false;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation runs once, so concurrent first calls get the same object.
     */
    private static final class EPEmailHolder {
        private static final EPEmailHelper INSTANCE = new EPEmailHelper();
    }
}
