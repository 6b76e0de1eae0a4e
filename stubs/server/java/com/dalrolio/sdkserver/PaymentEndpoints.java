// Part of the SDK server stand-in (see SdkServer): the payment (products, orders, verification) endpoints.
package com.dalrolio.sdkserver;

public class PaymentEndpoints {

    void register(SdkServer server) {
    }
}
