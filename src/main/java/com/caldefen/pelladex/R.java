package com.caldefen.pelladex;

public final class R {
    private R() {}

    public static final class anim {
        public static final int vkid_nav_slide_in_left = 2130772006;
        public static final int vkid_nav_slide_in_right = 2130772007;
        public static final int vkid_nav_slide_out_left = 2130772008;
        public static final int vkid_nav_slide_out_right = 2130772009;

        private anim() {}
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903041;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903043;
        public static final int preloaded_fonts = 2130903048;

        private array() {}
    }

    public static final class attr {
        public static final int dotsCount = 2130968910;

        private attr() {}
    }

    public static final class color {
        public static final int vkid_color_accent = 2131099922;
        public static final int vkid_color_bg = 2131099923;
        public static final int vkid_color_heather = 2131099924;
        public static final int vkid_color_light_pink = 2131099925;
        public static final int vkid_color_primary = 2131099926;
        public static final int vkid_color_secondary = 2131099927;
        public static final int vkid_light_periwinkle = 2131099928;
        public static final int vkid_silver = 2131099929;
        public static final int vkid_white = 2131099930;

        private color() {}
    }

    public static final class dimen {
        public static final int vkid_height_48 = 2131165634;
        public static final int vkid_radius_10 = 2131165635;
        public static final int vkid_radius_15 = 2131165636;
        public static final int vkid_shadow_3 = 2131165637;
        public static final int vkid_shadow_5 = 2131165638;
        public static final int vkid_text_size_12 = 2131165639;
        public static final int vkid_text_size_14 = 2131165640;
        public static final int vkid_text_size_16 = 2131165641;
        public static final int vkid_text_size_18 = 2131165642;
        public static final int vkid_text_size_20 = 2131165643;
        public static final int vkid_text_size_24 = 2131165644;
        public static final int vkid_width_300 = 2131165645;

        private dimen() {}
    }

    public static final class drawable {
        public static final int vkid_ic_baseline_arrow_back = 2131230961;
        public static final int vkid_ic_camera_solid = 2131230962;
        public static final int vkid_ic_chevron_down_solid = 2131230963;
        public static final int vkid_ic_chevron_right_solid = 2131230964;
        public static final int vkid_ic_chevron_up_solid = 2131230965;
        public static final int vkid_ic_logo = 2131230966;
        public static final int vkid_ic_minus_solid = 2131230967;
        public static final int vkid_ic_plus_solid = 2131230968;
        public static final int vkid_ic_sort_down_solid = 2131230969;
        public static final int vkid_selector_button = 2131230970;
        public static final int vkid_selector_indicator = 2131230971;
        public static final int vkid_selector_spinner_button = 2131230972;
        public static final int vkid_shape_add_button = 2131230973;
        public static final int vkid_shape_button = 2131230974;
        public static final int vkid_shape_button_disable = 2131230975;
        public static final int vkid_shape_button_selected = 2131230976;
        public static final int vkid_shape_edittext = 2131230977;
        public static final int vkid_shape_indicator_selected = 2131230978;
        public static final int vkid_shape_indicator_unselected = 2131230979;
        public static final int vkid_shape_item_phone_num_bg = 2131230980;
        public static final int vkid_shape_minus_button = 2131230981;
        public static final int vkid_shape_rounded_dialog_bg = 2131230982;
        public static final int vkid_shape_spinner_button = 2131230983;
        public static final int vkid_shape_spinner_button_enable = 2131230984;

        private drawable() {}
    }

    public static final class font {
        public static final int roboto = 2131296256;
        public static final int roboto_medium = 2131296257;

        private font() {}
    }

