/*
 * Formats millisecond timestamps as text in the device's default time zone and locale, using
 * either a fixed default pattern or a caller's SimpleDateFormat pattern.
 */
package com.dalrolio.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String format(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException to
     * the caller.
     */
    public static String format(long millis, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
