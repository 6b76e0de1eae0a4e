/*
 * Carries a signed-in account: its id, session token and timeout, status, server timestamps, login
 * type, and the social accounts bound to it, keyed by bind type. The Parcel constructor and
 * readFromParcel read fields in exactly the order writeToParcel writes them, so any field change
 * must be made in all three. toJson builds a JSON view in which each binding keeps its key as
 * "bindType". Lookups by social type first map the type through EPType.social2BindType, while
 * putBindInfo expects a bind type directly.
 */
package com.dalrolio.sdk.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.dalrolio.sdk.EPType;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EPUser implements Parcelable {
    /**
     * These are the values status holds; a new user starts as NORMAL.
     */
    public @interface AccountStatus {
        int NORMAL = 1;
        int DELETING = 2;
    }

    public static final Creator<EPUser> CREATOR = new Creator<EPUser>() {
        @Override
        public EPUser createFromParcel(Parcel in) {
            return new EPUser(in);
        }

        @Override
        public EPUser[] newArray(int size) {
            return new EPUser[size];
        }
    };
    private long userId = 0L;
    private String token;
    private long timeout;
    private
    @AccountStatus
    int status = AccountStatus.NORMAL;
    private long serverTs;
    private long lastRevokeTs;
    private int loginType;
    /**
     * SparseArray keeps its keys in ascending order, whatever order they were inserted in.
     */
    private SparseArray<SocialUser> binds = new SparseArray<>();

    public EPUser() {
    }

    /**
     * The read order must mirror writeToParcel field by field, or values land in the wrong fields.
     */
    protected EPUser(Parcel in) {
        userId = in.readLong();
        token = in.readString();
        timeout = in.readLong();
        status = in.readInt();
        serverTs = in.readLong();
        lastRevokeTs = in.readLong();
        loginType = in.readInt();
        binds = in.readSparseArray(SocialUser.class.getClassLoader());
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * A missing token comes back as an empty string, never null; toString and toJson use the raw
     * field instead.
     */
    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getServerTs() {
        return serverTs;
    }

    public void setServerTs(long serverTs) {
        this.serverTs = serverTs;
    }

    public long getLastRevokeTs() {
        return lastRevokeTs;
    }

    public void setLastRevokeTs(long lastRevokeTs) {
        this.lastRevokeTs = lastRevokeTs;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * The key is converted from a social type to a bind type before the lookup, unlike
     * putBindInfo.
     */
    public SocialUser getBindInfo(int type) {
        return binds.get(EPType.social2BindType(type));
    }

    public void putBindInfo(int bindType, SocialUser user) {
        binds.put(bindType, user);
    }

    public boolean isBound(int type) {
        return binds.indexOfKey(EPType.social2BindType(type)) >= 0;
    }

    /**
     * No bindings yields TYPE_GUEST (1). Otherwise it returns the largest key, not the most
     * recently added one: after putting keys 7 and then 3, the result is 7.
     */
    public int getLastBindType() {
        if (binds.size() < 1) {
            return EPLoginType.TYPE_GUEST;
        }
        return binds.keyAt(binds.size() - 1);
    }

    /**
     * The live array is returned, so changes made by callers alter this user's bindings.
     */
    public SparseArray<SocialUser> getBinds() {
        return binds;
    }

    @Override
    public String toString() {
        return "EPUser{" +
                "userId=" + userId +
                ", token='" + token + '\'' +
                ", timeout=" + timeout +
                ", status=" + status +
                ", serverTs=" + serverTs +
                ", lastRevokeTs=" + lastRevokeTs +
                ", loginType=" + loginType +
                ", binds=" + binds +
                '}';
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        EPJson.put(object, "userId", userId);
        EPJson.put(object, "token", token);
        // The field timeout is written under the key "tokenTimeout".
        EPJson.put(object, "tokenTimeout", timeout);
        EPJson.put(object, "status", status);
        EPJson.put(object, "serverTs", serverTs);
        EPJson.put(object, "lastRevokeTs", lastRevokeTs);
        EPJson.put(object, "loginType", loginType);

        JSONArray bindsArray = null;
        try {
            bindsArray = new JSONArray();
            int size = binds.size();
            for (int i = 0; i < size; i++) {
                int bindType = binds.keyAt(i);
                SocialUser bindUser = binds.get(bindType);
                JSONObject bindUserObj = bindUser.toJson();
                // Each bound user's JSON gets its array key added, so a reader can rebuild the
                // keyed map.
                bindUserObj.put("bindType", bindType);
                bindsArray.put(bindUserObj);
            }
        } catch (JSONException e) {
            Logger.e("", e);
        }
        EPJson.put(object, "binds", bindsArray);
        return object;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(token);
        dest.writeLong(timeout);
        dest.writeInt(status);
        dest.writeLong(serverTs);
        dest.writeLong(lastRevokeTs);
        dest.writeInt(loginType);
        dest.writeSparseArray(binds);
    }

    /**
     * This replaces every field of an existing instance, binds included, in the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readLong();
        token = in.readString();
        timeout = in.readLong();
        status = in.readInt();
        serverTs = in.readLong();
        lastRevokeTs = in.readLong();
        loginType = in.readInt();
        binds = in.readSparseArray(SocialUser.class.getClassLoader());
    }
}
