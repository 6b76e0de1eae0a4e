package com.dalrolio.sdk.account.ui;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int iv_elex_icon = 2131231142;
        public static final int ll_line = 2131231168;
        public static final int rl_guest = 2131231226;
        public static final int rl_facebook = 2131231224;
        public static final int tv_recently_facebook = 2131231344;
        public static final int tv_recently_guest = 2131231346;
        public static final int tv_confirm = 2131231324;
        public static final int iv_facebook = 2131231143;
        public static final int tv_recently_phone = 2131231347;
        public static final int tv_action = 2131231317;
        public static final int tv_recently_google = 2131231345;
        public static final int rl_email = 2131231223;
        public static final int ed_content = 2131231079;
        public static final int iv_google = 2131231144;
        public static final int rl_phone = 2131231229;
        public static final int tv_delete = 2131231326;
        public static final int tv_bottom_tip = 2131231320;
        public static final int iv_guest = 2131231145;
        public static final int rl_google = 2131231225;
        public static final int tv_recently_email = 2131231343;
        public static final int recycler_view = 2131231215;
        public static final int tv_name = 2131231335;
        public static final int tv_cancel = 2131231321;
        public static final int iv_logo = 2131231146;
        public static final int rl_other_login = 2131231227;
        public static final int ly_confirm = 2131231170;
        public static final int iv_close = 2131231141;
        public static final int tv_private_protocol = 2131231341;
        public static final int tv_user_protocol = 2131231355;
        public static final int tv_switch = 2131231351;
        public static final int layout_top = 2131231157;
    }

    public static final class layout {
        private layout() {
        }

        public static final int ep_account_manager_item = 2131427451;
        public static final int ep_delete_acount_dialog = 2131427459;
        public static final int ep_account_manager_dialog = 2131427450;
        public static final int ep_login_dialog = 2131427465;
    }

    public static final class string {
        private string() {
        }

        public static final int ep_account_title_tip = 2131624131;
        public static final int ep_account_bind = 2131624102;
        public static final int ep_account_input_error_tip = 2131624117;
        public static final int ep_account_facebook_link = 2131624116;
        public static final int ep_account_recover_account_tip_default = 2131624124;
        public static final int ep_account_bound = 2131624103;
        public static final int ep_account_delete = 2131624112;
        public static final int ep_account_btn_recently = 2131624109;
        public static final int ep_account_btn_recover = 2131624110;
        public static final int ep_account_social_not_user_tip = 2131624126;
        public static final int ep_account_btn_confirm = 2131624106;
        public static final int ep_account_btn_cancel = 2131624104;
        public static final int ep_account_unbind = 2131624132;
        public static final int ep_account_social_id_not_match_tip = 2131624125;
        public static final int ep_account_unbind_tip = 2131624133;
        public static final int ep_account_user_protocol = 2131624134;
        public static final int ep_account_confirm_guest_tip = 2131624111;
        public static final int ep_account_social_nothing_user_tip = 2131624127;
        public static final int ep_account_recently_login = 2131624122;
        public static final int ep_account_logout = 2131624118;
        public static final int ep_account_recover_account_tip = 2131624123;
        public static final int ep_account_delete_tip = 2131624113;
        public static final int ep_account_private_protocol = 2131624121;
        public static final int ep_account_delete_tip2 = 2131624114;
        public static final int ep_account_other_login = 2131624119;
        public static final int ep_account_title_manager = 2131624130;
        public static final int ep_account_title_delete = 2131624129;
        public static final int ep_account_phone_login = 2131624120;
        public static final int ep_account_btn_change = 2131624105;
        public static final int ep_account_btn_reauthorize = 2131624108;
        public static final int ep_account_email_login = 2131624115;
        public static final int ep_account_switch = 2131624128;
        public static final int ep_account_btn_new_account = 2131624107;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ep_facebook_login = 2131165405;
        public static final int ep_google_login = 2131165407;
        public static final int ep_guest_login = 2131165408;
        public static final int ep_icon_switch_account = 2131165432;
        public static final int ep_icon_delete_account = 2131165415;
        public static final int ep_recently_shape_bg = 2131165442;
        public static final int ep_icon_close_pink = 2131165413;
        public static final int ep_btn_phone_shape_bg_pressed = 2131165387;
        public static final int ep_icon_email_white = 2131165419;
        public static final int ep_icon_facebook_round = 2131165420;
        public static final int ep_icon_google_round = 2131165421;
        public static final int ep_item_shape_bg = 2131165434;
        public static final int ep_white_icon_close = 2131165467;
        public static final int ep_btn_phone_bg_selector = 2131165385;
        public static final int ep_logo = 2131165440;
        public static final int ep_edittext_delete_bg = 2131165404;
        public static final int ep_btn_email_bg_selector = 2131165382;
        public static final int ep_btn_phone_shape_bg_normal = 2131165386;
        public static final int ep_icon_private_protocol = 2131165428;
        public static final int ep_icon_user_protocol = 2131165433;
        public static final int ep_dotted_line = 2131165403;
        public static final int ep_icon_email_round = 2131165418;
        public static final int ep_btn_email_shape_bg_normal = 2131165383;
        public static final int ep_icon_phone_round = 2131165426;
        public static final int ep_btn_email_shape_bg_pressed = 2131165384;
        public static final int ep_icon_phone_white = 2131165427;
        public static final int ep_top_corner_blue_bg = 2131165447;
    }
}
