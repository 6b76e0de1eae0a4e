package com.dalrolio.sdk.passport;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int ep_btn_bg_selector = 0x7f0700c5;

        public static final int ep_checkbox_checked = 0x7f0700d0;

        public static final int ep_checkbox_selector = 0x7f0700d1;

        public static final int ep_checkbox_unchecked = 0x7f0700d2;

        public static final int ep_icon_add = 0x7f0700e1;

        public static final int ep_icon_clear = 0x7f0700e3;

        public static final int ep_icon_code = 0x7f0700e6;

        public static final int ep_icon_dropdown = 0x7f0700e8;

        public static final int ep_icon_email = 0x7f0700e9;

        public static final int ep_icon_id_card = 0x7f0700ee;

        public static final int ep_icon_name = 0x7f0700ef;

        public static final int ep_icon_password = 0x7f0700f0;

        public static final int ep_icon_phone = 0x7f0700f1;

        public static final int ep_icon_reduce = 0x7f0700f5;

        public static final int ep_icon_right = 0x7f0700f6;

        public static final int ep_icon_selected = 0x7f0700f7;

        public static final int ep_logo = 0x7f070100;

        public static final int ep_logout_shape_bg = 0x7f070101;

        public static final int ep_text_shape_bg = 0x7f070106;

        private drawable() {
        }
    }

    public static final class id {

        public static final int btn_ensure = 0x7f080121;

        public static final int btn_enter_game = 0x7f080122;

        public static final int btn_login = 0x7f080123;

        public static final int btn_next = 0x7f080124;

        public static final int btn_register = 0x7f080126;

        public static final int cb_protocol = 0x7f08012f;

        public static final int content = 0x7f080146;

        public static final int et_area = 0x7f080171;

        public static final int et_code = 0x7f080172;

        public static final int et_passport = 0x7f080173;

        public static final int et_password = 0x7f080174;

        public static final int et_password_again = 0x7f080175;

        public static final int function = 0x7f080183;

        public static final int ib_back = 0x7f080190;

        public static final int ib_clear = 0x7f080191;

        public static final int ib_close = 0x7f080192;

        public static final int ib_delete = 0x7f080193;

        public static final int ib_dropdown = 0x7f080194;

        public static final int iv_add = 0x7f0801a4;

        public static final int iv_logo = 0x7f0801aa;

        public static final int iv_mark = 0x7f0801ab;

        public static final int iv_select_state = 0x7f0801ac;

        public static final int layout_root = 0x7f0801b4;

        public static final int ll_container = 0x7f0801be;

        public static final int ll_content = 0x7f0801bf;

        public static final int ll_protocol = 0x7f0801c1;

        public static final int rl_password = 0x7f0801fc;

        public static final int rl_phone = 0x7f0801fd;

        public static final int rl_real_name_auth = 0x7f0801fe;

        public static final int tv_add = 0x7f080256;

        public static final int tv_auth_status = 0x7f080257;

        public static final int tv_code = 0x7f08025a;

        public static final int tv_code_login = 0x7f08025b;

        public static final int tv_content = 0x7f08025d;

        public static final int tv_get_code = 0x7f08025f;

        public static final int tv_help = 0x7f080260;

        public static final int tv_last_login_time = 0x7f080261;

        public static final int tv_last_time = 0x7f080262;

        public static final int tv_logout = 0x7f080264;

        public static final int tv_mark = 0x7f080265;

        public static final int tv_name = 0x7f080267;

        public static final int tv_passport = 0x7f080268;

        public static final int tv_password = 0x7f080269;

        public static final int tv_password_status = 0x7f08026a;

        public static final int tv_phone = 0x7f08026b;

        public static final int tv_phone_status = 0x7f08026c;

        public static final int tv_protocol = 0x7f08026e;

        public static final int tv_register = 0x7f080274;

        public static final int tv_resend = 0x7f080275;

        public static final int tv_reset_password = 0x7f080276;

        public static final int tv_switch = 0x7f080277;

        public static final int tv_tips = 0x7f080279;

        public static final int tv_title = 0x7f08027a;

        public static final int view_anchor = 0x7f080283;

        public static final int view_line = 0x7f080284;

        private id() {
        }
    }

    public static final class layout {

        public static final int ep_audit_login_layout = 0x7f0b007c;

        public static final int ep_audit_register_layout = 0x7f0b007d;

        public static final int ep_audit_reset_password_layout = 0x7f0b007e;

        public static final int ep_code_login_layout = 0x7f0b007f;

        public static final int ep_easy_login_item_footer_layout = 0x7f0b0084;

        public static final int ep_easy_login_item_layout = 0x7f0b0085;

        public static final int ep_easy_login_layout = 0x7f0b0086;

        public static final int ep_history_passport_item = 0x7f0b0087;

        public static final int ep_item_country_area = 0x7f0b0088;

        public static final int ep_login_main_dropdown_layout = 0x7f0b008a;

        public static final int ep_login_main_layout = 0x7f0b008b;

        public static final int ep_password_login_layout = 0x7f0b008e;

        public static final int ep_reset_password_layout = 0x7f0b0090;

        public static final int ep_set_password_layout = 0x7f0b0091;

        public static final int ep_user_center_layout = 0x7f0b0093;

        private layout() {
        }
    }

    public static final class string {
        public static final int ep_add_new_passport = 0x7f0e00c7;

        public static final int ep_add_new_passport_text = 0x7f0e00c8;

        public static final int ep_already_bind = 0x7f0e00c9;

        public static final int ep_audit_account_help = 0x7f0e00ca;

        public static final int ep_audit_input_account_hint = 0x7f0e00cb;

        public static final int ep_audit_register = 0x7f0e00cc;

        public static final int ep_audit_register_account_hint = 0x7f0e00cd;

        public static final int ep_audit_reset_password_failed_toast = 0x7f0e00ce;

        public static final int ep_audit_reset_password_title = 0x7f0e00cf;

        public static final int ep_auth_protocol = 0x7f0e00d0;

        public static final int ep_authed = 0x7f0e00d1;

        public static final int ep_authentication_text = 0x7f0e00d2;

        public static final int ep_code_invalid_login_failed_toast = 0x7f0e00d6;

        public static final int ep_code_invalid_set_password_failed_toast = 0x7f0e00d7;

        public static final int ep_code_login = 0x7f0e00d8;

        public static final int ep_code_login_help = 0x7f0e00d9;

        public static final int ep_code_login_hint = 0x7f0e00da;

        public static final int ep_code_login_title = 0x7f0e00db;

        public static final int ep_confirm_delete_tips = 0x7f0e00dc;

        public static final int ep_email_reset_help = 0x7f0e00de;

        public static final int ep_ensure_button = 0x7f0e00e0;

        public static final int ep_enter_game_button = 0x7f0e00e1;

        public static final int ep_forget_password = 0x7f0e00e2;

        public static final int ep_get_code = 0x7f0e00e3;

        public static final int ep_has_password = 0x7f0e00e4;

        public static final int ep_input_area_hint = 0x7f0e00e6;

        public static final int ep_input_email_hint = 0x7f0e00e8;

        public static final int ep_input_password_again_hint = 0x7f0e00e9;

        public static final int ep_input_password_hint = 0x7f0e00ea;

        public static final int ep_input_phone_hint = 0x7f0e00eb;

        public static final int ep_invalid_email_toast = 0x7f0e00ec;

        public static final int ep_invalid_phone_toast = 0x7f0e00ed;

        public static final int ep_last_login_time_placeholder = 0x7f0e00ee;

        public static final int ep_last_login_time_template = 0x7f0e00ef;

        public static final int ep_last_text = 0x7f0e00f0;

        public static final int ep_login_button = 0x7f0e00f1;

        public static final int ep_login_failed_toast = 0x7f0e00f2;

        public static final int ep_login_unchecked_protocol_toast = 0x7f0e00f3;

        public static final int ep_logout = 0x7f0e00f5;

        public static final int ep_next = 0x7f0e00f6;

        public static final int ep_no_password = 0x7f0e00f7;

        public static final int ep_not_auth = 0x7f0e00f8;

        public static final int ep_not_bind = 0x7f0e00f9;

        public static final int ep_other_way = 0x7f0e00fa;

        public static final int ep_passport_already_exist_toast = 0x7f0e00fb;

        public static final int ep_passport_empty_toast = 0x7f0e00fc;

        public static final int ep_passport_has_sensitive_word_toast = 0x7f0e00fd;

        public static final int ep_passport_illegal_toast = 0x7f0e00fe;

        public static final int ep_passport_not_exist_toast = 0x7f0e00ff;

        public static final int ep_passport_register_failed_toast = 0x7f0e0100;

        public static final int ep_passport_register_success_toast = 0x7f0e0101;

        public static final int ep_password_error_toast = 0x7f0e0102;

        public static final int ep_password_illegal_toast = 0x7f0e0103;

        public static final int ep_password_login = 0x7f0e0104;

        public static final int ep_password_login_help = 0x7f0e0105;

        public static final int ep_password_login_title = 0x7f0e0106;

        public static final int ep_password_reset_success_toast = 0x7f0e0107;

        public static final int ep_password_text = 0x7f0e0108;

        public static final int ep_password_tips = 0x7f0e0109;

        public static final int ep_phone_placeholder = 0x7f0e010a;

        public static final int ep_phone_reset_help = 0x7f0e010b;

        public static final int ep_phone_text = 0x7f0e010c;

        public static final int ep_privacy_before = 0x7f0e010e;

        public static final int ep_privacy_policy = 0x7f0e010f;

        public static final int ep_privacy_policy_title = 0x7f0e0110;

        public static final int ep_privacy_protocol_tips = 0x7f0e0111;

        public static final int ep_privacy_tips = 0x7f0e0112;

        public static final int ep_regain_code = 0x7f0e0113;

        public static final int ep_register_button = 0x7f0e0115;

        public static final int ep_register_title = 0x7f0e0116;

        public static final int ep_reset_password = 0x7f0e0117;

        public static final int ep_send_code_failed_toast = 0x7f0e0119;

        public static final int ep_send_code_frequent_toast = 0x7f0e011a;

        public static final int ep_send_code_limit_toast = 0x7f0e011c;

        public static final int ep_send_code_success_toast = 0x7f0e011d;

        public static final int ep_set_password_close_toast = 0x7f0e011e;

        public static final int ep_set_password_failed_toast = 0x7f0e011f;

        public static final int ep_set_password_help = 0x7f0e0120;

        public static final int ep_set_password_success_toast = 0x7f0e0121;

        public static final int ep_set_password_title = 0x7f0e0122;

        public static final int ep_switch_email = 0x7f0e0123;

        public static final int ep_switch_phone = 0x7f0e0124;

        public static final int ep_token_invalid_login_failed_toast = 0x7f0e012b;

        public static final int ep_twice_password_not_same_toast = 0x7f0e012c;

        public static final int ep_user_center_title = 0x7f0e012d;

        public static final int ep_user_protocol = 0x7f0e012e;

        public static final int ep_user_protocol_title = 0x7f0e012f;

        public static final int name_cn = 0x7f0e0142;

        public static final int name_hk = 0x7f0e0143;

        public static final int name_mo = 0x7f0e0144;

        public static final int name_tw = 0x7f0e0145;

        private string() {
        }
    }

    public static final class style {

        public static final int DialogBottomFunctionTextView = 0x7f0f00a9;

        public static final int DialogEditText = 0x7f0f00aa;

        public static final int DialogNoticeTextView = 0x7f0f00ab;

        public static final int DialogSubmitButton = 0x7f0f00ac;

        public static final int DialogSubtitleTextView = 0x7f0f00ad;

        public static final int DialogTipsTextView = 0x7f0f00ae;

        private style() {
        }
    }
}
