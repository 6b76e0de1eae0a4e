/*
 * Event config subclass that adds the BI app id and base url. Both are set once in the constructor
 * and read back through getters, and neither is checked for null.
 */
package com.dalrolio.sdk.bi;

import com.dalrolio.sdk.event.EventConfig;

/**
 * BI channel config: the BI app id and the url its events are posted to.
 */
public class EPAnalyticsConfig extends EventConfig {
    private final String appId;
    private final String baseUrl;

    public EPAnalyticsConfig(String appId, String baseUrl) {
        this.appId = appId;
        this.baseUrl = baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
