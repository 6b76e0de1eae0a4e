/*
 * Holds the SDK's settings as shared static fields, filled first from the SDKConfig_Android.json
 * asset and then overridden by the init params. loadConfig reads the asset into one string, hands
 * it to parseJson, which copies each recognised key of each section into its field, and then calls
 * updateConfig even when reading failed with an IOException. updateConfig lets non-empty param
 * values win over the file's base section, writes the merged base values into a copy of the file's
 * JSON, and starts the Logger in a mode chosen by the debug flags. Every field is global and
 * mutable, so a later call overwrites what an earlier one set, and keys missing from the file
 * leave the defaults declared here.
 */
package com.dalrolio.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.dalrolio.sdk.EPEnv;
import com.dalrolio.sdk.EPInitParams;
import com.dalrolio.sdk.EPPackageInfo;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK配置，读取自 SDKConfig_Android.json
 */
public class EPConfig {
    /**
     * base
     */
    public static int env = 1;
    /**
     * Zero means "not given": updateConfig replaces this only with a non-zero params value.
     */
    public static int gameId = 0;
    public static String gameSecret;
    public static String region;
    public static String language;
    public static String channel;
    public static String pkgId;
    /**
     * Unlike most base fields, updateConfig overwrites this from params unconditionally, so the
     * file's keepGuest only survives when params is null.
     */
    public static boolean keepGuest = true;
    public static String globalSDKVersion;
    /**
     * Built only by parseJson, and only when the file has a base section, from the field values at
     * that moment; updateConfig does not rebuild it, so params overrides of region, channel and
     * the like are not reflected here.
     */
    public static EPPackageInfo packageInfo;
    public static String userProtocol;
    public static String privacyPolicy;
    /**
     * Base URL of every SDK server (EPInitParams.setServerUrl). Null keeps the hosts chosen by
     * env and region.
     */
    public static String serverUrl;

    /**
     * BUGLY
     */
    public static String buglyAppId;

    /**
     * firebase
     */
    public static boolean firebaseUseUserId = false;

    /**
     * appsFlyer
     */
    public static String afDevKey;

    /**
     * GP
     */
    public static String googleWebClientId;
    public static String googleIapBase64Key;

    /**
     * ADJ
     */
    public static String appToken_ADJ;
    public static String firstLaunchToken_ADJ;
    public static String launchToken_ADJ;
    public static String loginToken_ADJ;
    public static String completeTutorialToken_ADJ;
    public static String paymentStartToken;
    public static String paymentToken;

    /**
     * 广点通
     */
    public static String userActionSetId;
    public static String appSecretKey;

    /**
     * facebook
     */
    public static String facebookAppId;
    public static String facebookPageId;
    /**
     * Stay 0 unless the facebook section supplies them.
     */
    public static int avatarWidth;
    public static int avatarHeight;
    public static boolean friendsEnable = false;

    /**
     * HugeEngine
     */
    public static String hugeEngineAppId;

    /**
     * 海外客服
     */
    public static String appId_EC;
    public static String appKey_EC;
    public static String domain_EC;

    /**
     * helpShift
     */
    public static String appId_HS;
    public static String appKey_HS;
    public static String domain_HS;

    /**
     * 推特
     */
    public static String twitterConsumerKey;
    public static String twitterConsumerSecret;
    public static String twitterFansPagePath;

    /**
     * vk
     */
    public static String vkAppId;

    /**
     * instagram
     */
    public static String insPagePath;

    /**
     * youtube
     */
    public static String youtubePageChannelId;

    /**
     * bi
     */
    public static String biUrl;
    public static String biAppId;
    public static String biAppIdBox;
    public static String biPublicKey;
    /**
     * Stays 0 unless the bi section supplies publicKeyVersion.
     */
    public static int biPublicKeyVersion;

