// Stand-in for the Adjust SDK (com.adjust.sdk, v4 API): listener of AdjustConfig. The stand-in never calls it, as no server answers.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution adjustAttribution);
}
