package com.dalrolio.sdk.email;

public final class R {
    private R() {
    }
}
