// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook;

import android.os.Bundle;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Graph API requests, answered on the caller's thread from the account LoginManager signs in
 * (LoginManager.setAccount) and the friends a test adds (addFriend). A token of no signed-in
 * account gets an error. Every request executed stays in {@link #executed}.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray array, GraphResponse response);
    }

    /** Every request executed, oldest first. */
    public static final List<GraphRequest> executed = new ArrayList<>();
    /** The signed-in user's friends, as the Graph API answers them: {id, name, picture{data{url}}}. */
    public static final List<JSONObject> friends = new ArrayList<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /** Adds a friend of the signed-in user. */
    public static void addFriend(String id, String name, String pictureUrl) {
        friends.add(LoginManager.userJson(id, name, null, pictureUrl));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * Returns nothing and answers before returning, where the SDK returns a GraphRequestAsyncTask
     * and calls back later.
     */
    public void executeAsync() {
        synchronized (executed) {
            executed.add(this);
        }
        // The parameters, such as fields, are ignored: the whole account JSON comes back, where
        // the Graph API answers only the fields asked for.
        JSONObject me = LoginManager.accountJson();
        boolean valid = me != null && accessToken != null && me.optString("id").equals(accessToken.getUserId());
        GraphResponse response = new GraphResponse(valid ? null : new FacebookRequestError("Invalid OAuth access token."));
        if (objectCallback != null) {
            objectCallback.onCompleted(valid ? me : null, response);
        } else if (arrayCallback != null) {
            arrayCallback.onCompleted(valid ? new JSONArray(friends) : null, response);
        }
    }
}
