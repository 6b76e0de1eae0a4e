/*
 * Wraps android.util.Base64 to return chars, which buildContent turns back into a String for URL
 * encoding.
 */
package com.galsaren.android.utils;

import android.util.Base64;

public class Base64Coder {

    /**
     * Standard Base64 with padding and without line breaks.
     */
    public static char[] encode(byte[] in) {
        return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
    }
}
