package com.dalrolio.sdk.core;

/** @noinspection all*/
public final class R {
    private R() {
    }

    public static final class anim {
        public static final int ep_webview_more_dialog_enter = 2130772009;
        public static final int ep_webview_more_dialog_exit = 2130772010;
        private anim() {
        }
    }

    public static final class color {
        public static final int ep_webveiw_titlebar_text_color = 2131034233;
        public static final int ep_webview_btn_normal = 2131034234;
        public static final int ep_webview_btn_pressed = 2131034235;
        public static final int ep_webview_sheet_background_transparent = 2131034236;
        public static final int ep_webview_sheet_share_text_color = 2131034237;
        public static final int ep_webview_titlebar_bg = 2131034238;
        public static final int ep_webview_toolbar_visible = 2131034239;
        private color() {
        }
    }

    public static final class dimen {
        public static final int ep_webview_btn_margin = 2131099758;
        public static final int ep_webview_btn_margin_half = 2131099759;
        public static final int ep_webview_sheet_titlebar_height = 2131099760;
        public static final int ep_webview_titlebar_height = 2131099761;
        public static final int ep_webview_titlebar_text_size = 2131099762;
        public static final int ep_webview_titlebar_text_width = 2131099763;
        private dimen() {
        }
    }

    public static final class drawable {

        public static final int ep_webview_backward_btn_selector = 2131165448;
        public static final int ep_webview_btn_bg = 2131165449;
        public static final int ep_webview_btn_close = 2131165450;
        public static final int ep_webview_btn_more = 2131165451;
        public static final int ep_webview_btn_qqbrowser = 2131165452;
        public static final int ep_webview_btn_refresh = 2131165453;
        public static final int ep_webview_btn_stop = 2131165454;
        public static final int ep_webview_dialog_close = 2131165455;
        public static final int ep_webview_forward_btn_selector = 2131165456;
        public static final int ep_webview_left_clickable = 2131165457;
        public static final int ep_webview_left_disabled = 2131165458;
        public static final int ep_webview_right_clickable = 2131165459;
        public static final int ep_webview_right_disabled = 2131165460;
        public static final int ep_webview_share_browser = 2131165461;
        public static final int ep_webview_share_facebook = 2131165462;
        public static final int ep_webview_sheet_btn_cancel_bg = 2131165463;
        public static final int ep_webview_sheet_cancel_btn_click = 2131165464;
        public static final int ep_webview_sheet_cancel_btn_normal = 2131165465;
        public static final int ep_webview_sheet_share_items_bg = 2131165466;

        public static final int ep_widget_loading_white = 2131165471;
        public static final int ep_widget_rotate_loading;
        private drawable() {
        }

        static {
            ep_widget_rotate_loading = 2131165472;
        }
    }

    public static final class id {
        public static final int background = 2131230988;
        public static final int backward = 2131230989;

        public static final int forward = 2131231104;
        public static final int icon = 2131231125;

        public static final int landMore = 2131231151;
        public static final int landOpenByBrowser = 2131231152;
        public static final int land_layout_browser = 2131231153;
        public static final int land_layout_more = 2131231154;
        public static final int message = 2131231174;
        public static final int more = 2131231176;
        public static final int openByBrowser = 2131231193;
        public static final int playout = 2131231205;
        public static final int refresh = 2131231216;
        public static final int return_app = 2131231217;
        public static final int sheet_btn_cancel = 2131231250;
        public static final int sheet_grid_item_mage = 2131231251;
        public static final int sheet_grid_item_text = 2131231252;
        public static final int sheet_grid_view = 2131231253;
        public static final int title = 2131231306;
        public static final int titleBar = 2131231307;
        public static final int toolbar = 2131231311;
        public static final int webTitle = 2131231372;
        public static final int webView = 2131231373;
        private id() {
        }
    }

    public static final class layout {
        public static final int ep_notification_layout = 2131427469;
        public static final int ep_webview_activity = 2131427476;
        public static final int ep_webview_sheet_dialog = 2131427477;
        public static final int ep_webview_sheet_grid_item = 2131427478;
        private layout() {
        }
    }

    public static final class raw {
        public static final int push_sound_1 = 2131558404;
        private raw() {
        }
    }

    public static final class string {
        public static final int ep_webview_share_browser = 2131624240;
        public static final int ep_webview_share_facebook = 2131624241;
        public static final int ep_webview_toolbar_back = 2131624242;
        public static final int ep_webview_upload_file_title = 2131624243;
        public static final int widget_progress_dialog_tips;
        private string() {
        }

        static {
            widget_progress_dialog_tips = 2131624267;
        }
    }

    public static final class style {
        public static final int ep_webview_SheetDialogAnimation = 2131689869;
        public static final int ep_webview_SheetDialogTheme = 2131689870;
        public static final int ProgressDialogTheme;
        private style() {
        }

        static {
            ProgressDialogTheme = 2131689659;
        }
    }
}
