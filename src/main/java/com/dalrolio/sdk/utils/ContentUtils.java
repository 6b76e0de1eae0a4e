/*
 * Checks user input against fixed regular expressions and builds masked forms of passports for
 * display. Every check goes through matches, so null input is always false. getPassportMask splits
 * a full phone passport with getAreaCode and getPhoneNumber and masks the number with
 * getPhoneNumberMask. It then handles plain numbers, mail addresses and other text, in that order.
 */
package com.dalrolio.sdk.utils;

import android.text.Editable;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 账号、手机号、邮箱、验证码与密码的格式规则，以及展示用的掩码
 * <p>
 * A phone passport is kept in the full form "area number", e.g. "+86 13800000000".
 */
public class ContentUtils {

    /**
     * Mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Number without its area code, as other regions write it.
     */
    private static final Pattern FOREIGN_PHONE = Pattern.compile("^\\d{5,15}$");
    /**
     * A plus sign, 1 to 4 area digits, exactly one space, then 5 to 15 digits. "+86 13800000000"
     * matches; "+86  13800000000" and "86 13800000000" do not.
     */
    private static final Pattern FULL_PHONE = Pattern.compile("^\\+\\d{1,4} \\d{5,15}$");
    /**
     * Whole-string match: a local part of letters, digits and ._%+-, then dot-separated domain
     * labels. The last label needs at least two letters, so a domain ending in ".co" matches and
     * one ending in ".c" does not.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 6 to 20 letters or digits (ep_password_tips).
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    /**
     * Account name of the review-mode login: 6 to 20 letters, digits or underscores.
     */
    private static final Pattern PASSPORT = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    /**
     * The 6-digit verification code sent by text message or mail.
     */
    private static final Pattern AUTH_CODE = Pattern.compile("^\\d{6}$");

    public static boolean hasContent(Editable editable) {
        // Whitespace-only text counts as empty.
        return editable != null && editable.toString().trim().length() > 0;
    }

    public static boolean isValidPassport(String passport) {
        return matches(PASSPORT, passport);
    }

    public static boolean isPassword(String password) {
        return matches(PASSWORD, password);
    }

    public static boolean isValidAuthCode(String code) {
        return matches(AUTH_CODE, code);
    }

    public static boolean isEmail(String email) {
        // 319 = 64 (local part) + 1 + 254 (domain), the longest address the input allows.
        return email != null && email.length() <= 319 && matches(EMAIL, email);
    }

    public static boolean isPhoneNumber(String phone) {
        return matches(PHONE, phone);
    }

    public static boolean isForeignPhoneNumber(String phone) {
        return matches(FOREIGN_PHONE, phone);
    }

    /**
     * The full form "+86 13800000000".
     */
    public static boolean isFullPhoneNumber(String passport) {
        return matches(FULL_PHONE, passport);
    }

    /**
     * "+86 13800000000" gives "+86"; a passport without an area code gives "".
     */
    public static String getAreaCode(String passport) {
        if (passport == null) {
            return "";
        }
        int space = passport.indexOf(' ');
        // space > 0 also rejects a leading space, so " 138" gives "".
        return space > 0 ? passport.substring(0, space).trim() : "";
    }

    /**
     * "+86 13800000000" gives "13800000000"; a passport without an area code comes back as it is.
     */
    public static String getPhoneNumber(String passport) {
        if (passport == null) {
            return "";
        }
        int space = passport.indexOf(' ');
        // The number part is trimmed, so "+86  138" with two spaces still gives "138".
        return space > 0 ? passport.substring(space + 1).trim() : passport.trim();
    }

    /**
     * "13800000000" gives "138****0000": the first 3 and the last 4 digits stay.
     */
    public static String getPhoneNumberMask(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        int length = phone.length();
        // Eight or more characters always get exactly four stars between the first 3 and the last
        // 4, so "123456789012" gives "123****9012".
        if (length >= 8) {
            return phone.substring(0, 3) + "****" + phone.substring(length - 4);
        }
        // 3 to 7 characters keep only the first and the last, so "12345" gives "1***5".
        if (length >= 3) {
            return phone.charAt(0) + stars(length - 2) + phone.charAt(length - 1);
        }
        // One or two characters come back unmasked.
        return phone;
    }

    /**
     * Masks a passport for display: "+86 13800000000" gives "+86 138****0000", "13800000000"
     * gives "138****0000", "alice@mail.example" gives "a***e@mail.example". An account name is
     * shown as it is.
     */
    public static String getPassportMask(String passport) {
        if (TextUtils.isEmpty(passport)) {
            return "";
        }
        // Checked first because the full form contains '+' and a space, which the plain number
        // patterns reject.
        if (isFullPhoneNumber(passport)) {
            return getAreaCode(passport) + " " + getPhoneNumberMask(getPhoneNumber(passport));
        }
        // Covers bare numbers of 5 to 15 digits. Shorter digit strings fall through and are
        // returned as they are.
        if (isPhoneNumber(passport) || isForeignPhoneNumber(passport)) {
            return getPhoneNumberMask(passport);
        }
        int at = passport.indexOf('@');
        // at > 0 needs at least one character before '@'; a leading '@' falls through unmasked.
        if (at > 0) {
            String name = passport.substring(0, at);
            // A one-character name keeps that character and gets three stars, so "a" before the
            // '@' becomes "a***".
            String masked = name.length() == 1 ? name + "***" : name.charAt(0) + "***" + name.charAt(name.length() - 1);
            return masked + passport.substring(at);
        }
        return passport;
    }

    /**
     * Millisecond timestamp as "yyyy-MM-dd HH:mm".
     */
    public static String timestampToDate(long millis) {
        // Formats in the device's default time zone. A new formatter per call means no formatter
        // state is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    private static String stars(int count) {
        // A count of 0 or less gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
