// Part of the SDK server stand-in (see SdkServer): the switch config, log upload, push token and BI endpoints.
package com.dalrolio.sdkserver;

public class PlatformEndpoints {

    void register(SdkServer server) {
    }
}
