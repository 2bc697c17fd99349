package com.melletra.mobile.login;

public final class R {

    public static final class array {
        public static int server_host_name_list = 2130903040;
    }

    public static final class color {
        public static int colorErrorFF = 2131099730;
        public static int colorOnErrorFF = 2131099731;
        public static int color_primary_25 = 2131099734;
        public static int st_blue = 2131100327;
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165266;
        public static int activity_vertical_margin = 2131165267;
    }

    public static final class drawable {
        public static int ic_2_fa_success = 2131230893;
        public static int ic_2_fa_white = 2131230894;
        public static int ic_company = 2131230921;
        public static int ic_lock = 2131230926;
        public static int ic_mail = 2131230931;
        public static int ic_splash_logo_set = 2131230965;
        public static int ic_splash_white = 2131230966;
    }

    public static final class id {
        public static int action_loginFragment_to_pwdResetFragment = 2131361870;
        public static int action_loginFragment_to_setup2FAWebFragment = 2131361871;
        public static int action_loginFragment_to_ssoFragment = 2131361872;
        public static int action_loginFragment_to_twoFAFragment = 2131361873;
        public static int action_splashFragment_to_loginFragment = 2131361910;
        public static int action_ssoFragment_to_confirmSsoFragment = 2131361911;
        public static int app_version = 2131361943;
        public static int code_2fa_input = 2131362030;
        public static int company_id = 2131362036;
        public static int confirmSsoFragment = 2131362040;
        public static int container = 2131362043;
        public static int continue_button = 2131362048;
        public static int email = 2131362147;
        public static int endpoint_selector_button = 2131362152;
        public static int forgot_password_text = 2131362187;
        public static int guideline2 = 2131362205;
        public static int imageView = 2131362225;
        public static int imageView2 = 2131362226;
        public static int line_sso_slug = 2131362269;
        public static int loading = 2131362284;
        public static int loading_layout = 2131362285;
        public static int loginFragment = 2131362288;
        public static int login_button = 2131362289;
        public static int login_logo = 2131362290;
        public static int login_nav_graph = 2131362291;
        public static int nav_host_fragment = 2131362366;
        public static int or_tv = 2131362406;
        public static int org = 2131362408;
        public static int org_string2_tv = 2131362409;
        public static int org_string_tv = 2131362410;
        public static int page_layout = 2131362420;
        public static int password = 2131362426;
        public static int progressbar = 2131362447;
        public static int pwdResetFragment = 2131362449;
        public static int reset_button = 2131362476;
        public static int scrollView = 2131362515;
        public static int setup2FAWebFragment = 2131362548;
        public static int slug_instructions = 2131362563;
        public static int splashFragment = 2131362571;
        public static int ssoFragment = 2131362582;
        public static int sso_bt = 2131362583;
        public static int terms_checkbox = 2131362620;
        public static int terms_text = 2131362621;
        public static int textView = 2131362634;
        public static int textView2 = 2131362636;
        public static int textView3 = 2131362637;
        public static int textView4 = 2131362638;
        public static int topAppBar = 2131362666;
        public static int twoFAFragment = 2131362700;
        public static int username = 2131362707;
        public static int verify = 2131362708;
        public static int view1 = 2131362711;
        public static int view2 = 2131362712;
        public static int view3 = 2131362713;
        public static int waiting_tv = 2131362723;
        public static int webView = 2131362724;
    }

    public static final class layout {
        public static int activity_login = 2131558433;
        public static int activity_sso_callback = 2131558435;
        public static int confirm_sso_fragment = 2131558446;
        public static int loading_layout = 2131558495;
        public static int login_fragment = 2131558496;
        public static int pwd_reset_fragment = 2131558565;
        public static int setup2_f_a_web_fragment = 2131558581;
        public static int splash_fragment = 2131558583;
        public static int sso_fragment = 2131558585;
        public static int two_f_a_fragment = 2131558612;
    }

    public static final class navigation {
        public static int login_nav_graph = 2131755010;
    }

    public static final class string {
        public static int _6_digit_code = 2131951617;
        public static int action_reset = 2131951647;
        public static int api_feature_not_available = 2131951656;
        public static int cant_access_app = 2131951703;
        public static int confirm_single_sign_on = 2131951749;
        public static int continue_string = 2131951753;
        public static int copied_to_clip = 2131951758;
        public static int disabled_account = 2131951769;
        public static int done = 2131951770;
        public static int done_2fa_setup = 2131951771;
        public static int enter_digits = 2131951781;
        public static int error = 2131951783;
        public static int forgot_pwd = 2131951813;
        public static int get_started = 2131951818;
        public static int got_questions = 2131951829;
        public static int incorrect_user = 2131951834;
        public static int intro_2fa_text = 2131951836;
        public static int invalid_company = 2131951837;
        public static int invalid_company_name = 2131951838;
        public static int invalid_email = 2131951839;
        public static int invalid_password = 2131951841;
        public static int invalid_username = 2131951842;
        public static int loading_user = 2131951854;
        public static int log_in = 2131951856;
        public static int login_deactivated = 2131951858;
        public static int login_failed = 2131951859;
        public static int login_invalid_msg = 2131951860;
        public static int manually_enter_key = 2131951879;
        public static int no_sso = 2131951954;
        public static int or = 2131951963;
        public static int please_contact_admin = 2131951973;
        public static int prompt_email = 2131951993;
        public static int prompt_password = 2131951994;
        public static int prompt_reset_pwd = 2131951995;
        public static int prompt_sso = 2131951996;
        public static int pwd_request_title = 2131952002;
        public static int pwd_reset_msg = 2131952003;
        public static int reset_pwd = 2131952035;
        public static int setting_up_2fa = 2131952068;
        public static int setup_2fa_asterix = 2131952069;
        public static int setup_2fa_title = 2131952070;
        public static int single_sign_on = 2131952074;
        public static int sso_error = 2131952080;
        public static int sso_login = 2131952081;
        public static int sso_not_available = 2131952082;
        public static int sso_org_string = 2131952083;
        public static int sso_slug_instructions = 2131952084;
        public static int terms_need_accept_text = 2131952104;
        public static int terms_text = 2131952105;
        public static int twofa = 2131952116;
        public static int twofa_asterix = 2131952117;
        public static int twofa_title = 2131952118;
        public static int underlined_learn_more = 2131952119;
        public static int user_not_found = 2131952129;
        public static int verify = 2131952132;
        public static int you_re_all_set = 2131952153;
        public static int your_organization = 2131952154;
    }

    public static final class style {
        public static int LoginTheme = 2132017439;
        public static int LoginTheme_NoActionBar = 2132017440;
    }
}
