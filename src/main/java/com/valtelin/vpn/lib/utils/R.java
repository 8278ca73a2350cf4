package com.valtelin.vpn.lib.utils;

public final class R {
    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static final int alpha_anim = 2130771980;
        public static final int enter_animation = 2130771997;
        public static final int exit_animation = 2130771998;
        public static final int fade_in = 2130771999;
        public static final int fade_out = 2130772000;
        public static final int rotate_anim = 2130772019;
        public static final int shake_animation = 2130772020;
        public static final int slide_down = 2130772021;
        public static final int slide_up = 2130772022;
        public static final int swaying_side_side = 2130772031;
    }

    public static final class animator {
        private animator() {
        }

        public static final int scale_animation = 2130837541;
    }

    public static final class attr {
        private attr() {
        }

        public static final int edt_hint = 2130969007;
        public static final int edt_input_type = 2130969008;
        public static final int edt_text_max_length = 2130969009;
        public static final int edt_text_max_lines = 2130969010;
        public static final int edt_text_normal_bg = 2130969011;
        public static final int edt_text_size = 2130969012;
        public static final int edt_text_warring_bg = 2130969013;
        public static final int item_background = 2130969229;
        public static final int item_icon = 2130969230;
        public static final int item_show_arrow = 2130969231;
        public static final int item_show_dot = 2130969232;
        public static final int item_summary = 2130969233;
        public static final int item_title = 2130969234;
    }

    public static final class color {
        private color() {
        }

        public static final int black_09101D = 2131099681;
        public static final int black_0f0f0f = 2131099682;
        public static final int black_10FFFFFF = 2131099683;
        public static final int black_20FFFFFF = 2131099684;
        public static final int black_2c3a4b = 2131099685;
        public static final int black_30FFFFFF = 2131099686;
        public static final int black_394452 = 2131099687;
        public static final int black_40FFFFFF = 2131099688;
        public static final int black_50FFFFFF = 2131099689;
        public static final int black_60FFFFFF = 2131099690;
        public static final int black_70FFFFFF = 2131099691;
        public static final int black_80FFFFFF = 2131099692;
        public static final int black_90FFFFFF = 2131099693;
        public static final int black_FFFFFF = 2131099694;
        public static final int black_button_font_color = 2131099695;
        public static final int black_content_font_color = 2131099696;
        public static final int black_title_font_color = 2131099697;
        public static final int blue_FF051E34 = 2131099699;
        public static final int blue_FF1C4569 = 2131099700;
        public static final int colorAccent = 2131099717;
        public static final int colorBg = 2131099718;
        public static final int colorBlack = 2131099719;
        public static final int colorPing = 2131099720;
        public static final int colorPingRed = 2131099721;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int colorRed = 2131099724;
        public static final int colorSelected = 2131099725;
        public static final int colorSubscription = 2131099726;
        public static final int colorText = 2131099727;
        public static final int colorUnselected = 2131099728;
        public static final int colorWhite = 2131099729;
        public static final int color_primary_text = 2131099732;
        public static final int color_primary_text_black_normal = 2131099733;
        public static final int content_page_background = 2131099745;
        public static final int grey_10EBEEF2 = 2131099795;
        public static final int grey_20EBEEF2 = 2131099796;
        public static final int grey_20f6f8fb = 2131099797;
        public static final int grey_30EBEEF2 = 2131099798;
        public static final int grey_40EBEEF2 = 2131099799;
        public static final int grey_50EBEEF2 = 2131099800;
        public static final int grey_60EBEEF2 = 2131099801;
        public static final int grey_70EBEEF2 = 2131099802;
        public static final int grey_80EBEEF2 = 2131099803;
        public static final int grey_90EBEEF2 = 2131099804;
        public static final int grey_A5ABB3 = 2131099805;
        public static final int grey_EBEEF2 = 2131099806;
        public static final int grey_F9F9F9 = 2131099807;
        public static final int grey_FAFAFA = 2131099808;
        public static final int primary_1019C179 = 2131100337;
        public static final int primary_19C179 = 2131100338;
        public static final int primary_2019C179 = 2131100339;
        public static final int primary_3019C179 = 2131100340;
        public static final int primary_4019C179 = 2131100341;
        public static final int primary_5019C179 = 2131100342;
        public static final int primary_6019C179 = 2131100343;
        public static final int primary_7019C179 = 2131100344;
        public static final int primary_8019C179 = 2131100345;
        public static final int primary_9019C179 = 2131100346;
        public static final int red_10FF1843 = 2131100359;
        public static final int red_20FF1843 = 2131100360;
        public static final int red_30FF1843 = 2131100361;
        public static final int red_40FF1843 = 2131100362;
        public static final int red_50FF1843 = 2131100363;
        public static final int red_60FF1843 = 2131100364;
        public static final int red_70FF1843 = 2131100365;
        public static final int red_80FF1843 = 2131100366;
        public static final int red_90FF1843 = 2131100367;
        public static final int red_FF1843 = 2131100368;
        public static final int second_page_background = 2131100371;
        public static final int secondary_50ffb800 = 2131100372;
        public static final int secondary_60ffb800 = 2131100373;
        public static final int secondary_70ffb800 = 2131100374;
        public static final int secondary_80ffb800 = 2131100375;
        public static final int secondary_90ffb800 = 2131100376;
        public static final int secondary_ffb800 = 2131100377;
        public static final int selector_color_setting_item_bg_transparent = 2131100382;
        public static final int selector_color_setting_item_bg_white = 2131100383;
        public static final int sub_item_bg_normal = 2131100458;
        public static final int sub_item_bg_selected = 2131100459;
        public static final int transparent = 2131100468;
        public static final int white_10ffffff = 2131100485;
        public static final int white_20ffffff = 2131100486;
        public static final int white_30ffffff = 2131100487;
        public static final int white_40ffffff = 2131100488;
        public static final int white_50ffffff = 2131100489;
        public static final int white_80ffffff = 2131100490;
        public static final int white_90ffffff = 2131100491;
        public static final int white_ffffff = 2131100492;
        public static final int yellow_10ffb800 = 2131100493;
        public static final int yellow_20ffb800 = 2131100494;
        public static final int yellow_30ffb800 = 2131100495;
        public static final int yellow_40ffb800 = 2131100496;
        public static final int yellow_50ffb800 = 2131100497;
        public static final int yellow_60ffb800 = 2131100498;
        public static final int yellow_70ffb800 = 2131100499;
        public static final int yellow_80ffb800 = 2131100500;
        public static final int yellow_90ffb800 = 2131100501;
        public static final int yellow_ffb800 = 2131100502;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int bg_radius_100 = 2131165268;
        public static final int bg_radius_20 = 2131165269;
        public static final int bg_radius_24 = 2131165270;
        public static final int btn_bg_stroke_width = 2131165273;
        public static final int btn_bg_stroke_width_press = 2131165274;
        public static final int content_padding_horizontal = 2131165288;
        public static final int corner_radius = 2131165289;
        public static final int default_text_size = 2131165291;
        public static final int dialog_btn_height = 2131165340;
        public static final int divider_margin_horizontal = 2131165349;
        public static final int dlg_content_text_size = 2131165351;
        public static final int dlg_title_text_size = 2131165352;
        public static final int edt_padding_end = 2131165354;
        public static final int edt_text_size = 2131165355;
        public static final int empty_icon_size = 2131165356;
        public static final int item_bg_radius_30 = 2131165374;
        public static final int item_bg_radius_37 = 2131165375;
        public static final int item_bg_stroke_width = 2131165376;
        public static final int item_bg_stroke_width_press = 2131165377;
        public static final int second_level_text_size = 2131165951;
        public static final int tab_bar_title_text_size = 2131166058;
        public static final int tab_bar_title_text_size_active = 2131166059;
        public static final int width_1dp = 2131166069;
        public static final int width_2dp = 2131166070;
        public static final int width_3dp = 2131166071;
        public static final int width_4dp = 2131166072;
        public static final int width_6dp = 2131166073;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int arrow_down_icon = 2131230869;
        public static final int arrow_up_icon = 2131230870;
        public static final int btn_go_back = 2131230877;
        public static final int checkbox = 2131230883;
        public static final int checkbox_checked = 2131230884;
        public static final int checkbox_checked_disable = 2131230885;
        public static final int checkbox_checked_press = 2131230886;
        public static final int checkbox_disable = 2131230887;
        public static final int checkbox_press = 2131230888;
        public static final int dialog_icon_error = 2131230919;
        public static final int dialog_icon_tip = 2131230920;
        public static final int dialog_icon_warning = 2131230921;
        public static final int edt_rectangle_bg = 2131230927;
        public static final int edt_rectangle_bg_disable = 2131230928;
        public static final int edt_rectangle_bg_press = 2131230929;
        public static final int edt_rectangle_red_bg = 2131230930;
        public static final int edt_rectangle_red_bg_disable = 2131230931;
        public static final int edt_rectangle_red_bg_press = 2131230932;
        public static final int ic_action_bar_black_back_home = 2131230947;
        public static final int ic_action_bar_black_search = 2131230949;
        public static final int ic_action_done = 2131230951;
        public static final int ic_add = 2131230952;
        public static final int ic_add_disable = 2131230953;
        public static final int ic_add_press = 2131230954;
        public static final int ic_add_white_24dp = 2131230955;
        public static final int ic_arrow_back = 2131230956;
        public static final int ic_arrow_back_disable = 2131230958;
        public static final int ic_arrow_back_press = 2131230959;
        public static final int ic_arrow_down = 2131230960;
        public static final int ic_arrow_down_disable = 2131230962;
        public static final int ic_arrow_down_press = 2131230963;
        public static final int ic_arrow_next = 2131230964;
        public static final int ic_arrow_next_disable = 2131230965;
        public static final int ic_arrow_next_press = 2131230966;
        public static final int ic_arrow_up = 2131230967;
        public static final int ic_arrow_up_disable = 2131230968;
        public static final int ic_arrow_up_press = 2131230969;
        public static final int ic_attach_money_black_24dp = 2131230970;
        public static final int ic_attach_money_white_24dp = 2131230971;
        public static final int ic_btn_drop = 2131230972;
        public static final int ic_btn_drop_disable = 2131230973;
        public static final int ic_btn_drop_press = 2131230974;
        public static final int ic_copy_white = 2131230979;
        public static final int ic_dec = 2131230980;
        public static final int ic_dec_disable = 2131230981;
        public static final int ic_dec_press = 2131230982;
        public static final int ic_delete_black_24dp = 2131230983;
        public static final int ic_delete_white_24dp = 2131230984;
        public static final int ic_description_black_24dp = 2131230985;
        public static final int ic_description_white_24dp = 2131230986;
        public static final int ic_destribute = 2131230987;
        public static final int ic_edit_black_24dp = 2131230990;
        public static final int ic_edit_clear = 2131230991;
        public static final int ic_fab_check = 2131230992;
        public static final int ic_faq = 2131230993;
        public static final int ic_feedback_white_24dp = 2131230994;
        public static final int ic_file_white_24dp = 2131230995;
        public static final int ic_image_photo = 2131230996;
        public static final int ic_info_black_24dp = 2131230997;
        public static final int ic_launcher_background = 2131230999;
        public static final int ic_link = 2131231001;
        public static final int ic_logcat_white_24dp = 2131231002;
        public static final int ic_mail = 2131231006;
        public static final int ic_mail_disable = 2131231007;
        public static final int ic_mail_press = 2131231008;
        public static final int ic_menu_billing_test = 2131231009;
        public static final int ic_menu_camera = 2131231010;
        public static final int ic_menu_home = 2131231011;
        public static final int ic_menu_privacy = 2131231012;
        public static final int ic_menu_profile = 2131231013;
        public static final int ic_menu_profile_disable = 2131231014;
        public static final int ic_menu_profile_press = 2131231015;
        public static final int ic_menu_slideshow = 2131231016;
        public static final int ic_outline_filter_alt_white_24 = 2131231022;
        public static final int ic_pwd_visibility = 2131231023;
        public static final int ic_pwd_visibility_off = 2131231024;
        public static final int ic_qr_code = 2131231025;
        public static final int ic_save_white_24dp = 2131231031;
        public static final int ic_scan_black_24dp = 2131231032;
        public static final int ic_select_all_white_24dp = 2131231034;
        public static final int ic_settings_white_24dp = 2131231035;
        public static final int ic_settings_white_32dp = 2131231036;
        public static final int ic_share_black_24dp = 2131231037;
        public static final int ic_share_white_24dp = 2131231038;
        public static final int ic_shortcut_background = 2131231039;
        public static final int ic_stat_proxy = 2131231042;
        public static final int ic_subscriptions_white_24dp = 2131231043;
        public static final int ic_whatshot_white_24dp = 2131231044;
        public static final int messages_empty_bg = 2131231070;
        public static final int primary_circle_ring = 2131231125;
        public static final int progress = 2131231126;
        public static final int qr_code = 2131231127;
        public static final int qr_code_disable = 2131231128;
        public static final int qr_code_selected = 2131231129;
        public static final int radio_checked = 2131231134;
        public static final int radio_checked_disable = 2131231135;
        public static final int radio_uncheck = 2131231136;
        public static final int radio_uncheck_disable = 2131231137;
        public static final int red_dot = 2131231138;
        public static final int selector_arrow_back = 2131231139;
        public static final int selector_arrow_down = 2131231140;
        public static final int selector_arrow_next = 2131231141;
        public static final int selector_arrow_up = 2131231142;
        public static final int selector_checkbox_bg = 2131231148;
        public static final int selector_dialog_negative_btn_bg = 2131231151;
        public static final int selector_dialog_positive_btn_bg = 2131231152;
        public static final int selector_ic_add = 2131231155;
        public static final int selector_ic_dec = 2131231156;
        public static final int selector_item_r30_bg = 2131231159;
        public static final int selector_item_r37_bg = 2131231160;
        public static final int selector_qr_code = 2131231162;
        public static final int selector_setting_item_bg = 2131231164;
        public static final int selector_shape_rectangle_r12_primary = 2131231165;
        public static final int selector_xlnt_edt_bg = 2131231166;
        public static final int selector_xlnt_edt_red_bg = 2131231167;
        public static final int shape_line_top = 2131231170;
        public static final int shape_rectangle_r100_primary = 2131231171;
        public static final int shape_rectangle_r100_primary_disable = 2131231172;
        public static final int shape_rectangle_r100_primary_press = 2131231173;
        public static final int shape_rectangle_r12_primary = 2131231175;
        public static final int shape_rectangle_r12_primary_disable = 2131231176;
        public static final int shape_rectangle_r12_primary_press = 2131231177;
        public static final int shape_rectangle_r20_white = 2131231178;
        public static final int shape_rectangle_r22_primary = 2131231179;
        public static final int shape_rectangle_r22_primary_disable = 2131231180;
        public static final int shape_rectangle_r22_primary_press = 2131231181;
        public static final int shape_rectangle_r22_white = 2131231182;
        public static final int shape_rectangle_r22_white_disable = 2131231183;
        public static final int shape_rectangle_r22_white_press = 2131231184;
        public static final int shape_rectangle_r24_primary = 2131231185;
        public static final int shape_rectangle_r24_primary_disable = 2131231186;
        public static final int shape_rectangle_r24_primary_press = 2131231187;
        public static final int shape_rectangle_r24_white = 2131231188;
        public static final int shape_rectangle_r24_white_bg_stroke_grey = 2131231189;
        public static final int shape_rectangle_r24_white_bg_stroke_grey_disable = 2131231190;
        public static final int shape_rectangle_r24_white_bg_stroke_grey_press = 2131231191;
        public static final int shape_rectangle_r24_yellow_ffb800 = 2131231192;
        public static final int shape_rectangle_r24_yellow_ffb800_disable = 2131231193;
        public static final int shape_rectangle_r24_yellow_ffb800_press = 2131231194;
        public static final int shape_rectangle_r30_white = 2131231195;
        public static final int shape_rectangle_r30_white_disable = 2131231196;
        public static final int shape_rectangle_r30_white_press = 2131231197;
        public static final int shape_rectangle_r37_white = 2131231198;
        public static final int shape_rectangle_r37_white_disable = 2131231199;
        public static final int shape_rectangle_r37_white_press = 2131231200;
        public static final int shape_rectangle_r4_white_bg_stroke_grey = 2131231201;
        public static final int shape_rectangle_top_r40_white = 2131231202;
        public static final int show_blew_it = 2131231203;
        public static final int show_on_it = 2131231204;
        public static final int start_active = 2131231209;
        public static final int start_normal = 2131231210;
    }

    public static final class id {
        private id() {
        }

        public static final int b_bottom_top = 2131361901;
        public static final int breath_animation_tag = 2131361921;
        public static final int cb_agree_content = 2131361955;
        public static final int click_millis_tag = 2131361978;
        public static final int dlg_content = 2131362056;
        public static final int dlg_icon = 2131362057;
        public static final int dlg_title = 2131362059;
        public static final int edt_edit_text = 2131362081;
        public static final int empty_view_root = 2131362095;
        public static final int icon = 2131362214;
        public static final int iv_progress = 2131362256;
        public static final int messages = 2131362337;
        public static final int more = 2131362348;
        public static final int number = 2131362425;
        public static final int popup_arrow_show_blew = 2131362458;
        public static final int popup_arrow_show_on = 2131362459;
        public static final int popup_content = 2131362460;
        public static final int popup_text = 2131362461;
        public static final int progress_bar = 2131362477;
        public static final int pwd_edit_text = 2131362484;
        public static final int pwd_show_btn = 2131362485;
        public static final int sub_message = 2131362633;
        public static final int text = 2131362660;
        public static final int textEmailAddress = 2131362662;
        public static final int tv_btn_close = 2131362719;
        public static final int tv_cancel = 2131362722;
        public static final int tv_hint = 2131362746;
        public static final int tv_name = 2131362751;
        public static final int tv_ok = 2131362755;
        public static final int v_base_bottom = 2131362829;
        public static final int v_base_top = 2131362830;
        public static final int v_show_btn = 2131362841;
        public static final int wv_dlg_content = 2131362876;
    }

    public static final class integer {
        private integer() {
        }

        public static final int dlg_content_max_lines = 2131427338;
    }

    public static final class layout {
        private layout() {
        }

        public static final int custom_popup_menu_item = 2131558456;
        public static final int dialog_progress = 2131558473;
        public static final int fragment_bottom_dialog = 2131558476;
        public static final int fragment_middle_dialog = 2131558486;
        public static final int fragment_webview_middle_dialog = 2131558498;
        public static final int layout_empty_view = 2131558515;
        public static final int popup_window = 2131558595;
        public static final int xlnt_password_input_view = 2131558670;
        public static final int xlnt_percentage_progress_dialog = 2131558671;
        public static final int xlnt_progress_dialog = 2131558672;
        public static final int xlnt_text_input_view = 2131558673;
    }

    public static final class string {
        private string() {
        }

        public static final int account_default_display_name = 2132017179;
        public static final int btn_cancel = 2132017196;
        public static final int btn_got_it = 2132017198;
        public static final int btn_positive = 2132017199;
        public static final int can_not_connect_reason_network_not_available = 2132017200;
        public static final int can_not_connect_reason_no_subscription = 2132017201;
        public static final int can_not_connect_reason_subscription_exceeded = 2132017202;
        public static final int can_not_connect_reason_subscription_expired = 2132017203;
        public static final int clipboard_prefix = 2132017215;
        public static final int copy_to_clipboard = 2132017253;
        public static final int dlg_btn_delete_id = 2132017262;
        public static final int dlg_title_error = 2132017285;
        public static final int dlg_title_permission = 2132017286;
        public static final int dlg_title_reminder = 2132017287;
        public static final int dlg_title_tip = 2132017289;
        public static final int dlg_title_warning = 2132017290;
        public static final int error_already_active = 2132017293;
        public static final int error_failed_to_find_verification_code = 2132017294;
        public static final int error_failed_to_generate_token = 2132017295;
        public static final int error_failed_to_generate_verification_code = 2132017296;
        public static final int error_incorrect_email_or_password = 2132017298;
        public static final int error_incorrect_verification_code = 2132017299;
        public static final int error_internal_server_const_val = 2132017300;
        public static final int error_invalid_code = 2132017301;
        public static final int error_invalid_delivery_code = 2132017302;
        public static final int error_invalid_token = 2132017303;
        public static final int error_no_verification_on_anonymous_user = 2132017304;
        public static final int error_not_active = 2132017305;
        public static final int error_not_eligible_for_trial = 2132017306;
        public static final int error_not_unverified = 2132017307;
        public static final int error_try_later = 2132017308;
        public static final int error_unverified = 2132017309;
        public static final int error_user_already_exists = 2132017310;
        public static final int error_user_does_not_exists = 2132017311;
        public static final int get_key_error_unknown = 2132017336;
        public static final int initializing_des = 2132017349;
        public static final int learn_more = 2132017359;
        public static final int loading = 2132017360;
        public static final int need_subscribe_plan_for_new_user = 2132017511;
        public static final int no_activity_found_handle_intent = 2132017513;
        public static final int save_as_image = 2132017563;
        public static final int sign_out = 2132017628;
        public static final int toast_copy_to_clipboard = 2132018152;
        public static final int toast_current_route_no_lines = 2132018154;
        public static final int toast_information_copied_to_clipboard = 2132018158;
        public static final int toast_information_empty = 2132018159;
    }

    public static final class style {
        private style() {
        }

        public static final int CustomPreferenceStyle = 2132082988;
        public static final int dialog_slide_up = 2132083904;
        public static final int popup_animation = 2132083905;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] custom_settings_item = {
                2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234
        };

        public static final int custom_settings_item_item_background = 0;

        public static final int custom_settings_item_item_icon = 1;

        public static final int custom_settings_item_item_show_arrow = 2;

        public static final int custom_settings_item_item_show_dot = 3;

        public static final int custom_settings_item_item_summary = 4;

        public static final int custom_settings_item_item_title = 5;

        public static final int[] xlnt_edittext_view = {
                2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013
        };

        public static final int xlnt_edittext_view_edt_hint = 0;

        public static final int xlnt_edittext_view_edt_input_type = 1;

        public static final int xlnt_edittext_view_edt_text_max_length = 2;

        public static final int xlnt_edittext_view_edt_text_max_lines = 3;

        public static final int xlnt_edittext_view_edt_text_normal_bg = 4;

        public static final int xlnt_edittext_view_edt_text_size = 5;

        public static final int xlnt_edittext_view_edt_text_warring_bg = 6;
    }
}
