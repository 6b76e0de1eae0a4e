// Stand-in for the Adjust SDK (com.adjust.sdk, v4 API): the log level of AdjustConfig.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only DEBUG exists here; the SDK's LogLevel also has VERBOSE, INFO, WARN, ERROR and more.
     */
    DEBUG
}
