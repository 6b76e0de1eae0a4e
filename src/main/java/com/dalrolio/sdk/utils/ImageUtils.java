/*
 * Checks whether a content or file uri can be opened for reading, turning every failure into
 * false.
 */
package com.dalrolio.sdk.utils;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * True when the file behind the uri (content:// or file://) can be opened and read.
     */
    public static boolean isFileRead(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        // Only opening is tested: no byte is read, and try-with-resources closes the stream at
        // once.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            Logger.w("ImageUtils", "isFileRead " + uri + ": " + e);
            return false;
        }
    }
}
