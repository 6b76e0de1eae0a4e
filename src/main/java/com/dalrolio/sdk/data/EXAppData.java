package com.dalrolio.sdk.data;

public class EXAppData {

    /**
     * Hard-coded literal, independent of the config file and globalSDKVersion.
     */
    public static String getSdkVersion() {
        return "1.6.6.4";
    }
}
