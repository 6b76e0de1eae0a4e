/*
 * Plain holder of the app and device fields that every event carries; it has no logic of its own.
 */
package com.galsaren.android.utils;

/**
 * Properties of the app and device that every event carries.
 */
public class ElexPresetProperties {
    public String packageName;
    public String androidId;
    public String googleAdId;
    public String platform;
    public String appVersion;
    /**
     * First install time, in milliseconds since the epoch.
     */
    public long installTime;
}
