/*
 * Signs the user in with VK as one of the social plugins. init sets up the VK SDK, and login opens
 * VK's login screen asking for the email scope. The answer arrives later through onActivityResult,
 * which the host must forward. finish hands the listener stored by login exactly one result and
 * then clears it, so a late or repeated answer reaches nobody; logout drops the listener as well.
 */
package com.dalrolio.sdk.vk;

import android.app.Activity;
import android.content.Intent;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.social.BaseSocial;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialConfig;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collections;

/**
 * VK 登录：VK 的授权结果通过 onActivityResult 返回（账号模块把 Activity 结果转给每个社交插件）。
 */
public class EPVKHelper implements BaseSocial<SocialConfig> {
    private static final String TAG = "vk_auth";

    /**
     * The listener of the login waiting for VK's answer; each login is answered once.
     */
    private SocialAuthListener mListener;

    /**
     * Holder idiom: the single instance is created when getInstance is first called, and JVM class
     * initialisation makes that thread-safe.
     */
    public static EPVKHelper getInstance() {
        return VKHolder.INSTANCE;
    }

    private static final class VKHolder {
        private static final EPVKHelper INSTANCE = new EPVKHelper();
    }

    private EPVKHelper() {
    }

    @Override
    public void init(Activity activity, SocialConfig config) {
        VK.initialize(activity);
    }

    @Override
    public void login(Activity activity, SocialAuthListener listener) {
        // Stored before VK.login starts; a second login before an answer replaces the first
        // listener, and the first one then never hears back.
        mListener = listener;
        VK.login(activity, Collections.singletonList(VKScope.EMAIL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                // The VK user id becomes the social id, a missing email becomes "", and the other
                // two constructor fields are left empty.
                SocialUser socialUser = new SocialUser(String.valueOf(token.getUserId()), "",
                        token.getEmail() == null ? "" : token.getEmail(), "");
                socialUser.accessToken = token.getAccessToken();
                Logger.d(TAG, "VK login info: " + socialUser);
                finish(new EPResult<>(0, "VK Auth success !", socialUser));
            }

            @Override
            public void onLoginFailed(int errorCode) {
                Logger.d(TAG, "VK login failed ! errorCode=" + errorCode);
                // A cancel gets its own result code so callers can tell it apart from a real
                // failure, whose message carries VK's error code.
                if (errorCode == VKAuthCallback.AUTH_CANCELED) {
                    finish(new EPResult<>(51002, "VK login cancel"));
                } else {
                    finish(new EPResult<>(51001, "VK login failed, errorCode=" + errorCode));
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        mListener = null;
        VK.logout();
    }

    @Override
    public boolean isConnected(Activity activity) {
        return VK.isLoggedIn();
    }

    @Override
    public String getVersion() {
        return "1.6.6.4";
    }

    private void finish(EPResult<SocialUser> result) {
        // The listener is read and cleared before it is called, so a listener that starts a new
        // login inside onAuthFinish keeps the new listener that login stores.
        SocialAuthListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onAuthFinish(result);
        }
    }
}
