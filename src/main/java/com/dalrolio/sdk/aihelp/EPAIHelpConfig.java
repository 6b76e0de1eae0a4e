/*
 * Holds the AIHelp app key, domain and app id that EPAIHelpHelper passes to the AIHelp library on
 * initialization.
 */
package com.dalrolio.sdk.aihelp;

import com.dalrolio.sdk.service.CustomerServiceConfig;

public class EPAIHelpConfig extends CustomerServiceConfig {
    public String appKey;
    public String domain;
    public String appId;

    public EPAIHelpConfig(String appKey, String domain, String appId) {
        this.appKey = appKey;
        this.domain = domain;
        this.appId = appId;
    }
}
