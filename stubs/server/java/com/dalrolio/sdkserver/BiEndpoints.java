// Part of the SDK server stand-in (see SdkServer): the BI (analytics events) endpoints.
package com.dalrolio.sdkserver;

public class BiEndpoints {

    void register(SdkServer server) {
    }
}
