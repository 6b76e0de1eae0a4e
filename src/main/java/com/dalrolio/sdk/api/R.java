package com.dalrolio.sdk.api;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int file_paths = 0x7f110001;
        public static final int network_security_config = 0x7f110005;

        private xml() {
        }
    }
}
