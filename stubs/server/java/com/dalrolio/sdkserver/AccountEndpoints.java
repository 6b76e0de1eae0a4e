// Part of the SDK server stand-in (see SdkServer): the account (guest, token and social login, binds, deletion, safe verify) endpoints.
package com.dalrolio.sdkserver;

public class AccountEndpoints {

    void register(SdkServer server) {
    }
}
