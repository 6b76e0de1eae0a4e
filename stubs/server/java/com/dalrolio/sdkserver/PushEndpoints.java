// Part of the SDK server stand-in (see SdkServer): the push token endpoints.
package com.dalrolio.sdkserver;

public class PushEndpoints {

    void register(SdkServer server) {
    }
}
