package com.melletra.mobile.common;

public final class R {
    public static final class color {
        public static int color_primary_25 = 2131099734;
    }

    public static final class drawable {
        public static int rectangle = 2131231029;
    }

    public static final class font {
        public static int roboto_bold = 2131296256;
        public static int roboto_italic = 2131296257;
        public static int roboto_light = 2131296258;
        public static int roboto_medium = 2131296259;
        public static int roboto_regular = 2131296260;
        public static int robotomono_light = 2131296261;
    }

    public static final class string {
        public static int blocking_issue = 2131951674;
        public static int blocking_issue_app_msg = 2131951675;
        public static int blocking_issue_msg = 2131951676;
        public static int error_msg_login_expired = 2131951787;
        public static int fix_network = 2131951806;
        public static int go_to_settings = 2131951822;
        public static int network_issue = 2131951946;
        public static int no_valid_cali_msg = 2131951956;
        public static int qa_not_possible = 2131952010;
        public static int start_new_session = 2131952088;
        public static int start_new_session_msg = 2131952090;
        public static int start_over = 2131952091;
    }

    public static final class style {
        public static int MaterialAlertDialogMessage = 2132017461;
        public static int MaterialAlertDialogRedTitle = 2132017462;
        public static int StMaterialTextTitle = 2132017546;
        public static int TextAppearance_MaterialComponents_ST_Code = 2132017678;
        public static int Theme_ST_Dialog_Alert_Default = 2132017797;
        public static int Theme_ST_Dialog_Alert_redTitle = 2132017799;
    }
}