    /**
     * accountUI
     */
    public static boolean cacheLogin = false;
    /**
     * Default true, as are the other accountUI flags except cacheLogin and switchSocialLogin; a
     * flag changes only if its key is present in the accountUI section.
     */
    public static boolean handleDeleting = true;
    public static boolean handleSocialIdNotMatch = true;
    public static boolean handleSocialNotBindUser = true;
    public static boolean showGuestAtBound = true;
    public static boolean showFacebookLogin = true;
    public static boolean showSwitchAccount = true;
    public static boolean showDeleteAccount = true;
    public static boolean showTermsAndPrivacy = true;
    public static boolean supportUnbind = true;
    public static boolean switchSocialLogin = false;

    /**
     * 配置文件内容
     */
    private static String configContent;
    /**
     * 最终配置文件内容，包含base字段
     */
    private static String finalConfigContent;

    /**
     * Entry point: reads the asset, parses it into the static fields, then applies params. Calling
     * it again re-reads the file over whatever values the fields already hold.
     */
    public static void loadConfig(Context context, EPInitParams params) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // A missing asset throws an IOException, caught below; configContent then stays null
            // (or keeps a value from an earlier call) and parseJson is skipped.
            InputStream inputStream = context.getAssets().open("SDKConfig_Android.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and the lines are joined with no separator; JSON
                // still parses because newlines between tokens are only whitespace.
                stringBuilder.append(line);
            }
            reader.close();
            // Kept raw so updateConfig can later rebuild finalConfigContent from it with the
            // merged base values.
            configContent = stringBuilder.toString();
            parseJson(configContent);
        } catch (IOException e) {
            Logger.e("", e);
        }
        // Applied even when the file could not be read, so the params and the log mode still hold.
        updateConfig(context, params);
    }

    /**
     * Returns the file text exactly as read, without params overrides; null if no read has
     * succeeded.
     */
    public static String getConfigContent() {
        return configContent;
    }

    /**
     * Falls back to the raw file text until updateConfig has run with non-null params;
     * TextUtils.isEmpty treats both null and "" as empty, so either triggers the fallback.
     */
    public static String getFinalConfigContent() {
        return TextUtils.isEmpty(finalConfigContent) ? getConfigContent() : finalConfigContent;
    }

    /**
     * With null params, only the log mode is set and every field keeps its file value; with
     * params, non-empty values override the file and finalConfigContent is rebuilt.
     */
    public static void updateConfig(Context context, EPInitParams params) {
        boolean isDebug = false;
        if (params == null) {
            // The debug decision rests on env as read from the file (or the field default) and on
            // the device-level debug flag for "base"; any env other than PRODUCTION turns on
            // console logging.
            if (env != EPEnv.PRODUCTION || EPDevice.isDeviceDebug("base")) {
                isDebug = true;
            }
        } else {
            isDebug = params.isDebug() || EPDevice.isDeviceDebug("base");
            // Taken from params unconditionally, replacing the file's base.env, so the env used
            // for the log mode below and written into the merged JSON is the params one.
            env = params.getEnv();
            keepGuest = params.isKeepGuest();
            // A params gameId of 0 keeps the file's value; for example file gameId 1001 with
            // params 0 leaves 1001, while params 2002 gives 2002.
            if (params.getGameId() != 0) {
                gameId = params.getGameId();
            }
            // Null or empty strings from params keep the file's value; the same rule holds for
            // language, channel, pkgId, userProtocol and privacyPolicy below.
            if (!TextUtils.isEmpty(params.getRegion())) {
                region = params.getRegion();
            }
            if (!TextUtils.isEmpty(params.getLanguage())) {
                language = params.getLanguage();
            }
            if (!TextUtils.isEmpty(params.getChannel())) {
                channel = params.getChannel();
            }
            if (!TextUtils.isEmpty(params.getPkgId())) {
                pkgId = params.getPkgId();
            }
            if (!TextUtils.isEmpty(params.getUserProtocol())) {
                userProtocol = params.getUserProtocol();
            }
            if (!TextUtils.isEmpty(params.getPrivacyPolicy())) {
                privacyPolicy = params.getPrivacyPolicy();
            }
            // Assigned directly, so a null from params clears any serverUrl set by an earlier
            // call.
            serverUrl = params.getServerUrl();
            // Collects the merged base values; gameSecret is not among the keys written here.
            JSONObject json = new JSONObject();
            EPJson.put(json, "env", env);
            EPJson.put(json, "gameId", gameId);
            EPJson.put(json, "region", region);
            EPJson.put(json, "language", language);
            EPJson.put(json, "channel", channel);
            EPJson.put(json, "pkgId", pkgId);
            EPJson.put(json, "keepGuest", keepGuest);
            EPJson.put(json, "userProtocol", userProtocol);
            EPJson.put(json, "privacyPolicy", privacyPolicy);
            // Parses the raw file text so every non-base section carries over unchanged into the
            // merged JSON.
            JSONObject configJson = EPJson.toJSONObject(getConfigContent());
            EPJson.put(configJson, "base", json);
            // Only this branch sets finalConfigContent, which is why getFinalConfigContent needs
            // its fallback.
            finalConfigContent = configJson.toString();
        }
        // Runs for both branches: debug gives PRINT_BOTH, otherwise PRINT_FILE.
        Logger.init(context, isDebug ? Logger.LogMode.PRINT_BOTH : Logger.LogMode.PRINT_FILE);
    }

    /**
     * Each section and key is read only when present, so absent keys keep their prior values. One
     * JSONException abandons the rest of the parse: sections already read keep their new values
     * while later ones keep old ones.
     */
    public static void parseJson(String configContent) {
        try {
            JSONObject jsonObject = new JSONObject(configContent);
            if (jsonObject.has("base")) {
                // optString yields the nested object's JSON text, which is parsed again; if base
                // holds a non-object such as a plain string, this throws and every later section
                // is skipped.
                JSONObject baseObject = new JSONObject(jsonObject.optString("base"));
                if (baseObject.has("env")) {
                    // optInt coerces numeric strings and falls back to 0 otherwise: "env":"2"
                    // gives 2, "env":"abc" gives 0.
                    env = baseObject.optInt("env");
                }
                if (baseObject.has("gameId")) {
                    gameId = baseObject.optInt("gameId");
                }
                // The file key is "secret", but it lands in gameSecret.
                if (baseObject.has("secret")) {
                    gameSecret = baseObject.optString("secret");
                }
                if (baseObject.has("region")) {
                    region = baseObject.optString("region");
                }
                if (baseObject.has("language")) {
                    language = baseObject.optString("language");
                }
                if (baseObject.has("channel")) {
                    channel = baseObject.optString("channel");
                }
                if (baseObject.has("pkgId")) {
                    pkgId = baseObject.optString("pkgId");
                }
                if (baseObject.has("keepGuest")) {
                    // optBoolean accepts true or the string "true" in any case; any other value,
                    // such as "yes" or 1, gives false.
                    keepGuest = baseObject.optBoolean("keepGuest");
                }
                if (baseObject.has("userProtocol")) {
                    userProtocol = baseObject.optString("userProtocol");
                }
                if (baseObject.has("privacyPolicy")) {
                    privacyPolicy = baseObject.optString("privacyPolicy");
                }
                // Uses the fields as they stand after this section, so a key missing from base
                // contributes its default or an earlier value.
                packageInfo = new EPPackageInfo(gameId, env, region, language, channel, pkgId);
            }
            if (jsonObject.has("facebook")) {
                JSONObject facebookObject = new JSONObject(jsonObject.optString("facebook"));
                if (facebookObject.has("appId")) {
                    facebookAppId = facebookObject.optString("appId");
                }
                if (facebookObject.has("avatarWidth")) {
                    avatarWidth = facebookObject.optInt("avatarWidth");
                }
                if (facebookObject.has("avatarHeight")) {
                    avatarHeight = facebookObject.optInt("avatarHeight");
                }
                if (facebookObject.has("friendsEnable")) {
                    friendsEnable = facebookObject.optBoolean("friendsEnable");
                }
                if (facebookObject.has("pageId")) {
                    facebookPageId = facebookObject.optString("pageId");
                }
            }
            if (jsonObject.has("google")) {
                JSONObject googleObject = new JSONObject(jsonObject.optString("google"));
                if (googleObject.has("webClientId")) {
                    googleWebClientId = googleObject.optString("webClientId");
                }
                // The file key is playIapBase64Key, stored in googleIapBase64Key.
                if (googleObject.has("playIapBase64Key")) {
                    googleIapBase64Key = googleObject.optString("playIapBase64Key");
                }
            }

            if (jsonObject.has("firebase")) {
                JSONObject firebaseObject = new JSONObject(jsonObject.optString("firebase"));
                if (firebaseObject.has("useUserId")) {
                    firebaseUseUserId = firebaseObject.optBoolean("useUserId");
                }
            }
            if (jsonObject.has("bugly")) {
                JSONObject buglyObject = new JSONObject(jsonObject.optString("bugly"));
                if (buglyObject.has("appId")) {
                    buglyAppId = buglyObject.optString("appId");
                }
            }
            if (jsonObject.has("appsFlyer")) {
                JSONObject afObject = new JSONObject(jsonObject.optString("appsFlyer"));
                if (afObject.has("devKey")) {
                    afDevKey = afObject.optString("devKey");
                }
            }
            if (jsonObject.has("adjust")) {
                JSONObject adjustObject = new JSONObject(jsonObject.optString("adjust"));
                if (adjustObject.has("appToken")) {
                    appToken_ADJ = adjustObject.optString("appToken");
                }
                // File keys are bare event names (firstLaunch, launch, login, completeTutorial,
                // paymentStart, payment); the last two land in fields without the _ADJ suffix.
                if (adjustObject.has("firstLaunch")) {
                    firstLaunchToken_ADJ = adjustObject.optString("firstLaunch");
                }
                if (adjustObject.has("launch")) {
                    launchToken_ADJ = adjustObject.optString("launch");
                }
                if (adjustObject.has("login")) {
                    loginToken_ADJ = adjustObject.optString("login");
                }
                if (adjustObject.has("completeTutorial")) {
                    completeTutorialToken_ADJ = adjustObject.optString("completeTutorial");
                }
                if (adjustObject.has("paymentStart")) {
                    paymentStartToken = adjustObject.optString("paymentStart");
                }
                if (adjustObject.has("payment")) {
                    paymentToken = adjustObject.optString("payment");
                }
            }
            if (jsonObject.has("hugeEngine")) {
                JSONObject hugeEngineObject = new JSONObject(jsonObject.optString("hugeEngine"));
                if (hugeEngineObject.has("appId")) {
                    hugeEngineAppId = hugeEngineObject.optString("appId");
                }
            }
            if (jsonObject.has("gdt")) {
                JSONObject gdtObject = new JSONObject(jsonObject.optString("gdt"));
                if (gdtObject.has("userActionSetId")) {
                    userActionSetId = gdtObject.optString("userActionSetId");
                }
                if (gdtObject.has("appSecretKey")) {
                    appSecretKey = gdtObject.optString("appSecretKey");
                }
            }
            // The aiHelp section fills the _EC fields.
            if (jsonObject.has("aiHelp")) {
                JSONObject ecObject = new JSONObject(jsonObject.optString("aiHelp"));
                if (ecObject.has("appId")) {
                    appId_EC = ecObject.optString("appId");
                }
                if (ecObject.has("appKey")) {
                    appKey_EC = ecObject.optString("appKey");
                }
                if (ecObject.has("domain")) {
                    domain_EC = ecObject.optString("domain");
                }
            }
            if (jsonObject.has("helpshift")) {
                JSONObject helpShiftObject = new JSONObject(jsonObject.optString("helpshift"));
                if (helpShiftObject.has("appId")) {
                    appId_HS = helpShiftObject.optString("appId");
                }
                if (helpShiftObject.has("appKey")) {
                    appKey_HS = helpShiftObject.optString("appKey");
                }
                if (helpShiftObject.has("domain")) {
                    domain_HS = helpShiftObject.optString("domain");
                }
            }
            if (jsonObject.has("twitter")) {
                JSONObject twitterObject = new JSONObject(jsonObject.optString("twitter"));
                // The file keys are key and secret, stored in the consumer key and secret fields.
                if (twitterObject.has("key")) {
                    twitterConsumerKey = twitterObject.optString("key");
                }
                if (twitterObject.has("secret")) {
                    twitterConsumerSecret = twitterObject.optString("secret");
                }
                if (twitterObject.has("pagePath")) {
                    twitterFansPagePath = twitterObject.optString("pagePath");
                }
            }

            if (jsonObject.has("vk")) {
                JSONObject vkObject = new JSONObject(jsonObject.optString("vk"));
                if (vkObject.has("appId")) {
                    vkAppId = vkObject.optString("appId");
                }
            }
            if (jsonObject.has("instagram")) {
                JSONObject instagramObject = new JSONObject(jsonObject.optString("instagram"));
                if (instagramObject.has("pagePath")) {
                    insPagePath = instagramObject.optString("pagePath");
                }
            }
            // Key lookup is case-sensitive, so the section must be named "youTube" exactly.
            if (jsonObject.has("youTube")) {
                JSONObject youtubeObject = new JSONObject(jsonObject.optString("youTube"));
                if (youtubeObject.has("channelId")) {
                    youtubePageChannelId = youtubeObject.optString("channelId");
                }
            }
            if (jsonObject.has("bi")) {
                JSONObject biObject = new JSONObject(jsonObject.optString("bi"));
                if (biObject.has("url")) {
                    biUrl = biObject.optString("url");
                }
                if (biObject.has("appId")) {
                    biAppId = biObject.optString("appId");
                }
                if (biObject.has("appIdBox")) {
                    biAppIdBox = biObject.optString("appIdBox");
                }
                if (biObject.has("publicKey")) {
                    biPublicKey = biObject.optString("publicKey");
                }
                if (biObject.has("publicKeyVersion")) {
                    // Same optInt coercion as env: a non-numeric value yields 0.
                    biPublicKeyVersion = biObject.optInt("publicKeyVersion");
                }
            }

            // Each flag keeps its declared default unless its key is present here.
            if (jsonObject.has("accountUI")) {
                JSONObject accountUIObject = new JSONObject(jsonObject.optString("accountUI"));
                if (accountUIObject.has("cacheLogin")) {
                    cacheLogin = accountUIObject.optBoolean("cacheLogin");
                }
                if (accountUIObject.has("handleDeleting")) {
                    handleDeleting = accountUIObject.optBoolean("handleDeleting");
                }
                if (accountUIObject.has("handleSocialIdNotMatch")) {
                    handleSocialIdNotMatch = accountUIObject.optBoolean("handleSocialIdNotMatch");
                }
                if (accountUIObject.has("handleSocialNotBindUser")) {
                    handleSocialNotBindUser = accountUIObject.optBoolean("handleSocialNotBindUser");
                }
                if (accountUIObject.has("showGuestAtBound")) {
                    showGuestAtBound = accountUIObject.optBoolean("showGuestAtBound");
                }
                if (accountUIObject.has("showFacebookLogin")) {
                    showFacebookLogin = accountUIObject.optBoolean("showFacebookLogin");
                }
                if (accountUIObject.has("showSwitchAccount")) {
                    showSwitchAccount = accountUIObject.optBoolean("showSwitchAccount");
                }
                if (accountUIObject.has("showDeleteAccount")) {
                    showDeleteAccount = accountUIObject.optBoolean("showDeleteAccount");
                }
                if (accountUIObject.has("showTermsAndPrivacy")) {
                    showTermsAndPrivacy = accountUIObject.optBoolean("showTermsAndPrivacy");
                }
                if (accountUIObject.has("supportUnbind")) {
                    supportUnbind = accountUIObject.optBoolean("supportUnbind");
                }
                if (accountUIObject.has("switchSocialLogin")) {
                    switchSocialLogin = accountUIObject.optBoolean("switchSocialLogin");
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; the fields assigned before the failure keep their
            // new values.
            Logger.e("", e);
        }
    }
}