    public static final class id {
        public static final int action_authentication_to_failure = 2131361844;
        public static final int action_authentication_to_faq = 2131361845;
        public static final int action_congrats_to_faq = 2131361853;
        public static final int action_face_token_start_to_failure = 2131361857;
        public static final int action_face_token_start_to_faq = 2131361858;
        public static final int action_failure_to_faq = 2131361859;
        public static final int action_link_identity_to_faq = 2131361861;
        public static final int action_mobile_number_capture_to_faq = 2131361864;
        public static final int action_to_congrats = 2131361869;
        public static final int action_to_face_captured_result = 2131361870;
        public static final int action_to_face_token_start = 2131361871;
        public static final int action_to_failure = 2131361872;
        public static final int action_to_faq = 2131361873;
        public static final int action_to_fragment_congrats = 2131361874;
        public static final int action_to_fragment_failure = 2131361875;
        public static final int action_to_fragment_welcome_back = 2131361876;
        public static final int action_to_link_identity = 2131361877;
        public static final int action_to_mobile_number_capture = 2131361878;
        public static final int action_to_no_retry_failure = 2131361879;
        public static final int action_to_welcome_back = 2131361880;
        public static final int action_welcome_back_to_faq = 2131361881;
        public static final int action_welcome_to_faq = 2131361882;
        public static final int anim_content = 2131361894;
        public static final int appCompatTextView = 2131361899;
        public static final int btn_add = 2131361924;
        public static final int btn_next = 2131361925;
        public static final int btn_remove = 2131361927;
        public static final int btn_resend = 2131361928;
        public static final int btn_retry = 2131361929;
        public static final int btn_spinner_next = 2131361930;
        public static final int btn_verify_me = 2131361932;
        public static final int consent_checkbox = 2131361966;
        public static final int ctv_phone_number = 2131361977;
        public static final int dot_view = 2131362006;
        public static final int edt_mobile_phone = 2131362022;
        public static final int edt_otp = 2131362023;
        public static final int faqDesc = 2131362035;
        public static final int faqQuestion = 2131362036;
        public static final int faqTitle = 2131362037;
        public static final int fragment_authentication = 2131362063;
        public static final int fragment_congrats = 2131362064;
        public static final int fragment_face_captured_result = 2131362067;
        public static final int fragment_face_token_start = 2131362068;
        public static final int fragment_failure = 2131362069;
        public static final int fragment_faq = 2131362070;
        public static final int fragment_link_identity = 2131362071;
        public static final int fragment_mobile_number_capture = 2131362072;
        public static final int fragment_welcome = 2131362073;
        public static final int fragment_welcome_back = 2131362074;
        public static final int icon1 = 2131362097;
        public static final int icon_drop_down = 2131362098;
        public static final int img_back = 2131362107;
        public static final int img_vkid_logo = 2131362109;
        public static final int indicator = 2131362112;
        public static final int layout_boarding_welcome = 2131362126;
        public static final int layout_boarding_welcome_text = 2131362127;
        public static final int layout_content = 2131362128;
        public static final int layout_edt_otp = 2131362129;
        public static final int layout_error = 2131362130;
        public static final int layout_mobile_num_capture_text = 2131362131;
        public static final int message = 2131362170;
        public static final int pbTC = 2131362242;
        public static final int progress = 2131362253;
        public static final int recyclerViewFAQ = 2131362260;
        public static final int recyclerViewPhoneNum = 2131362261;
        public static final int text1 = 2131362378;
        public static final int text_country = 2131362385;
        public static final int text_link_identity1 = 2131362389;
        public static final int text_link_identity2 = 2131362390;
        public static final int title = 2131362400;
        public static final int toggleButton = 2131362407;
        public static final int txt_congrats = 2131362422;
        public static final int txt_consent = 2131362423;
        public static final int txt_error_message = 2131362424;
        public static final int txt_failure_msg = 2131362425;
        public static final int txt_failure_title = 2131362426;
        public static final int txt_link = 2131362427;
        public static final int txt_link2 = 2131362428;
        public static final int txt_on_boarding_welcome = 2131362429;
        public static final int txt_otp_resend_timer = 2131362430;
        public static final int txt_phone_number_item = 2131362431;
        public static final int txt_welcome_back1 = 2131362432;
        public static final int txt_welcome_back2 = 2131362433;
        public static final int view_stub_layout_error = 2131362442;
        public static final int vkid_enter_phone_number_text1 = 2131362451;
        public static final int vkid_enter_phone_number_text2 = 2131362452;
        public static final int vkid_layout_bottom = 2131362453;
        public static final int vkid_nav_graph = 2131362454;
        public static final int vkid_nav_host_fragment = 2131362455;
        public static final int vkid_spinner_country = 2131362456;
        public static final int wvTC = 2131362465;

        private id() {}
    }

    public static final class layout {
        public static final int vkid_activity_main = 2131558560;
        public static final int vkid_activity_tc = 2131558561;
        public static final int vkid_dialog_error = 2131558562;
        public static final int vkid_dialog_face_verification = 2131558563;
        public static final int vkid_fragment_authenticate = 2131558564;
        public static final int vkid_fragment_congrats = 2131558565;
        public static final int vkid_fragment_face_captured_result = 2131558566;
        public static final int vkid_fragment_face_token_start = 2131558567;
        public static final int vkid_fragment_failure = 2131558568;
        public static final int vkid_fragment_failure_no_retry = 2131558569;
        public static final int vkid_fragment_faq = 2131558570;
        public static final int vkid_fragment_link_identity = 2131558571;
        public static final int vkid_fragment_mobile_number_capture = 2131558572;
        public static final int vkid_fragment_welcome = 2131558573;
        public static final int vkid_fragment_welcome_back = 2131558574;
        public static final int vkid_item_faq_collapse = 2131558575;
        public static final int vkid_item_faq_expand = 2131558576;
        public static final int vkid_item_phone_num_check = 2131558577;
        public static final int vkid_item_phone_num_nocheck = 2131558578;
        public static final int vkid_layout_bottom = 2131558579;
        public static final int vkid_layout_loading_screen = 2131558580;
        public static final int vkid_layout_top = 2131558581;
        public static final int vkid_spinner_country = 2131558582;
        public static final int vkid_spinner_country_item = 2131558583;
        public static final int vkid_view_dot_indicator = 2131558584;
        public static final int vkid_view_phone_number_capture = 2131558585;

