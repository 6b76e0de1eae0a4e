// Part of the SDK server stand-in (see SdkServer): the passport (phone, e-mail and review-mode account login, passwords) endpoints.
package com.dalrolio.sdkserver;

public class PassportEndpoints {

    void register(SdkServer server) {
    }
}
