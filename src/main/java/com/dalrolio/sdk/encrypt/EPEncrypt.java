/*
 * Groups hex hashing helpers written in plain Java with native string encryption, decryption,
 * device checks and signing loaded from the encrypt library. md5 is hash with the MD5 algorithm,
 * and hash turns the digest bytes into lowercase hex through convertToHex.
 */
package com.dalrolio.sdk.encrypt;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public class EPEncrypt {
    public static final int Account = 1;
    public static final int Passport = 2;
    public static final int Payment = 3;
    public static final int CashDesk = 4;
    public static final int Push = 5;
    public static final int SwitchConfig = 6;
    private static final String TAG = "EPEncrypt";

    static {
        // A load failure is only logged, so the class still initialises; the native methods then
        // throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("encrypt");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load encrypt library. " + e.getMessage());
        }
    }

    public static String md5(String value) {
        return hash(value, "MD5");
    }

    public static String hash(String value, String algorithm) {
        String hashed = null;

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] data = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            hashed = convertToHex(data);
        } catch (Exception e) {
            Log.e("EPEncrypt", Log.getStackTraceString(e));
        }

        return hashed;
    }

    public static String convertToHex(byte[] data) {
        // Signum 1 reads the bytes as a positive number, and a width of two hex digits per byte
        // keeps leading zeros: the bytes 0x0A 0xFF give the format %04x and the text 0aff rather
        // than aff.
        BigInteger bigInteger = new BigInteger(1, data);
        String hex = "%0" + (data.length << 1) + "x";
        return String.format(Locale.US, hex, bigInteger);
    }

    public native String stringFromJNI();

    public static native String encrypt(String value);

    public static native String decrypt(String value);

    public static native boolean checkDeviceDebug(String value);

    /**
     * The key is tagged with Module, a source-only marker with no members, so it restricts nothing
     * at run time.
     */
    public static native String signs(@Module int key, String value);

    @Retention(RetentionPolicy.SOURCE)
    public @interface Module {
    }
}
