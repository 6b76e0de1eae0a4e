/*
 * Drives Facebook sign-in and then fetches the user's profile. initialize builds the permission
 * list and registers the LoginManager callback on the shared CallbackManager. login then either
 * reuses a valid token or starts Facebook's login screen. Both routes meet in requestUserInfo,
 * which asks the Graph API for id, name, email and a sized picture; every outcome goes through
 * finish. Only one listener is held at a time, so a second login before the first is answered
 * replaces it, and the first listener is never called.
 */
package com.dalrolio.sdk.facebook.inner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 登录：授权后用 Graph API 读取 id、名字、邮箱与头像。CallbackManager 由分享与游戏邀请共用，
 * 所以 onActivityResult 只需转给这里。
 */
public class FBLogin {
    private static final String TAG = "FBLogin";

    /**
     * onActivityResult never creates this manager, so results forwarded before the first
     * getCallbackManager call are dropped.
     */
    private CallbackManager mCallbackManager;
    /**
     * Holds only the caller of the latest login; finish and release clear it.
     */
    private SocialAuthListener mListener;
    /**
     * initialize fills this list and login passes it as the read permissions, so it stays empty
     * until initialize runs.
     */
    private final List<String> mPermissions = new ArrayList<>();
    /**
     * 0 leaves the avatar at Facebook's default size.
     */
    private int mAvatarWidth;
    private int mAvatarHeight;

    private FBLogin() {
    }

    private static final class FBLoginHolder {
        private static final FBLogin INSTANCE = new FBLogin();
    }

    public static FBLogin getInstance() {
        return FBLoginHolder.INSTANCE;
    }

    public CallbackManager getCallbackManager() {
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
        }
        return mCallbackManager;
    }

    /**
     * @param isNeedFriends also asks for the friend list permission
     */
    public void initialize(Activity activity, boolean isNeedFriends) {
        // Clearing first keeps a repeated initialize from adding the same permissions twice.
        mPermissions.clear();
        mPermissions.add("public_profile");
        mPermissions.add("email");
        if (isNeedFriends) {
            mPermissions.add("user_friends");
        }
        LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The login is not answered yet; the listener hears back only after the profile
                // request completes.
                requestUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "Facebook login cancel !");
                finish(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Facebook login cancel !"));
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e(TAG, "Facebook login exception: " + error);
                finish(new EPResult<>(ECode.SOCIAL_AUTH_FAILED, error.getMessage()));
            }
        });
    }

    /**
     * A still valid session is used as it is; otherwise Facebook's login runs.
     */
    public void login(Activity activity, SocialAuthListener listener) {
        mListener = listener;
        // A reused session skips Facebook's screen, so it never asks for permissions added after
        // it was granted, such as user_friends from a later initialize.
        if (isConnected()) {
            requestUserInfo(AccessToken.getCurrentAccessToken());
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, mPermissions);
        }
    }

    public boolean isConnected() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Signs out of Facebook and drops a login still waiting for its answer.
     */
    public void release() {
        mListener = null;
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setAvatarSize(int width, int height) {
        mAvatarWidth = width;
        mAvatarHeight = height;
    }

    private void requestUserInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            // A Graph error and a missing object both end as SOCIAL_AUTH_FAILED; only the error
            // case carries Facebook's message.
            if (response.getError() != null || object == null) {
                String message = response.getError() != null ? response.getError().getErrorMessage()
                        : "Facebook user info is empty !";
                Logger.e(TAG, "Facebook request user info failed: " + message);
                finish(new EPResult<>(ECode.SOCIAL_AUTH_FAILED, message));
                return;
            }
            SocialUser socialUser = new SocialUser(object.optString("id"), object.optString("name"),
                    object.optString("email"), getAvatarUrl(object));
            // The token string travels with the user. The email is an empty string when Facebook
            // returns none.
            socialUser.accessToken = accessToken.getToken();
            Logger.d(TAG, "Facebook login info: " + socialUser);
            finish(new EPResult<>(0, "Facebook Auth success !", socialUser));
        });
        Bundle parameters = new Bundle();
        // The picture part is read from the current avatar size here, so setAvatarSize takes
        // effect only if it is called before login.
        parameters.putString("fields", "id,name,email," + getPictureField());
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * For example, width 200 and height 100 ask for "picture.width(200).height(100)".
     */
    private String getPictureField() {
        // With neither size above 0 the field stays plain "picture"; a width of 150 alone gives
        // "picture.width(150)".
        StringBuilder field = new StringBuilder("picture");
        if (mAvatarWidth > 0) {
            field.append(".width(").append(mAvatarWidth).append(')');
        }
        if (mAvatarHeight > 0) {
            field.append(".height(").append(mAvatarHeight).append(')');
        }
        return field.toString();
    }

    /**
     * The Graph API answers the picture as {"picture":{"data":{"url":...}}}.
     */
    static String getAvatarUrl(JSONObject user) {
        JSONObject picture = user.optJSONObject("picture");
        JSONObject data = picture == null ? null : picture.optJSONObject("data");
        // Returns an empty string, never null, when picture or data is missing.
        return data == null ? "" : data.optString("url");
    }

    /**
     * Each login is answered once.
     */
    private void finish(EPResult<SocialUser> result) {
        // The listener is cleared before it is called. A listener that starts a new login from
        // onAuthFinish therefore keeps its new registration.
        SocialAuthListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onAuthFinish(result);
        }
    }
}
