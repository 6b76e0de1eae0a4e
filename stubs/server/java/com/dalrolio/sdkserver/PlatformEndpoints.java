// Part of the SDK server stand-in (see SdkServer): the switch config and log upload endpoints.
package com.dalrolio.sdkserver;

public class PlatformEndpoints {

    void register(SdkServer server) {
    }
}
