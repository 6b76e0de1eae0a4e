/*
 * Holds the Adjust app token and sandbox flag that EPAdjustHelper.onDeferInit uses to build its
 * AdjustConfig, and makes them Parcelable. writeToParcel writes the token and then the flag; both
 * readers read them back in that same order.
 */
package com.dalrolio.sdk.adjust;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrolio.sdk.event.EventConfig;

public class EPAdjustConfig extends EventConfig implements Parcelable {
    private String appToken;
    private boolean isSandbox;

    public EPAdjustConfig(String appToken, boolean isSandbox) {
        this.appToken = appToken;
        this.isSandbox = isSandbox;
    }

    public String getAppToken() {
        return appToken;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appToken);
        // The flag travels as one byte, 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(this.isSandbox ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites this instance's fields in place, so the read order must match writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.appToken = source.readString();
        this.isSandbox = source.readByte() != 0;
    }

    @SuppressWarnings("WeakerAccess")
    protected EPAdjustConfig(Parcel in) {
        this.appToken = in.readString();
        this.isSandbox = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EPAdjustConfig> CREATOR = new Parcelable.Creator<EPAdjustConfig>() {
        @Override
        public EPAdjustConfig createFromParcel(Parcel source) {
            return new EPAdjustConfig(source);
        }

        @Override
        public EPAdjustConfig[] newArray(int size) {
            return new EPAdjustConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
