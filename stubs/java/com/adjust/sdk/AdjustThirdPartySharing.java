// Stand-in for the Adjust SDK (com.adjust.sdk, v4 API): one third-party sharing setting with its granular options, in public fields.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustThirdPartySharing {
    /** Null keeps the current sharing state. */
    public final Boolean isEnabled;
    /** Options by partner name, then by key. */
    public final Map<String, Map<String, String>> granularOptions = new LinkedHashMap<>();

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void addGranularOption(String partnerName, String key, String value) {
        Map<String, String> options = granularOptions.get(partnerName);
        if (options == null) {
            options = new LinkedHashMap<>();
            granularOptions.put(partnerName, options);
        }
        options.put(key, value);
    }
}
