// Stand-in for the Adjust SDK (com.adjust.sdk, v4 API): the instance behind the static Adjust calls.
package com.adjust.sdk;

public class AdjustInstance {

    public AdjustAttribution getAttribution() {
        return Adjust.attribution;
    }
}
