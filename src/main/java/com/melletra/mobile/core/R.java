package com.melletra.mobile.core;

public final class R {
    public static final class attr {
        public static int cornerRadius = 2130968876;
        public static int normalColor = 2130969352;
        public static int normalTextColor = 2130969353;
        public static int pressedTextColor = 2130969409;
        public static int pulse_color = 2130969414;
        public static int pulse_count = 2130969415;
        public static int pulse_duration = 2130969416;
        public static int pulse_interpolator = 2130969417;
        public static int pulse_maxScale = 2130969418;
        public static int pulse_repeat = 2130969419;
        public static int pulse_startFromScratch = 2130969420;
        public static int roundCorner = 2130969446;
        public static int solidColor = 2130969493;
        public static int strokeColor = 2130969526;
        public static int strokeWidth = 2130969527;
    }

    public static final class color {
        public static int black = 2131099690;
        public static int blue_primary = 2131099703;
        public static int color_primary_25 = 2131099734;
        public static int dark_gray = 2131099751;
        public static int light_green = 2131099811;
        public static int orange = 2131100294;
        public static int orange_glow = 2131100295;
        public static int pure_white_50percent = 2131100309;
        public static int red_failure = 2131100313;
        public static int red_glow = 2131100314;
        public static int text_primary_87 = 2131100343;
        public static int text_secondary_54 = 2131100345;
    }

    public static final class dimen {
        public static int font_large = 2131165351;
        public static int font_larger = 2131165352;
        public static int font_msmall = 2131165353;
        public static int font_normal = 2131165354;
        public static int font_small = 2131165355;
        public static int font_xlarge = 2131165356;
        public static int font_xnormal = 2131165357;
        public static int font_xxxlarge = 2131165358;
    }

    public static final class drawable {
        public static int bg_orange_glow = 2131230838;
        public static int bg_red_glow = 2131230839;
        public static int circle = 2131230853;
        public static int ic_qa_login_logo = 2131230956;
        public static int ic_result_bad = 2131230960;
        public static int ic_result_stop = 2131230961;
        public static int ic_ste_login_logo = 2131230970;
        public static int rectangle = 2131231029;
        public static int rounded_rectangle = 2131231036;
        public static int scanning_progress_bar = 2131231039;
    }

    public static final class font {
        public static int roboto_bold = 2131296256;
        public static int roboto_italic = 2131296257;
        public static int roboto_light = 2131296258;
        public static int roboto_medium = 2131296259;
        public static int roboto_regular = 2131296260;
        public static int robotomono_light = 2131296261;
    }

    public static final class id {
        public static int Accelerate = 2131361793;
        public static int AccelerateDecelerate = 2131361794;
        public static int Decelerate = 2131361798;
        public static int Linear = 2131361800;
        public static int corner_left_bottom = 2131362052;
        public static int corner_left_top = 2131362053;
        public static int corner_right_bottom = 2131362054;
        public static int corner_right_top = 2131362055;
        public static int guideline = 2131362204;
        public static int guideline2 = 2131362205;
        public static int header_container = 2131362209;
        public static int header_icon = 2131362210;
        public static int image_glow_container = 2131362232;
        public static int instruction_bubble_msg = 2131362236;
        public static int left_action_btn = 2131362262;
        public static int loading_layout = 2131362285;
        public static int message_tv = 2131362318;
        public static int overlayB = 2131362413;
        public static int overlayL = 2131362414;
        public static int overlayR = 2131362415;
        public static int overlayT = 2131362416;
        public static int quality_index_tv = 2131362459;
        public static int right_action_btn = 2131362484;
        public static int scan_image = 2131362497;
        public static int scanning_blur_score_progress_container = 2131362499;
        public static int scanning_progressbar_thumb = 2131362500;
        public static int scanning_result_img = 2131362501;
        public static int scanning_result_img_and_loading = 2131362502;
        public static int scanning_result_uploading_bar = 2131362503;
        public static int scanning_result_uploading_container = 2131362504;
        public static int scanning_result_uploading_text = 2131362505;
        public static int scanning_seekbar = 2131362506;
        public static int splash_logo = 2131362572;
        public static int surface_coverage_tv = 2131362600;
        public static int title_tv = 2131362662;
        public static int torch = 2131362671;
    }

    public static final class layout {
        public static int dialog_print_failure = 2131558470;
        public static int loading_layout = 2131558495;
        public static int scan_layout_core = 2131558573;
        public static int splash_layout = 2131558584;
    }

    public static final class string {
        public static int app_settings_rationale = 2131951658;
        public static int blocking_issue = 2131951674;
        public static int blocking_issue_app_msg = 2131951675;
        public static int blocking_issue_msg = 2131951676;
        public static int error_msg_login_expired = 2131951787;
        public static int fix_network = 2131951806;
        public static int go_to_settings = 2131951822;
        public static int investigate = 2131951843;
        public static int network_issue = 2131951946;
        public static int no_valid_cali_msg = 2131951956;
        public static int permission_needed = 2131951969;
        public static int permission_rationale = 2131951970;
        public static int permissions_request = 2131951971;
        public static int print_quality_index = 2131951982;
        public static int print_surface_coverage = 2131951983;
        public static int qa_not_possible = 2131952010;
        public static int restart = 2131952038;
        public static int restart_qa_session = 2131952039;
        public static int restart_qa_session_confirm_msg = 2131952040;
        public static int scan_again = 2131952047;
        public static int start_new_session = 2131952088;
        public static int start_new_session_msg = 2131952090;
        public static int start_over = 2131952091;
    }

    public static final class style {
        public static int BottomPanel = 2132017427;
        public static int GreenBottomPanel = 2132017437;
        public static int MaterialAlertDialogMessage = 2132017461;
        public static int MaterialAlertDialogRedTitle = 2132017462;
        public static int StMaterialTextTitle = 2132017546;
        public static int Theme_ST_Dialog_Alert_Default = 2132017797;
        public static int Theme_ST_Dialog_Alert_redTitle = 2132017799;
    }

    public static final class styleable {
        public static int[] FlatButton = {
                2130968876, 2130969352, 2130969353, 2130969409, 2130969446, 2130969493, 2130969526, 2130969527};
        public static int FlatButton_cornerRadius = 0;
        public static int FlatButton_normalColor = 1;
        public static int FlatButton_normalTextColor = 2;
        public static int FlatButton_pressedTextColor = 3;
        public static int FlatButton_roundCorner = 4;
        public static int FlatButton_solidColor = 5;
        public static int FlatButton_strokeColor = 6;
        public static int FlatButton_strokeWidth = 7;
        public static int[] Pulse = {
                2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420};
        public static int Pulse_pulse_color = 0;
        public static int Pulse_pulse_count = 1;
        public static int Pulse_pulse_duration = 2;
        public static int Pulse_pulse_interpolator = 3;
        public static int Pulse_pulse_maxScale = 4;
        public static int Pulse_pulse_repeat = 5;
        public static int Pulse_pulse_startFromScratch = 6;
    }
}
