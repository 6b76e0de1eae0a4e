/*
 * Holds passport login settings, a type and four boolean flags, on top of SocialConfig, and lets
 * them pass through an Android Parcel. writeToParcel writes only the fields declared here: the int
 * first, then the four flags as single bytes. The Parcel constructor, reached through CREATOR, and
 * readFromParcel read them back in that same order, so a field added to one of the three must be
 * added at the same position in the other two.
 */
package com.dalrolio.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrolio.sdk.social.SocialConfig;

public class PassportConfig extends SocialConfig implements Parcelable {
    public int passportType;
    public boolean hidePwdLogin;
    public boolean allowForeignPhone;
    public boolean canSwitchPassportType;
    public boolean showSetPasswordWindow;

    /**
     * Only the type is set here; the four flags stay false until the caller assigns them.
     */
    public PassportConfig(int passportType) {
        this.passportType = passportType;
    }

    @Override
    public String toString() {
        return "PassportConfig{" +
                "passportType=" + passportType +
                ", hidePwdLogin=" + hidePwdLogin +
                ", allowForeignPhone=" + allowForeignPhone +
                ", canSwitchPassportType=" + canSwitchPassportType +
                ", showSetPasswordWindow=" + showSetPasswordWindow +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.passportType);
        // Each flag is written as 1 for true and 0 for false; readers treat any nonzero byte as
        // true.
        dest.writeByte(this.hidePwdLogin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowForeignPhone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canSwitchPassportType ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSetPasswordWindow ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance rather than creating one, reading the int and then the four
     * flags in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.passportType = source.readInt();
        this.hidePwdLogin = source.readByte() != 0;
        this.allowForeignPhone = source.readByte() != 0;
        this.canSwitchPassportType = source.readByte() != 0;
        this.showSetPasswordWindow = source.readByte() != 0;
    }

    protected PassportConfig(Parcel in) {
        this.passportType = in.readInt();
        this.hidePwdLogin = in.readByte() != 0;
        this.allowForeignPhone = in.readByte() != 0;
        this.canSwitchPassportType = in.readByte() != 0;
        this.showSetPasswordWindow = in.readByte() != 0;
    }

    /**
     * Android's Parcelable machinery looks up this static field to rebuild instances and arrays of
     * them.
     */
    public static final Creator<PassportConfig> CREATOR = new Creator<PassportConfig>() {
        @Override
        public PassportConfig createFromParcel(Parcel source) {
            return new PassportConfig(source);
        }

        @Override
        public PassportConfig[] newArray(int size) {
            return new PassportConfig[size];
        }
    };
}
