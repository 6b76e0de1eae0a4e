/*
 * Parcelable login result for a passport user: id, name, token, timeout, password flag, phone and
 * email details, and a nested Authentication record. writeToParcel, the Parcel constructor and
 * readFromParcel must use the same field order, because a parcel is read back by position.
 * Authentication travels inside the same parcel through its own CREATOR.
 */
package com.dalrolio.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EPSuperUser implements Parcelable {

    private long userId;
    private String userName;
    private String token;
    private long timeout;
    private boolean setPwd;

    private String areaCode;
    private String phoneNumber;
    private String email;

    /**
     * May be null; writeParcelable and readParcelable carry a null through the parcel.
     */
    private Authentication authentication;

    public EPSuperUser(){
        this.userId = 0;
    }

    /**
     * Reads in the exact order writeToParcel writes. The boolean travels as one byte, and any
     * non-zero value means true.
     */
    protected EPSuperUser(Parcel in) {
        userId = in.readLong();
        userName = in.readString();
        token = in.readString();
        timeout = in.readLong();
        setPwd = in.readByte() != 0;
        areaCode = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        authentication = in.readParcelable(Authentication.class.getClassLoader());
    }

    /**
     * Required by Parcelable so that readers of a Parcel or Bundle can rebuild instances, such as
     * the currentUser that EPPassport puts in a bundle.
     */
    public static final Creator<EPSuperUser> CREATOR = new Creator<EPSuperUser>() {
        @Override
        public EPSuperUser createFromParcel(Parcel in) {
            return new EPSuperUser(in);
        }

        @Override
        public EPSuperUser[] newArray(int size) {
            return new EPSuperUser[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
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

    /**
     * When false, handleSetPassword in EPPassport considers showing the set-password window.
     */
    public boolean isSetPwd() {
        return setPwd;
    }

    public void setSetPwd(boolean setPwd) {
        this.setPwd = setPwd;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns null when the number is null or empty. A missing area code falls back to "+86":
     * number "5550100" with no area code gives "+86 5550100", and with area code "+1" gives "+1
     * 5550100".
     */
    public String getFullPhoneNumber() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            String areaCode = TextUtils.isEmpty(this.areaCode) ? "+86 " : this.areaCode.concat(" ");
            return areaCode.concat(phoneNumber);
        }
        return null;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public String toString() {
        return "EPSuperUser{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", timeout=" + timeout +
                ", setPwd=" + setPwd +
                ", areaCode='" + areaCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", email='" + email + '\'' +
                ", authentication=" + authentication +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract for both readers. A new field has to go at the same
     * position in this method, the Parcel constructor and readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(token);
        dest.writeLong(timeout);
        dest.writeByte((byte) (setPwd ? 1 : 0));
        dest.writeString(areaCode);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        // Writes the Authentication's class name and then its contents, or a null marker when it
        // is absent.
        dest.writeParcelable(authentication, flags);
    }

    /**
     * Overwrites this instance's fields from a parcel in write order, so an existing object can be
     * refilled.
     */
    public void readFromParcel(Parcel source) {
        userId = source.readLong();
        userName = source.readString();
        token = source.readString();
        timeout = source.readLong();
        setPwd = source.readByte() != 0;
        areaCode = source.readString();
        phoneNumber = source.readString();
        email = source.readString();
        authentication = source.readParcelable(Authentication.class.getClassLoader());
    }

    /**
     * Age-check record carried inside EPSuperUser. Its two readers must also match the order of
     * its writeToParcel.
     */
    public static class Authentication implements Parcelable{
       
        public int status;                 //see EPAuthStatus
        public boolean adult;              //true:adult false:minor
        public long serverTime;
        public int remainTime;
        public int birthday;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            // adult is stored as one byte: 1 for true, 0 for false.
            dest.writeByte(this.adult ? (byte) 1 : (byte) 0);
            dest.writeLong(this.serverTime);
            dest.writeInt(this.remainTime);
            dest.writeInt(this.birthday);
        }

        /**
         * Refills an existing instance in the same order as writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.status = source.readInt();
            this.adult = source.readByte() != 0;
            this.serverTime = source.readLong();
            this.remainTime = source.readInt();
            this.birthday = source.readInt();
        }

        public Authentication() {
        }

        protected Authentication(Parcel in) {
            this.status = in.readInt();
            this.adult = in.readByte() != 0;
            this.serverTime = in.readLong();
            this.remainTime = in.readInt();
            this.birthday = in.readInt();
        }

        public static final Creator<Authentication> CREATOR = new Creator<Authentication>() {
            @Override
            public Authentication createFromParcel(Parcel source) {
                return new Authentication(source);
            }

            @Override
            public Authentication[] newArray(int size) {
                return new Authentication[size];
            }
        };

        /**
         * Values for status. A new Authentication holds 0, UNAUTHENTICATED, until data is read
         * into it.
         */
        public static class EPAuthStatus{
            public static final int UNAUTHENTICATED = 0;
            public static final int AUTHENTICATED = 1;
            public static final int AUTHENTICATING = 2;
            public static final int AUTHENTICATE_FAILED = 3;
        }

        @Override
        public String toString() {
            return "Authentication{" +
                    "status=" + status +
                    ", adult=" + adult +
                    ", serverTime=" + serverTime +
                    ", remainTime=" + remainTime +
                    ", birthday=" + birthday +
                    '}';
        }
    }
}
