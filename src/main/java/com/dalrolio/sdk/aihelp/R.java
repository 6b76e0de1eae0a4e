package com.dalrolio.sdk.aihelp;

public final class R {
    private R() {}
}
