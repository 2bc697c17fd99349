package com.melletra.mobile.calibration;

public final class R {

    public static final class color {
        public static int black = 2131099690;
        public static int blue = 2131099702;
        public static int bright_turquoise = 2131099710;
        public static int colour_primary_25 = 2131099735;
        public static int colour_primary_5 = 2131099736;
        public static int colour_primary_60 = 2131099737;
        public static int dark_blue = 2131099750;
        public static int dark_gray = 2131099751;
        public static int f = 2131099799;
        public static int light_green = 2131099811;
        public static int near_black = 2131100288;
        public static int pure_white_50percent = 2131100309;
        public static int white = 2131100350;
        public static int white_gray = 2131100352;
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
        public static int circle = 2131230853;
        public static int grid_item_colours = 2131230891;
        public static int ic_arrow = 2131230895;
        public static int ic_ps = 2131230955;
        public static int ic_upload = 2131230974;
        public static int icon_torch_off = 2131230978;
        public static int icon_torch_on = 2131230979;
        public static int rectangle = 2131231029;
        public static int rectangle_primary_5 = 2131231030;
        public static int rectangle_primary_60 = 2131231031;
        public static int rounded_rectangle = 2131231036;
        public static int scanning_progress_bar = 2131231039;
    }

    public static final class id {
        public static int action_newSessionFragment_to_overviewFragment = 2131361879;
        public static int action_overviewFragment_to_scanningFragment = 2131361880;
        public static int action_overviewFragment_to_sessionSummaryFragment = 2131361881;
        public static int action_sessionSummaryFragment_to_newSessionFragment = 2131361903;
        public static int action_sessionSummaryFragment_to_overviewFragment = 2131361904;
        public static int action_setupScanningFragment_to_newSessionFragment = 2131361907;
        public static int action_setupScanningFragment_to_sessionSummaryFragment = 2131361908;
        public static int action_setupScanningFragment_to_substrateListFragment = 2131361909;
        public static int action_substrateListFragment_to_newSessionFragment = 2131361912;
        public static int action_substrateListFragment_to_sessionSummaryFragment = 2131361913;
        public static int calib_nav_graph = 2131361988;
        public static int calibrate_state = 2131361989;
        public static int code_grid = 2131362032;
        public static int container = 2131362043;
        public static int corner_left_bottom = 2131362052;
        public static int corner_left_top = 2131362053;
        public static int corner_right_bottom = 2131362054;
        public static int corner_right_top = 2131362055;
        public static int date = 2131362068;
        public static int dialog_content_image = 2131362109;
        public static int dialog_custom_content_text = 2131362110;
        public static int email = 2131362147;
        public static int equipment = 2131362155;
        public static int filled_exposed_dropdown = 2131362171;
        public static int frameLayout = 2131362189;
        public static int grid_text = 2131362200;
        public static int imageView = 2131362225;
        public static int instruction_bubble_msg = 2131362236;
        public static int loading = 2131362284;
        public static int loading_pb = 2131362286;
        public static int name = 2131362357;
        public static int nav_host_fragment = 2131362366;
        public static int newSessionFragment = 2131362389;
        public static int next_button = 2131362390;
        public static int note_input = 2131362396;
        public static int overlayB = 2131362413;
        public static int overlayL = 2131362414;
        public static int overlayR = 2131362415;
        public static int overlayT = 2131362416;
        public static int overviewFragment = 2131362418;
        public static int rest_ps = 2131362477;
        public static int scan_button = 2131362496;
        public static int scanningFragment = 2131362498;
        public static int scanning_blur_score_progress_container = 2131362499;
        public static int scanning_progressbar_thumb = 2131362500;
        public static int scanning_result_img = 2131362501;
        public static int scanning_result_img_and_loading = 2131362502;
        public static int scanning_result_uploading_bar = 2131362503;
        public static int scanning_result_uploading_container = 2131362504;
        public static int scanning_result_uploading_text = 2131362505;
        public static int scanning_seekbar = 2131362506;
        public static int scanning_ui = 2131362508;
        public static int scans_made = 2131362509;
        public static int score_tv = 2131362510;
        public static int scrollView = 2131362515;
        public static int sessionSummaryFragment = 2131362546;
        public static int session_notes = 2131362547;
        public static int setupScanningFragment = 2131362549;
        public static int substrate = 2131362596;
        public static int substrateListFragment = 2131362597;
        public static int substrate_list = 2131362598;
        public static int textInputLayout = 2131362629;
        public static int textView = 2131362634;
        public static int textView2 = 2131362636;
        public static int textView3 = 2131362637;
        public static int textView4 = 2131362638;
        public static int textView6 = 2131362640;
        public static int textView7 = 2131362641;
        public static int topAppBar = 2131362666;
        public static int top_text = 2131362669;
        public static int torch = 2131362671;
        public static int use_optics_text = 2131362706;
    }