        private layout() {}
    }

    public static final class navigation {
        public static final int vkid_nav_graph = 2131689472;

        private navigation() {}
    }

    public static final class raw {
        public static final int vkid_ic_face_id = 2131820548;

        private raw() {}
    }

    public static final class string {
        public static final int hint_number = 2131886174;
        public static final int smile = 2131886263;
        public static final int vkid = 2131886268;
        public static final int vkid_TC = 2131886269;
        public static final int vkid_authentication_start_message = 2131886270;
        public static final int vkid_btn_agree = 2131886271;
        public static final int vkid_btn_continue = 2131886272;
        public static final int vkid_btn_next = 2131886273;
        public static final int vkid_btn_ok = 2131886274;
        public static final int vkid_btn_resend = 2131886275;
        public static final int vkid_btn_verify_me = 2131886276;
        public static final int vkid_common_loading_message = 2131886277;
        public static final int vkid_congrats = 2131886278;
        public static final int vkid_congrats2 = 2131886279;
        public static final int vkid_consent_agree = 2131886280;
        public static final int vkid_enter_phone_number_text1 = 2131886281;
        public static final int vkid_enter_phone_number_text2 = 2131886282;
        public static final int vkid_error_close_button = 2131886283;
        public static final int vkid_error_connection_timeout_message = 2131886284;
        public static final int vkid_error_connection_timeout_title = 2131886285;
        public static final int vkid_error_message_resend_otp_failed = 2131886286;
        public static final int vkid_error_message_send_otp_failed = 2131886287;
        public static final int vkid_error_message_validate_otp_failed = 2131886288;
        public static final int vkid_error_message_wrong_otp = 2131886289;
        public static final int vkid_error_message_wrong_phone_num = 2131886290;
        public static final int vkid_error_no_connection_message = 2131886291;
        public static final int vkid_error_no_connection_title = 2131886292;
        public static final int vkid_error_non_retry_message = 2131886293;
        public static final int vkid_error_retry_button = 2131886294;
        public static final int vkid_error_retry_message = 2131886295;
        public static final int vkid_error_title_common = 2131886296;
        public static final int vkid_face_data_is_processing = 2131886297;
        public static final int vkid_face_token_start_message = 2131886298;
        public static final int vkid_face_token_start_message2 = 2131886299;
        public static final int vkid_faq_title = 2131886300;
        public static final int vkid_link_identity_text1 = 2131886301;
        public static final int vkid_link_identity_text2 = 2131886302;
        public static final int vkid_link_identity_text3 = 2131886303;
        public static final int vkid_on_boarding_welcome_message = 2131886304;
        public static final int vkid_policy_url = 2131886305;
        public static final int vkid_text_link1 = 2131886306;
        public static final int vkid_text_link2 = 2131886307;
        public static final int vkid_text_link4 = 2131886308;
        public static final int vkid_text_link7 = 2131886309;
        public static final int vkid_text_link8 = 2131886310;
        public static final int vkid_welcome_back_text1 = 2131886311;
        public static final int welcome_back = 2131886312;

        private string() {}
    }

    public static final class style {
        public static final int DialogTheme = 2131951852;
        public static final int Theme_VKIDTheme = 2131952129;
        public static final int VKIDAlertDialogCustom = 2131952179;
        public static final int VKIDEditTextBg = 2131952180;
        public static final int VKIDFaqItem = 2131952181;
        public static final int VKIDIndicator = 2131952182;
        public static final int VKIDInputNumber = 2131952183;
        public static final int VKIDMainButton = 2131952184;
        public static final int VKIDPhoneNumItem = 2131952185;
        public static final int VKIDPhoneNumItemListBg = 2131952186;
        public static final int VKIDText = 2131952187;
        public static final int VKIDText12 = 2131952188;
        public static final int VKIDText14 = 2131952189;
        public static final int VKIDText16 = 2131952190;
        public static final int VKIDText18 = 2131952191;
        public static final int VKIDText20 = 2131952192;
        public static final int VKIDText24 = 2131952193;
        public static final int VKIDTextMedium12 = 2131952194;
        public static final int VKIDTextMedium16 = 2131952195;
        public static final int VKIDTextMedium20 = 2131952196;
        public static final int VKIDTextRegular12 = 2131952197;
        public static final int VKIDTextRegular14 = 2131952198;
        public static final int VKIDTextRegular16 = 2131952199;

        private style() {}
    }

    public static final class styleable {
        public static final int VKIDDotsIndicator_dotsCount = 0;
        public static final int[] VKIDDotsIndicator = {2130968910};

        private styleable() {}
    }
}
