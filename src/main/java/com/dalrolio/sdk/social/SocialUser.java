/*
 * Holds a social account's id, name, email, avatar and access token, and converts it to a Parcel
 * for passing between Android components or to a JSON object. Fields start as empty strings, and
 * the four-argument constructor leaves accessToken empty.
 */
package com.dalrolio.sdk.social;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalrolio.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialUser implements Parcelable {
    public String id = "";
    public String name = "";
    public String email = "";
    public String avatar = "";
    public String accessToken = "";

    public SocialUser() {

    }

    /**
     * Any argument may be null, and a null then replaces the empty-string default.
     */
    public SocialUser(String id, String name, String email, String avatar) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.avatar = avatar;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    protected SocialUser(Parcel in) {
        id = in.readString();
        name = in.readString();
        email = in.readString();
        avatar = in.readString();
        accessToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(accessToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SocialUser> CREATOR = new Creator<SocialUser>() {
        @Override
        public SocialUser createFromParcel(Parcel in) {
            return new SocialUser(in);
        }

        @Override
        public SocialUser[] newArray(int size) {
            return new SocialUser[size];
        }
    };

    @Override
    public String toString() {
        return "SocialUser{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }

    /**
     * accessToken is added only when it is non-empty, so the JSON leaves it out for users built
     * without a token. A null id, name, email or avatar also ends up absent, because Android's
     * JSONObject.put removes the key for a null value. On JSONException the error is logged and
     * the partly filled object is returned.
     */
    public JSONObject toJson() {
        JSONObject user = null;
        try {
            user = new JSONObject();
            user.put("id", id);
            user.put("name", name);
            user.put("email", email);
            user.put("avatar", avatar);
            if (!TextUtils.isEmpty(accessToken))
                user.put("accessToken", accessToken);
        } catch (JSONException e) {
            Logger.e("", e);
        }
        return user;
    }
}
