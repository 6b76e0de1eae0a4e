package com.dalrolio.sdk.adjust;

public final class R {
    private R() {}
}
