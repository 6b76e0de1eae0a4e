/*
 * Copies a string-keyed map into an Android Bundle one entry at a time, choosing the typed put
 * that matches each value's boxed class.
 */
package com.dalrolio.sdk.utils;

import android.os.Bundle;

import java.util.Map;

/**
 * 数据转换工具类
 */
public class Convert {

    /**
     * Map to Bundle, keeping numbers, booleans and strings as their own types. Any other value is
     * put as its text; null values are left out.
     */
    public static Bundle map2Bundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        // A null map gives an empty bundle rather than null, so callers can pass the result on
        // without a check.
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // The instanceof chain tests exact boxed types, so a BigDecimal or AtomicInteger is a
            // Number but matches none of them and falls to the text branch; e.g. new
            // BigDecimal("1.50") is stored as the string "1.50".
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }
}
