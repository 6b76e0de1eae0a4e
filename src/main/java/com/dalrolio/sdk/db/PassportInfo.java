/*
 * Holds one stored account row (type, passport string, password flag, token and last login time).
 * DBManager.fillData builds it from a cursor, and it can cross Android component boundaries as a
 * Parcelable. writeToParcel, readFromParcel and the Parcel constructor all use the same field
 * order, and the boolean travels as a single byte.
 */
package com.dalrolio.sdk.db;

import android.os.Parcel;
import android.os.Parcelable;

public class PassportInfo implements Parcelable {
    private int passportType;
    private String passport;
    private boolean setPwd;
    private String token;
    private long lastLoginTime;

    public PassportInfo(int passportType, String passport, boolean isSetPwd, String token, long lastLoginTime) {
        this.passportType = passportType;
        this.passport = passport;
        this.setPwd = isSetPwd;
        this.token = token;
        this.lastLoginTime = lastLoginTime;
    }

    public int getPassportType() {
        return passportType;
    }

    public String getPassport() {
        return passport;
    }

    public boolean isSetPwd() {
        return setPwd;
    }

    public String getToken() {
        return token;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    @Override
    public String toString() {
        return "PassportInfo{" +
                "passportType=" + passportType +
                ", passport='" + passport + '\'' +
                ", setPwd=" + setPwd +
                ", token='" + token + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in readFromParcel and in the Parcel
        // constructor. Swapping any two fields shifts every later read.
        dest.writeInt(this.passportType);
        dest.writeString(this.passport);
        // Written as 1 or 0 and read back with != 0, so any nonzero byte restores true.
        dest.writeByte(this.setPwd ? (byte) 1 : (byte) 0);
        dest.writeString(this.token);
        dest.writeLong(this.lastLoginTime);
    }

    /**
     * Refills this existing object from a parcel in the same order, overwriting all five fields.
     */
    public void readFromParcel(Parcel source) {
        this.passportType = source.readInt();
        this.passport = source.readString();
        this.setPwd = source.readByte() != 0;
        this.token = source.readString();
        this.lastLoginTime = source.readLong();
    }

    protected PassportInfo(Parcel in) {
        this.passportType = in.readInt();
        this.passport = in.readString();
        this.setPwd = in.readByte() != 0;
        this.token = in.readString();
        this.lastLoginTime = in.readLong();
    }

    /**
     * The framework uses CREATOR to rebuild instances through the protected Parcel constructor;
     * newArray returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<PassportInfo> CREATOR = new Parcelable.Creator<PassportInfo>() {
        @Override
        public PassportInfo createFromParcel(Parcel source) {
            return new PassportInfo(source);
        }

        @Override
        public PassportInfo[] newArray(int size) {
            return new PassportInfo[size];
        }
    };
}
