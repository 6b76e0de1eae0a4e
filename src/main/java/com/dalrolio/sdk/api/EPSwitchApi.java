/*
 * Fetches the remote switch configuration for the cashier and account modules and applies part of
 * it on the client. getSwitchConfig assembles a body from EPConfig, the current user and player in
 * EPUserManager, app details and device identifiers, then hands it to the inherited buildRequest,
 * which signs it and adds headers. The reply goes through the inherited getSwitchConfigCallback,
 * which turns the JSON into an EPResult. On code 0 the cashier section is stored under
 * ECoinConfig, and an account logUpload object starts a log upload, before the caller's callback
 * runs.
 */
package com.dalrolio.sdk.api;

import android.os.Build;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPUserManager;
import com.dalrolio.sdk.data.EPAppData;
import com.dalrolio.sdk.data.EPConfig;
import com.dalrolio.sdk.http.Request;
import com.dalrolio.sdk.upload.UploadLogConfig;
import com.dalrolio.sdk.upload.UploadManager;
import com.dalrolio.sdk.utils.EPDevice;
import com.dalrolio.sdk.utils.EPJson;
import com.dalrolio.sdk.utils.HttpHelper;
import com.dalrolio.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class EPSwitchApi extends EPSwitchAssistant {

    /**
     * Returns the one shared instance; the nested holder class defers construction until the first
     * call, and JVM class initialisation runs that construction exactly once.
     */
    public static EPSwitchApi getApi() {
        return EPSwitchApi.ApiHolder.INSTANCE;
    }

    private static final class ApiHolder {
        private static final EPSwitchApi INSTANCE = new EPSwitchApi();
    }

    /**
     * Private, so getApi is the only way to obtain an instance.
     */
    private EPSwitchApi() {
    }

    /**
     * 获取 switch 接口配置
     */
    public void getSwitchConfig(EPCallback<JSONObject> callback) {
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        params.put("gameId", EPConfig.gameId);
        params.put("region", EPConfig.packageInfo.getRegion());
        // The module list tells the server which sections to return; the success path below reads
        // exactly these two, cashier and account.
        params.put("modules", this.getModules());
        // User and player fields are added only when EPUserManager has them, so a request sent
        // before login carries just appInfo and deviceInfo inside data.
        if (EPUserManager.getUser() != null) {
            data.put("userId", EPUserManager.getUser().getUserId());
        }
        if (EPUserManager.getPlayer() != null) {
            data.put("playerId", EPUserManager.getPlayer().getPlayerId());
            data.put("serverId", EPUserManager.getPlayer().getServerId());
        }
        data.put("appInfo", getAppInfo(EPConfig.gameId));
        data.put("deviceInfo", getDeviceInfo());
        params.put("data", data);

        Request request = this.buildRequest(EPSwitchUrls.getUrl(EPSwitchUrls.Method.GET_SWITCH), params);
        // The lambda receives the EPResult built by getSwitchConfigCallback. Its local work runs
        // before the caller's callback, so the stored config is already in place when the caller
        // is notified.
        HttpHelper.send(request, this.getSwitchConfigCallback((result) -> {
            // Only code 0 triggers storage and log upload; any other code, including the network
            // error code produced by onFailure, goes straight to the caller.
            if (result.getCode() == 0) {
                // 保存 ecoinConfig 配置
                JSONObject cashierConfig = EPJson.optJSONObject(result.getData(), "cashier");
                // Replaces any previously stored ECoinConfig value with the whole cashier object
                // serialised as a string.
                SPUtil.putString(EPAppData.getAppContext(), "ECoinConfig", cashierConfig.toString());

                // 处理 UploadManager 逻辑
                JSONObject accountConfig = EPJson.optJSONObject(result.getData(), "account");
                // The upload starts only when the account section has a logUpload key, and each
                // call creates a new UploadManager.
                if (accountConfig.has("logUpload")) {
                    UploadLogConfig config = new UploadLogConfig(EPJson.optJSONObject(accountConfig, "logUpload"));
                    new UploadManager().uploadLog(config);
                }
            }
            // A null callback is allowed; the storage and upload steps above still run.
            if (callback != null) {
                callback.onComplete(result);
            }
        }));
    }

    /**
     * gameId is sent again as appId. The remaining values come from the running package through
     * EPDevice: its name, package name, version name and integer version code.
     */
    private Map<String, Object> getAppInfo(int gameId) {
        Map<String, Object> appInfo = new HashMap<>();
        appInfo.put("appId", gameId);
        appInfo.put("appName", EPDevice.getAppName(EPAppData.getAppContext()));
        appInfo.put("appPackageName", EPDevice.getAppPackage(EPAppData.getAppContext()));
        appInfo.put("appVersion", EPDevice.getVersionName(EPAppData.getAppContext()));
        appInfo.put("buildVersion", EPDevice.getVersionCodeInt(EPAppData.getAppContext()));
        appInfo.put("sdkVersion", EPAppData.getSdkVersion());
        appInfo.put("channel", EPAppData.getChannel());
        return appInfo;
    }

    private Map<String, Object> getDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("deviceId", EPAppData.getDeviceId());
        deviceInfo.put("gaid", EPAppData.getGaid());
        deviceInfo.put("oaid", EPAppData.getOaid());
        deviceInfo.put("androidId", EPDevice.getAndroidId(EPAppData.getAppContext()));
        deviceInfo.put("fireInstallId", EPAppData.getFireInstallId());
        // Manufacturer and model are joined with one space, so manufacturer "M" and model "X1"
        // give "M X1".
        deviceInfo.put("deviceName", Build.MANUFACTURER + " " + Build.MODEL);
        deviceInfo.put("deviceOS", EPDevice.getOsName());
        // Area and language are read from the default locale on each call, so a locale change
        // between calls shows up in the next request.
        deviceInfo.put("systemArea", EPDevice.getCountryCode(Locale.getDefault()));
        deviceInfo.put("systemLang", EPDevice.getLanguage(Locale.getDefault()));
        deviceInfo.put("systemVersion", EPDevice.getOsVersion());
        return deviceInfo;
    }

    private List<String> getModules() {
        List<String> modules = new ArrayList<>();
        // 目前只需要 cashier 和 account 模块数据
        modules.add("cashier");
        modules.add("account");
        return modules;
    }
}
