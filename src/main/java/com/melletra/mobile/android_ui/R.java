package com.melletra.mobile.android_ui;

public final class R {
    public static final class attr {
        public static int analyzeString = 2130972160;
        public static int cornerAndTorchColor = 2130972161;
        public static int msgBackground = 2130972162;
        public static int showBlurScoreProgressBarAndMsgBubble = 2130972163;
        public static int showTorch = 2130972164;
    }

    public static final class color {
        public static int black = 2131099690;
        public static int gray = 2131103232;
        public static int near_black = 2131100288;
        public static int red = 2131100312;
        public static int white_color = 2131103233;
    }

    public static final class dimen {
        public static int scanning_seekbar_height = 2131168768;
    }

    public static final class drawable {
        public static int ic_cheer_thumb_up = 2131234304;
        public static int ic_patterns33_in = 2131234305;
        public static int ic_small_code_patterns29 = 2131234306;
        public static int ic_small_code_patterns33 = 2131234307;
        public static int ic_torch_off_white = 2131234308;
        public static int ic_torch_on_white = 2131234309;
        public static int icon_torch_off = 2131230978;
        public static int icon_torch_on = 2131230979;
        public static int rounded_rectangle = 2131231036;
    }

    public static final class id {
        public static int analysing_anim = 2131365376;
        public static int bottom_msg_center_msg = 2131365377;
        public static int bottom_msg_left_num_img = 2131365378;
        public static int bottom_msg_left_num_text = 2131365379;
        public static int bottom_msg_right_img = 2131365380;
        public static int carrier_template_holder = 2131365381;
        public static int corner_left_bottom = 2131362052;
        public static int corner_left_top = 2131362053;
        public static int corner_right_bottom = 2131362054;
        public static int corner_right_top = 2131362055;
        public static int home = 2131365382;
        public static int instruction_bubble_msg = 2131362236;
        public static int overlayB = 2131362413;
        public static int overlayL = 2131362414;
        public static int overlayR = 2131362415;
        public static int overlayT = 2131362416;
        public static int scanning_blur_score_progress_container = 2131362499;
        public static int scanning_progressbar_thumb = 2131362500;
        public static int scanning_result_img = 2131362501;
        public static int scanning_result_img_and_loading = 2131362502;
        public static int scanning_result_uploading_bar = 2131362503;
        public static int scanning_result_uploading_container = 2131362504;
        public static int scanning_result_uploading_text = 2131362505;
        public static int scanning_seekbar = 2131362506;
        public static int scanning_status_msg = 2131365383;
        public static int shining_border = 2131365384;
        public static int torch = 2131362671;
    }

    public static final class layout {
        public static int bottom_msg_layout = 2131561984;
        public static int consumer_scanning_ui_layout = 2131561985;
        public static int scan_layout = 2131558572;
        public static int scan_layout_core = 2131558573;
        public static int scan_layout_prod = 2131558574;
        public static int ste_scanning_ui_layout = 2131561986;
    }

    public static final class string {
        public static int adjust_comments = 2131951649;
        public static int qa_details_title_adjust = 2131952005;
        public static int turn_off_torch = 2131952114;
        public static int turn_on_torch = 2131952115;
    }

    public static final class styleable {
        public static int[] ConsumerScanningUi = {
                2130972162};
        public static int ConsumerScanningUi_msgBackground = 0;
        public static int[] SteScanningUi = {
                16843068, 2130972160, 2130972161, 2130972162, 2130972163, 2130972164};
        public static int SteScanningUi_android_progressDrawable = 0;
        public static int SteScanningUi_analyzeString = 1;
        public static int SteScanningUi_cornerAndTorchColor = 2;
        public static int SteScanningUi_msgBackground = 3;
        public static int SteScanningUi_showBlurScoreProgressBarAndMsgBubble = 4;
        public static int SteScanningUi_showTorch = 5;
    }
}
