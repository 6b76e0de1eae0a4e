package com.dalrolio.sdk.phone;

public final class R {
    private R() {
    }
}
