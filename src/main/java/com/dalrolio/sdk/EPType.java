/*
 * Central table of integer ids for the SDK's login modes and plugins: social login, phone and
 * email, channel, payment, attribution and analytics, ads, crash reporting, support, privacy,
 * share and debug. getTypeName turns an id into a display name using a static SparseArray.
 * social2BindType maps a login id to the id used for binding. The EPPlugin enum pairs each plugin
 * id with its name and a fully qualified helper class name. The enum takes its names from
 * getTypeName; this works because calling it initialises EPType completely, filling the table,
 * before it returns.
 */
package com.dalrolio.sdk;

import android.util.SparseArray;

import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.utils.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class EPType {

    /**
     * Source-only typedef that covers exactly the ids EPPlugin has an entry for. It leaves out
     * TYPE_AUTO, TYPE_GUEST, TYPE_LAST_ACCOUNT, TYPE_INSTAGRAM, TYPE_LINE and TYPE_YOUTUBE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EPPluginType {
        /**
         * Each value is copied from the outer constant, so the number is defined in one place
         * only.
         */
        int TYPE_FACEBOOK = EPType.TYPE_FACEBOOK;
        int TYPE_GOOGLE = EPType.TYPE_GOOGLE;
        int TYPE_PLAY_GAMES = EPType.TYPE_PLAY_GAMES;
        int TYPE_TWITTER = EPType.TYPE_TWITTER;
        int TYPE_VK = EPType.TYPE_VK;
        int TYPE_PHONE = EPType.TYPE_PHONE;
        int TYPE_EMAIL = EPType.TYPE_EMAIL;
        int TYPE_CHANNEL = EPType.TYPE_CHANNEL;
        int TYPE_ACCOUNT_UI = EPType.TYPE_ACCOUNT_UI;
        int TYPE_PAYMENT_GOOGLE_PLAY = EPType.TYPE_PAYMENT_GOOGLE_PLAY;
        int TYPE_PAYMENT_ONE_STORE = EPType.TYPE_PAYMENT_ONE_STORE;
        int TYPE_PAYMENT_TRAVELLET = EPType.TYPE_PAYMENT_TRAVELLET;
        int TYPE_ADJUST = EPType.TYPE_ADJUST;
        int TYPE_APPSFLYER = EPType.TYPE_APPSFLYER;
        int TYPE_FIREBASE = EPType.TYPE_FIREBASE;
        int TYPE_BI = EPType.TYPE_BI;
        int TYPE_HUGE_ENGINE = EPType.TYPE_HUGE_ENGINE;
        int TYPE_GDT = EPType.TYPE_GDT;
        int TYPE_CRASHLYTICS = EPType.TYPE_CRASHLYTICS;
        int TYPE_BUGLY = EPType.TYPE_BUGLY;
        int TYPE_AIHELP = EPType.TYPE_AIHELP;
        int TYPE_PRIVACY = EPType.TYPE_PRIVACY;
        int TYPE_SHARE = EPType.TYPE_SHARE;
        int TYPE_DEBUG = EPType.TYPE_DEBUG;
    }

    /**
     * Ids share one int space and must stay distinct, since the names table and EPPlugin look them
     * up by value. TYPE_AUTO (0) is named "System", while TYPE_GUEST and TYPE_LAST_ACCOUNT have no
     * name entry.
     */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_GUEST = 1;
    public static final int TYPE_LAST_ACCOUNT = 2;
    public static final int TYPE_FACEBOOK = 20;
    public static final int TYPE_GOOGLE = 21;
    public static final int TYPE_PLAY_GAMES = 22;
    public static final int TYPE_TWITTER = 26;
    public static final int TYPE_VK = 25;
    public static final int TYPE_PHONE = 11;
    public static final int TYPE_EMAIL = 12;
    public static final int TYPE_CHANNEL = 3;
    /**
     * Private id returned by social2BindType for the channel type; it has no name entry and no
     * plugin.
     */
    private static final int TYPE_CHANNEL_ELEX = 10;
    public static final int TYPE_ACCOUNT_UI = 5;
    public static final int TYPE_PAYMENT_GOOGLE_PLAY = 30;
    public static final int TYPE_PAYMENT_ONE_STORE = 32;
    public static final int TYPE_PAYMENT_TRAVELLET = 10001;
    public static final int TYPE_INSTAGRAM = 220;
    public static final int TYPE_LINE = 222;
    public static final int TYPE_YOUTUBE = 221;
    public static final int TYPE_APPSFLYER = 200;
    public static final int TYPE_ADJUST = 201;
    public static final int TYPE_FIREBASE = 202;
    public static final int TYPE_BI = 203;
    public static final int TYPE_HUGE_ENGINE = 204;
    public static final int TYPE_GDT = 205;
    public static final int TYPE_CRASHLYTICS = 210;
    public static final int TYPE_BUGLY = 211;
    public static final int TYPE_AIHELP = 240;
    public static final int TYPE_PRIVACY = 4;
    public static final int TYPE_SHARE = 150;
    public static final int TYPE_DEBUG = 404;

    /**
     * Id-to-name table filled once by the static block below; SparseArray keys by int without
     * boxing.
     */
    private static final SparseArray<String> names = new SparseArray<>();

    static {
        names.put(EPType.TYPE_FACEBOOK, "Facebook");
        names.put(EPType.TYPE_GOOGLE, "Google");
        names.put(EPType.TYPE_PLAY_GAMES, "PlayGames");
        names.put(EPType.TYPE_TWITTER, "Twitter");
        names.put(EPType.TYPE_VK, "VK");
        names.put(EPType.TYPE_PHONE, "Phone");
        names.put(EPType.TYPE_EMAIL, "Email");
        names.put(EPType.TYPE_CHANNEL, "Channel");
        names.put(EPType.TYPE_ACCOUNT_UI, "AccountUI");
        names.put(EPType.TYPE_PAYMENT_GOOGLE_PLAY, "GooglePlayPay");
        names.put(EPType.TYPE_PAYMENT_ONE_STORE, "OneStorePay");
        names.put(EPType.TYPE_PAYMENT_TRAVELLET, "TravelletPay");
        names.put(EPType.TYPE_INSTAGRAM, "Instagram");
        names.put(EPType.TYPE_LINE, "Line");
        names.put(EPType.TYPE_YOUTUBE, "YouTobe");
        names.put(EPType.TYPE_APPSFLYER, "Appsflyer");
        names.put(EPType.TYPE_FIREBASE, "Firebase");
        names.put(EPType.TYPE_ADJUST, "Adjust");
        names.put(EPType.TYPE_BI, "BI");
        names.put(EPType.TYPE_HUGE_ENGINE, "HugeEngine");
        names.put(EPType.TYPE_GDT, "GDT");
        names.put(EPType.TYPE_CRASHLYTICS, "Crashlytics");
        names.put(EPType.TYPE_BUGLY, "Bugly");
        names.put(EPType.TYPE_AIHELP, "AIHelp");
        names.put(EPType.TYPE_PRIVACY, "Privacy");
        names.put(EPType.TYPE_SHARE, "Share");
        names.put(EPType.TYPE_AUTO, "System");
        names.put(EPType.TYPE_DEBUG, "Debug");
    }

    /**
     * For example, 20 gives "Facebook", while 1 (TYPE_GUEST) has no entry and gives "Unknown 1".
     */
    public static String getTypeName(int type) {
        if (names.get(type)!= null){
            return names.get(type);
        }
        return "Unknown ".concat(String.valueOf(type));
    }

    /**
     * Returns the id to bind with for a login type. Channel (3) becomes the private id 10 only
     * when EPConfig.channel is "elex"; any other channel is logged as an error and gives -1. Every
     * other type passes through unchanged, so 20 stays 20.
     */
    public static int social2BindType(int type) {
        switch (type) {
            case EPType.TYPE_CHANNEL:
                // only the elex channel can be bound
                if ("elex".equals(EPConfig.channel)) {
                    return EPType.TYPE_CHANNEL_ELEX;
                } else {
                    Logger.e(String.format(Locale.US, "Not support '%s' channel !", EPConfig.channel));
                    return -1;
                }
            default:
                return type;
        }
    }

    /**
     * One entry per plugin id. The helper is held as a class name string, so this enum has no
     * compile-time reference to the plugin's class.
     */
    public enum EPPlugin {

        /**
         * Names are resolved once, when the enum initialises, from the table in EPType.
         */
        EP_CHANNEL(EPType.TYPE_CHANNEL, getTypeName(EPType.TYPE_CHANNEL), "com.dalrolio.sdk.channel.EPChannelHelper"),
        EP_FACEBOOK(EPType.TYPE_FACEBOOK, getTypeName(EPType.TYPE_FACEBOOK), "com.dalrolio.sdk.facebook.EPFacebookHelper"),
        EP_GOOGLE(EPType.TYPE_GOOGLE, getTypeName(EPType.TYPE_GOOGLE), "com.dalrolio.sdk.google.EPGoogleHelper"),
        EP_PLAY_GAMES(EPType.TYPE_PLAY_GAMES, getTypeName(EPType.TYPE_PLAY_GAMES), "com.dalrolio.sdk.play.games.EPPlayGamesHelper"),
        EP_TWITTER(EPType.TYPE_TWITTER, getTypeName(EPType.TYPE_TWITTER), "com.dalrolio.sdk.twitter.EPTwitterHelper"),
        EP_VK(EPType.TYPE_VK, getTypeName(EPType.TYPE_VK), "com.dalrolio.sdk.vk.EPVKHelper"),
        EP_PHONE(EPType.TYPE_PHONE, getTypeName(EPType.TYPE_PHONE), "com.dalrolio.sdk.phone.EPPhoneHelper"),
        EP_EMAIL(EPType.TYPE_EMAIL, getTypeName(EPType.TYPE_EMAIL), "com.dalrolio.sdk.email.EPEmailHelper"),
        EP_ACCOUNT_UI(EPType.TYPE_ACCOUNT_UI, getTypeName(EPType.TYPE_ACCOUNT_UI), "com.dalrolio.sdk.account.ui.EPAccountUIHelper"),

        EP_PAYMENT_GOOGLE_PLAY(EPType.TYPE_PAYMENT_GOOGLE_PLAY, getTypeName(EPType.TYPE_PAYMENT_GOOGLE_PLAY), "com.dalrolio.sdk.payment.EPGooglePlayHelper"),
        EP_PAYMENT_ONE_STORE(EPType.TYPE_PAYMENT_ONE_STORE, getTypeName(EPType.TYPE_PAYMENT_ONE_STORE), "com.dalrolio.sdk.payment.EPOneStoreHelper"),
        EP_PAYMENT_TRAVELLET(EPType.TYPE_PAYMENT_TRAVELLET, getTypeName(EPType.TYPE_PAYMENT_TRAVELLET), "com.dalrolio.sdk.payment.EPTravelletHelper"),

        EP_ADJUST(EPType.TYPE_ADJUST, getTypeName(EPType.TYPE_ADJUST), "com.dalrolio.sdk.adjust.EPAdjustHelper"),
        EP_APPSFLYER(EPType.TYPE_APPSFLYER, getTypeName(EPType.TYPE_APPSFLYER), "com.dalrolio.sdk.appsflyer.EPAppsflyerHelper"),
        EP_FIREBASE(EPType.TYPE_FIREBASE, getTypeName(EPType.TYPE_FIREBASE), "com.dalrolio.sdk.firebase.EPFirebaseHelper"),
        EP_BI(EPType.TYPE_BI, getTypeName(EPType.TYPE_BI), "com.dalrolio.sdk.bi.EPAnalyticsHelper"),

        EP_HUGE_ENGINE(EPType.TYPE_HUGE_ENGINE, getTypeName(EPType.TYPE_HUGE_ENGINE), "com.dalrolio.sdk.ad.huge.engine.EPHugeEngineHelper"),
        EP_GDT(EPType.TYPE_GDT, getTypeName(EPType.TYPE_GDT), "com.dalrolio.sdk.ad.gdt.EPGdtHelper"),

        EP_CRASHLYTICS(EPType.TYPE_CRASHLYTICS, getTypeName(EPType.TYPE_CRASHLYTICS), "com.dalrolio.sdk.crashlytics.EPCrashlyticsHelper"),
        EP_BUGLY(EPType.TYPE_BUGLY, getTypeName(EPType.TYPE_BUGLY), "com.dalrolio.sdk.bugly.EPBuglyHelper"),

        EP_AIHELP(EPType.TYPE_AIHELP, getTypeName(EPType.TYPE_AIHELP), "com.dalrolio.sdk.aihelp.EPAIHelpHelper"),

        EP_PRIVACY(EPType.TYPE_PRIVACY, getTypeName(EPType.TYPE_PRIVACY), "com.dalrolio.sdk.privacy.EPPrivacyHelper"),

        EP_DEBUG(EPType.TYPE_DEBUG, getTypeName(EPType.TYPE_DEBUG), "com.dalrolio.sdk.debug.EPDebugHelper"),

        EP_SHARE(EPType.TYPE_SHARE, getTypeName(EPType.TYPE_SHARE), "com.dalrolio.sdk.share.EPShare");

        private final int type;
        private final String name;
        private final String pluginClass;

        EPPlugin(int type, String name, String pluginClass) {
            this.type = type;
            this.name = name;
            this.pluginClass = pluginClass;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPluginClass() {
            return pluginClass;
        }

        /**
         * Linear scan in declaration order that returns the first match, or null for an id without
         * an entry, such as TYPE_INSTAGRAM.
         */
        public static String getPluginClass(int type) {
            for (EPPlugin e : values()) {
                if (e.getType() == type) {
                    return e.getPluginClass();
                }
            }
            return null;
        }

        /**
         * Same scan, but returns the display name. It gives null for ids without an entry even
         * when getTypeName knows them, as with TYPE_AUTO.
         */
        public static String getName(int type) {
            for (EPPlugin e : values()) {
                if (e.getType() == type) {
                    return e.getName();
                }
            }
            return null;
        }

        /**
         * Matches on the helper class name. equals is called on the stored name, so a null
         * argument returns null instead of throwing.
         */
        public static String getName(String className) {
            for (EPPlugin e : values()) {
                if (e.getPluginClass().equals(className)) {
                    return e.getName();
                }
            }
            return null;
        }
    }
}
