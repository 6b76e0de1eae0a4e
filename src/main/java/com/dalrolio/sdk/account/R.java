package com.dalrolio.sdk.account;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int ep_regain_verify_code = 2131624212;
        public static final int ep_safe_verify = 2131624216;
        public static final int ep_send_code_hint = 2131624219;
        public static final int ep_btn_verify = 2131624148;
        public static final int ep_toast_send_safe_code_failed = 2131624230;
        public static final int ep_toast_send_safe_code_frequent = 2131624231;
        public static final int ep_toast_send_safe_code_limit = 2131624232;
        public static final int ep_toast_send_safe_code_success = 2131624233;
        public static final int ep_toast_verify_failed_invalid = 2131624234;
        public static final int ep_input_code_hint = 2131624167;
        public static final int ep_phone_verify = 2131624205;   // 短信验证
        public static final int ep_email_verify = 2131624159;   // 邮件验证

        private string() {
        }
    }

    public static final class id {
        public static final int ib_close = 2131231122;  // close
        public static final int ib_back = 2131231120;  // back

        public static final int tv_title = 2131231354;
        public static final int tv_resend = 2131231349;
        public static final int tv_switch_verify = 2131231352;

        public static final int tv_help = 2131231328;
        public static final int et_code = 2131231090;

        public static final int ll_container = 2131231166;
        public static final int btn_verify = 2131231015;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ep_icon_code     = 2131165414;
        public static final int ep_btn_bg_selector     = 2131165381;

        private drawable() {
        }
    }


    public static final class layout {
        public static final int ep_code_verify_layout = 2131427456;

        private layout() {
        }
    }


}