    public static final class layout {
        public static int activity_calibration = 2131558431;
        public static int dropdown_menu_popup_item = 2131558472;
        public static int intro_fragment = 2131558492;
        public static int new_session_fragment = 2131558546;
        public static int overview_fragment = 2131558563;
        public static int ps_grid_layout = 2131558564;
        public static int scan_layout = 2131558572;
        public static int scanning_fragment = 2131558575;
        public static int session_summary_fragment = 2131558580;
        public static int setup_scanning_fragment = 2131558582;
        public static int substrate_item = 2131558587;
        public static int substrate_list_fragment = 2131558588;
        public static int text_and_image_dialog_layout = 2131558602;
    }

    public static final class menu {
        public static int ps_menu = 2131623940;
    }

    public static final class style {
        public static int CalibTheme = 2132017428;
        public static int TextAppearance_MaterialComponents_Headline6_Error = 2132017676;
        public static int TextAppearance_MaterialComponents_Subtitle1_Primary = 2132017680;
        public static int Widget_ST_Button_FullWidth = 2132018257;
    }

    public static final class navigation {
        public static int calib_nav_graph = 2131755009;
    }

    public static final class string {
        public static int all_codes_read = 2131951653;
        public static int by = 2131951687;
        public static int calib_for_equip = 2131951688;
        public static int cancel_and_start = 2131951698;
        public static int capture_quality_title = 2131951704;
        public static int code_read = 2131951725;
        public static int congrats = 2131951750;
        public static int error = 2131951783;
        public static int fp_no_in_frame = 2131951814;
        public static int glare_msg = 2131951819;
        public static int move_back = 2131951902;
        public static int move_closer = 2131951903;
        public static int new_calibration_session = 2131951947;
        public static int next = 2131951948;
        public static int no_substrate_for_ps = 2131951955;
        public static int not_calib_for_equip = 2131951958;
        public static int not_ps = 2131951959;
        public static int notes = 2131951960;
        public static int optics_reminder = 2131951962;
        public static int please_dont_move = 2131951974;
        public static int please_scan_id = 2131951977;
        public static int please_scan_id_current = 2131951978;
        public static int proofsheet = 2131951997;
        public static int proofsheet_scan = 2131951998;
        public static int ps_id = 2131952000;
        public static int ps_intro_1 = 2131952001;
        public static int reset = 2131952034;
        public static int reset_session = 2131952036;
        public static int scan = 2131952045;
        public static int scan_any_code = 2131952049;
        public static int scan_to_start = 2131952056;
        public static int scans_made = 2131952058;
        public static int score_dialog = 2131952059;
        public static int session_found = 2131952064;
        public static int submit = 2131952099;
        public static int touch_to_focus = 2131952111;
        public static int turn_off_torch = 2131952114;
        public static int turn_on_torch = 2131952115;
        public static int want_to_resume = 2131952138;
        public static int which_substrate = 2131952141;
        public static int wrong_code = 2131952150;
        public static int yes_resume = 2131952152;
    }
}
