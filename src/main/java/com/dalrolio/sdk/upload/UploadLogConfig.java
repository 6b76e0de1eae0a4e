package com.dalrolio.sdk.upload;

import com.dalrolio.sdk.utils.EPJson;

import org.json.JSONObject;

/**
 * Log upload settings parsed from JSON. version decides whether UploadManager uploads at all.
 */
public class UploadLogConfig {

    private static final String SP_LOG_UPLOAD_VERSION = "log_upload_version";

    public String appId; //  appId

    public String secret; //  secret key

    public int delaySeconds; //  after XX seconds delay upload

    public int version; //  config version, upload only when newer than the stored one


    public int dismissTipsAfterSeconds;//  uploading tips after XX seconds delay dismiss

    public boolean showTips; //  show tips


    public UploadLogConfig() {

    }

    public UploadLogConfig(JSONObject json) {
        parseJsonObject(json);
    }

    public void parseJsonObject(JSONObject json) {
        this.appId = EPJson.optString(json,"appId");
        this.secret = EPJson.optString(json,"secret");
        this.delaySeconds = EPJson.optInt(json, "delaySeconds");
        this.dismissTipsAfterSeconds = EPJson.optInt(json, "dismissTipsAfterSeconds");
        this.version = EPJson.optInt(json, "version");
        // showTips is true only when the key holds exactly 1.
        this.showTips = EPJson.optInt(json, "showTips") == 1;

    }
}
