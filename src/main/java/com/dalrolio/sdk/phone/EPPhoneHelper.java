/*
 * Lazily created singleton that adapts an EPPassport login to the BaseSocial interface. init
 * creates and configures the passport, login turns the passport's EPSuperUser into a SocialUser
 * for the listener, and logout forwards to the passport. login before init reports
 * SOCIAL_NOT_INITIALIZE. isConnected always returns false and onActivityResult does nothing.
 */
package com.dalrolio.sdk.phone;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrolio.sdk.EPPassport;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.EPSuperUser;
import com.dalrolio.sdk.PassportConfig;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.ContentUtils;

public class EPPhoneHelper implements BaseSocial<PassportConfig> {
    /**
     * volatile makes sure a thread that sees a non-null value also sees a fully built instance,
     * which the double-checked locking below relies on.
     */
    private volatile static EPPhoneHelper _instance;
    private EPPassport mPassport;

    public static EPPhoneHelper getInstance() {
        if (_instance == null) {
            synchronized (EPPhoneHelper.class) {
                // The second check stops two threads that both passed the outer check from each
                // creating an instance.
                if (_instance == null) {
                    _instance = new EPPhoneHelper();
                }
            }
        }
        return _instance;
    }

    private EPPhoneHelper() {
    }

    @Override
    public void init(Activity context, PassportConfig configuration) {
        // Each call replaces any earlier passport with a new one.
        mPassport = new EPPassport();
        mPassport.initPassport(context, configuration);
    }

    @Override
    public void login(Activity context, SocialAuthListener listener) {
        if (mPassport != null) {
            mPassport.login(context, result -> {
                if (result.getCode() == 0) {
                    final EPSuperUser user = result.getData();
                    final SocialUser socialUser = new SocialUser();
                    socialUser.id = String.valueOf(user.getUserId());

                    // An empty or null user name falls back to ContentUtils.getPassportMask of the
                    // phone number.
                    socialUser.name = TextUtils.isEmpty(user.getUserName()) ? ContentUtils.getPassportMask(user.getPhoneNumber()) : user.getUserName();
                    socialUser.email = user.getEmail();
                    socialUser.accessToken = user.getToken();
                    listener.onAuthFinish(new EPResult<>(result.getCode(), result.getMessage(), socialUser));
                } else {
                    // A failed login passes on the passport's code and message with no user.
                    listener.onAuthFinish(new EPResult<>(result.getCode(), result.getMessage()));
                }
            });
        } else {
            listener.onAuthFinish(new EPResult<>(ECode.SOCIAL_NOT_INITIALIZE, "EPPhoneHelper not init."));
        }
    }

    @Override
    public void logout(Activity context) {
        if (mPassport != null) {
            mPassport.logout(context);
        }
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }

    @Override
    public boolean isConnected(Activity context) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
