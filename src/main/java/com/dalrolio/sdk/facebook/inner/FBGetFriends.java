/*
 * Reads the signed-in user's friends through a Graph API friends request and turns each entry into
 * a SocialUser. Each SocialUser gets the id, the name, an empty email and the picture URL.
 * getFriends first checks the current access token, then sends the request asynchronously and asks
 * for id, name and picture. Every outcome reaches the listener once through onGetFriendFinish. The
 * nested picture object is read with FBLogin.getAvatarUrl.
 */
package com.dalrolio.sdk.facebook.inner;

import android.app.Activity;
import android.os.Bundle;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.social.OnGetFriendListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 好友：读取当前登录用户中也在玩这款游戏的好友（需要 user_friends 权限）。
 */
public class FBGetFriends {
    private static final String TAG = "FBGetFriends";

    private FBGetFriends() {
    }

    private static final class FBGetFriendsHolder {
        private static final FBGetFriends INSTANCE = new FBGetFriends();
    }

    public static FBGetFriends getInstance() {
        return FBGetFriendsHolder.INSTANCE;
    }

    /**
     * Without a valid Facebook session the listener gets 51003; a failed Graph request gives 51007.
     */
    public void getFriends(Activity activity, OnGetFriendListener listener) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts the same as none, as in FBLogin.isConnected, and no request is
        // sent.
        if (accessToken == null || accessToken.isExpired()) {
            Logger.w(TAG, "Facebook not login, cannot get friends !");
            if (listener != null) {
                listener.onGetFriendFinish(new EPResult<>(ECode.SOCIAL_NOT_AUTH, "Facebook not login !"));
            }
            return;
        }
        GraphRequest request = GraphRequest.newMyFriendsRequest(accessToken, (array, response) -> {
            // The request is still sent when the listener is null; its answer is dropped here.
            if (listener == null) {
                return;
            }
            // A missing array is reported as a failure. An empty array falls through and succeeds
            // with an empty list.
            if (response.getError() != null || array == null) {
                String message = response.getError() != null ? response.getError().getErrorMessage()
                        : "Facebook friends is empty !";
                Logger.e(TAG, "Get facebook friends failed: " + message);
                listener.onGetFriendFinish(new EPResult<>(ECode.SOCIAL_GET_FRIENDS_FAILED, message));
                return;
            }
            List<SocialUser> friends = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped. A missing id or name becomes an
                // empty string through optString.
                JSONObject friend = array.optJSONObject(i);
                if (friend != null) {
                    friends.add(new SocialUser(friend.optString("id"), friend.optString("name"), "",
                            FBLogin.getAvatarUrl(friend)));
                }
            }
            listener.onGetFriendFinish(new EPResult<>(0, "Get facebook friends success !", friends));
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
