package com.dalrolio.sdk.base.ui;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_in_from_bottom = 2130772012;
        public static final int slide_in_from_top = 2130772013;
        public static final int slide_out_from_bottom = 2130772014;
        public static final int slide_out_from_top = 2130772015;

        private anim() {
        }
    }

    public static final class color {
        public static final int ep_back = 2131034206;
        public static final int ep_back1 = 2131034207;
        public static final int ep_back2 = 2131034208;
        public static final int ep_blue1 = 2131034209;
        public static final int ep_blue2 = 2131034210;
        public static final int ep_blue3 = 2131034211;
        public static final int ep_blue4 = 2131034212;
        public static final int ep_btn_bg_blue = 2131034213;
        public static final int ep_btn_bg_grey = 2131034214;
        public static final int ep_btn_bg_light_blue = 2131034215;
        public static final int ep_btn_email_bg_normal = 2131034216;
        public static final int ep_btn_email_bg_pressed = 2131034217;
        public static final int ep_btn_phone_bg_normal = 2131034218;
        public static final int ep_btn_phone_bg_pressed = 2131034219;
        public static final int ep_gray = 2131034221;
        public static final int ep_gray1 = 2131034222;
        public static final int ep_gray2 = 2131034223;
        public static final int ep_gray3 = 2131034224;
        public static final int ep_pink = 2131034225;
        public static final int ep_pink1 = 2131034226;
        public static final int ep_red = 2131034227;
        public static final int ep_text_bg_grey = 2131034228;
        public static final int ep_text_blue = 2131034229;
        public static final int ep_text_grey = 2131034230;
        public static final int ep_text_pink = 2131034231;
        public static final int ep_text_status_grey = 2131034232;
        public static final int ep_white = 2131034240;
        public static final int ep_white1 = 2131034241;

        private color() {
        }
    }

    public static final class dimen {
        public static final int button_corner = 2131099731;
        public static final int button_title_bar = 2131099732;
        public static final int dialog_corner = 2131099755;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ep_bottom_corner_white_normal = 2131165378;
        public static final int ep_bottom_corner_white_presses = 2131165379;
        public static final int ep_bottom_corner_white_selector = 2131165380;
        public static final int ep_btn_shape_blue = 2131165388;
        public static final int ep_btn_shape_grey = 2131165389;
        public static final int ep_btn_shape_light_blue = 2131165390;
        public static final int ep_btn_shape_stroke_blue = 2131165391;
        public static final int ep_conner_blue_normal = 2131165395;
        public static final int ep_conner_blue_pressed = 2131165396;
        public static final int ep_conner_blue_selector = 2131165397;
        public static final int ep_conner_gray_bg = 2131165398;
        public static final int ep_conner_pink_normal = 2131165399;
        public static final int ep_conner_pink_pressed = 2131165400;
        public static final int ep_conner_pink_selector = 2131165401;
        public static final int ep_dialog_shape_bg = 2131165402;
        public static final int ep_icon_back = 2131165410;
        public static final int ep_icon_close = 2131165412;
        public static final int ep_left_bottom_conner_white_normal = 2131165435;
        public static final int ep_left_bottom_conner_white_pressed = 2131165436;
        public static final int ep_left_bottom_conner_white_selector = 2131165437;
        public static final int ep_list_view_divider_line = 2131165438;
        public static final int ep_list_view_shape_bg = 2131165439;
        public static final int ep_right_bottom_conner_white_normal = 2131165443;
        public static final int ep_right_bottom_conner_white_pressed = 2131165444;
        public static final int ep_right_bottom_conner_white_selector = 2131165445;
        public static final int ep_top_corner_blue_bg = 2131165447;
        public static final int ep_white_icon_close = 2131165467;
        public static final int ep_widget_clear = 2131165468;
        public static final int ep_widget_dropdown = 2131165469;
        public static final int ep_widget_hide = 2131165470;
        public static final int ep_widget_show = 2131165473;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 2131231008;
        public static final int btn_ok = 2131231013;
        public static final int container = 2131231045;
        public static final int ib_back = 2131231120;
        public static final int ib_close = 2131231122;
        public static final int iv_close = 2131231141;
        public static final int layout_top = 2131231157;
        public static final int rl_action_bar = 2131231222;
        public static final int tv_cancel = 2131231321;
        public static final int tv_confirm = 2131231324;
        public static final int tv_content = 2131231325;
        public static final int tv_link = 2131231331;
        public static final int tv_message = 2131231334;
        public static final int tv_title = 2131231354;
        public static final int web_content = 2131231374;

        private id() {
        }
    }

    public static final class layout {
        public static final int ep_confirm_dialog_layout = 2131427457;
        public static final int ep_container_layout = 2131427458;
        public static final int ep_message_tip_dialog = 2131427468;
        public static final int ep_protocol_layout = 2131427471;
        public static final int ep_top_bar_action = 2131427474;

        private layout() {
        }
    }

    public static final class string {
        public static final int ep_back_description = 2131624147;
        public static final int ep_close_description = 2131624149;
        public static final int ep_e_coin_bill = 2131624157;
        public static final int ep_icon_description = 2131624165;
        public static final int ep_logo_description = 2131624180;
        public static final int ep_title_placeholder = 2131624229;
        public static final int widget_confirm_dialog_tips = 2131624266;
        public static final int widget_progress_dialog_tips = 2131624267;
        public static final int widget_regain_code_after = 2131624268;

        private string() {
        }
    }

    public static final class style {
        public static final int ActivityDialogTheme = 2131689472;
        public static final int ConfirmDialogTheme = 2131689639;
        public static final int DialogAnimation = 2131689640;
        public static final int DialogTitleImageButton = 2131689647;
        public static final int DialogTitleTextView = 2131689648;

        private style() {
        }
    }
}
