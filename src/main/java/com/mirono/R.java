package com.mirono;

public final class R {

    public static final class styleable {
        public static final int[] CardView = { 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
        public static final int CardView_cardBackgroundColor = 0;
        public static final int CardView_cardCornerRadius = 1;
        public static final int CardView_cardElevation = 2;
        public static final int CardView_cardMaxElevation = 3;
        public static final int CardView_cardUseCompatPadding = 4;
        public static final int CardView_cardPreventCornerOverlap = 5;
        public static final int CardView_contentPadding = 6;
        public static final int CardView_contentPaddingLeft = 7;
        public static final int CardView_contentPaddingRight = 8;
        public static final int CardView_contentPaddingTop = 9;
        public static final int CardView_contentPaddingBottom = 10;
        public static final int[] ColorPickerPreference = { 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
        public static final int ColorPickerPreference_alphaSlider = 0;
        public static final int ColorPickerPreference_lightnessSlider = 1;
        public static final int ColorPickerPreference_density = 2;
        public static final int ColorPickerPreference_initialColor = 3;
        public static final int ColorPickerPreference_wheelType = 4;
        public static final int ColorPickerPreference_lightnessSliderView = 5;
        public static final int ColorPickerPreference_alphaSliderView = 6;
        public static final int ColorPickerPreference_pickerColorEditTextColor = 7;
        public static final int ColorPickerPreference_pickerTitle = 8;
        public static final int ColorPickerPreference_pickerButtonOk = 9;
        public static final int ColorPickerPreference_pickerButtonCancel = 10;
        public static final int[] CropImageView = { 2130771991, 2130771992, 2130771993, 2130771994 };
        public static final int CropImageView_highlightColor = 0;
        public static final int CropImageView_showThirds = 1;
        public static final int CropImageView_showCircle = 2;
        public static final int CropImageView_showHandles = 3;
    }

    public static final class xml {
        public static final int accessibility_service_config = 2131034112;
        public static final int provider_paths = 2131034113;
    }

    public static final class style {
        public static final int CardView = 2131296256;
        public static final int CardView_Light = 2131296258;
        public static final int CardView_Dark = 2131296257;
        public static final int Crop = 2131296259;
        public static final int Crop_ActionButton = 2131296260;
        public static final int Crop_ActionButtonText = 2131296261;
        public static final int Crop_ActionButtonText_Cancel = 2131296262;
        public static final int Crop_ActionButtonText_Done = 2131296263;
        public static final int Crop_DoneCancelBar = 2131296264;
        public static final int PickerEditText = 2131296265;
        public static final int Theme_FusionApp = 2131296266;
        public static final int Theme_FusionApp_Night = 2131296267;
        public static final int app_theme = 2131296268;
        public static final int dialog_anim = 2131296269;
        public static final int dialog_bottom_anim = 2131296270;
        public static final int dialog_scale_anim = 2131296271;
    }

    public static final class string {
        public static final int accsibility_service_description = 2131099653;
        public static final int crop__cancel = 2131099648;
        public static final int crop__done = 2131099649;
        public static final int crop__pick_error = 2131099650;
        public static final int crop__saving = 2131099651;
        public static final int crop__wait = 2131099652;
    }

    public static final class layout {
        public static final int action_button = 2130903040;
        public static final int color_preview = 2130903041;
        public static final int color_selector = 2130903042;
        public static final int color_widget = 2130903043;
        public static final int create_new_app = 2130903044;
        public static final int crop__activity_crop = 2130903045;
        public static final int crop__layout_done_cancel = 2130903046;
        public static final int download = 2130903047;
        public static final int input_dialog = 2130903048;
        public static final int inputbar = 2130903049;
        public static final int listitem_general = 2130903050;
        public static final int numeric_select_dialog = 2130903051;
        public static final int picker_edit = 2130903052;
        public static final int searchbar = 2130903053;
        public static final int see_image = 2130903054;
        public static final int toast = 2130903055;
        public static final int toolbar = 2130903056;
        public static final int video_loading = 2130903057;
        public static final int webview_error = 2130903058;
        public static final int welcome = 2130903059;
    }

    public static final class id {
        public static final int FLOWER = 2131361793;
        public static final int CIRCLE = 2131361792;
        public static final int always = 2131361794;
        public static final int btn_cancel = 2131361801;
        public static final int btn_done = 2131361802;
        public static final int changing = 2131361795;
        public static final int color_indicator = 2131361798;
        public static final int crop_image = 2131361800;
        public static final int done_cancel_bar = 2131361799;
        public static final int downloadEditText1 = 2131361803;
        public static final int downloadEditText2 = 2131361804;
        public static final int imageView = 2131361820;
        public static final int image_preview = 2131361797;
        public static final int inputEdtTxt = 2131361806;
        public static final int inputHintTvw = 2131361805;
        public static final int lessButton = 2131361808;
        public static final int never = 2131361796;
        public static final int plusButton = 2131361810;
        public static final int progress_indicator = 2131361819;
        public static final int seeimageImageView1 = 2131361812;
        public static final int seeimageImageView2 = 2131361813;
        public static final int seeimageImageView3 = 2131361814;
        public static final int seeimageImageView4 = 2131361815;
        public static final int seeimageImageView5 = 2131361816;
        public static final int seeimageProgressBar1 = 2131361811;
        public static final int toolbarSubTitle = 2131361818;
        public static final int toolbarTitle = 2131361817;
        public static final int valueEditText = 2131361807;
        public static final int valueSeekBar = 2131361809;
        public static final int welcomeBackground = 2131361821;
    }

    public static final class drawable {
        public static final int btn_hollow_rectangle = 2130837504;
        public static final int circle_button = 2130837505;
        public static final int crop__divider = 2130837506;
        public static final int crop__ic_cancel = 2130837507;
        public static final int crop__ic_done = 2130837508;
        public static final int crop__selectable_background = 2130837509;
        public static final int crop__texture = 2130837510;
        public static final int crop__tile = 2130837511;
        public static final int error_404 = 2130837512;
        public static final int ic_add_gay_24dp = 2130837513;
        public static final int ic_add_white_24dp = 2130837514;
        public static final int ic_apps_gay_24dp = 2130837515;
        public static final int ic_arrow_back_gay_24dp = 2130837516;
        public static final int ic_bin_five_picture = 2130837517;
        public static final int ic_bin_four_picture = 2130837518;
        public static final int ic_bin_one_picture = 2130837519;
        public static final int ic_bin_six_picture = 2130837520;
        public static final int ic_bin_three_picture = 2130837521;
        public static final int ic_bin_two_picture = 2130837522;
        public static final int ic_book_gay_24dp = 2130837523;
        public static final int ic_check_circle_white_24dp = 2130837524;
        public static final int ic_check_white_24dp = 2130837525;
        public static final int ic_close_gay_24dp = 2130837526;
        public static final int ic_color_lens_ash_24dp = 2130837527;
        public static final int ic_content_copy_white_24dp = 2130837528;
        public static final int ic_content_cut_white_24dp = 2130837529;
        public static final int ic_content_paste_white_24dp = 2130837530;
        public static final int ic_default = 2130837531;
        public static final int ic_delete_gay_24dp = 2130837532;
        public static final int ic_done_gay_24dp = 2130837533;
        public static final int ic_folder_accent_24dp = 2130837534;
        public static final int ic_format_paint_gay_24dp = 2130837535;
        public static final int ic_grade_gay_24dp = 2130837536;
        public static final int ic_group_add_gay_24dp = 2130837537;
        public static final int ic_help_gay_24dp = 2130837538;
        public static final int ic_info_white_24dp = 2130837539;
        public static final int ic_invert_colors_gay_24dp = 2130837540;
        public static final int ic_key_gay_24dp = 2130837541;
        public static final int ic_leaf_gay_24dp = 2130837542;
        public static final int ic_menu_white_24dp = 2130837543;
        public static final int ic_moon_gay_24dp = 2130837544;
        public static final int ic_more_horiz_gay_24dp = 2130837545;
        public static final int ic_more_vert_gay_24dp = 2130837546;
        public static final int ic_more_vert_white_24dp = 2130837547;
        public static final int ic_open_in_new_white_24dp = 2130837548;
        public static final int ic_package_gay_24dp = 2130837549;
        public static final int ic_pageview_gay_24dp = 2130837550;
        public static final int ic_person_gay_24dp = 2130837551;
        public static final int ic_photo_library_gay_24dp = 2130837552;
        public static final int ic_play_arrow_white_24dp = 2130837553;
        public static final int ic_public_accent_24dp = 2130837554;
        public static final int ic_save_gay_24dp = 2130837555;
        public static final int ic_search_gay_24dp = 2130837556;
        public static final int ic_select_all_white_24dp = 2130837557;
        public static final int ic_settings_gay_24dp = 2130837558;
        public static final int ic_share_gay_24dp = 2130837559;
        public static final int ic_style_gay_24dp = 2130837560;
        public static final int ic_sun_gay_24dp = 2130837561;
        public static final int ic_undo_white_24dp = 2130837562;
        public static final int ic_ver_gay_24dp = 2130837563;
        public static final int ic_view_quilt_gay_24dp = 2130837564;
        public static final int icon = 2130837565;
        public static final int list_item_divider = 2130837566;
        public static final int progressbar = 2130837567;
        public static final int ripple_circle = 2130837568;
        public static final int ripple_dark = 2130837569;
        public static final int ripple_light = 2130837570;
        public static final int ripple_mask = 2130837571;
        public static final int ripple_mask_ligth = 2130837572;
        public static final int round_button = 2130837573;
        public static final int round_button_not_padding = 2130837574;
        public static final int welcome = 2130837575;
    }

    public static final class dimen {
        public static final int crop__bar_height = 2131165184;
        public static final int cardview_compat_inset_shadow = 2131165185;
        public static final int cardview_default_elevation = 2131165186;
        public static final int cardview_default_radius = 2131165187;
        public static final int default_padding_side = 2131165188;
        public static final int default_preview_height = 2131165189;
        public static final int default_preview_image_height = 2131165190;
        public static final int default_slider_bar_height = 2131165191;
        public static final int default_slider_handler_radius = 2131165192;
        public static final int default_slider_height = 2131165193;
        public static final int default_slider_margin = 2131165194;
        public static final int default_slider_margin_btw_title = 2131165195;
    }

    public static final class color {
        public static final int crop__selector_pressed = 2131230720;
        public static final int cardview_dark_background = 2131230721;
        public static final int cardview_light_background = 2131230722;
        public static final int cardview_shadow_end_color = 2131230723;
        public static final int cardview_shadow_start_color = 2131230724;
        public static final int crop__button_bar = 2131230725;
        public static final int crop__button_text = 2131230726;
        public static final int crop__selector_focused = 2131230727;
        public static final int default_theme_accent = 2131230728;
        public static final int default_theme_primary = 2131230729;
        public static final int list_item_divider = 2131230730;
    }

    public static final class anim {
        public static final int activity_enter_scale = 2130968576;
        public static final int activity_exit_scale = 2130968577;
        public static final int dialog_bottom_enter = 2130968578;
        public static final int dialog_bottom_exit = 2130968579;
        public static final int dialog_enter = 2130968580;
        public static final int dialog_exit = 2130968581;
    }

    public static final class attr {
        public static final int cropImageStyle = 2130771968;
        public static final int cardBackgroundColor = 2130771969;
        public static final int cardCornerRadius = 2130771970;
        public static final int cardElevation = 2130771971;
        public static final int cardMaxElevation = 2130771972;
        public static final int cardUseCompatPadding = 2130771973;
        public static final int cardPreventCornerOverlap = 2130771974;
        public static final int contentPadding = 2130771975;
        public static final int contentPaddingLeft = 2130771976;
        public static final int contentPaddingRight = 2130771977;
        public static final int contentPaddingTop = 2130771978;
        public static final int contentPaddingBottom = 2130771979;
        public static final int alphaSlider = 2130771980;
        public static final int lightnessSlider = 2130771981;
        public static final int density = 2130771982;
        public static final int initialColor = 2130771983;
        public static final int wheelType = 2130771984;
        public static final int lightnessSliderView = 2130771985;
        public static final int alphaSliderView = 2130771986;
        public static final int pickerColorEditTextColor = 2130771987;
        public static final int pickerTitle = 2130771988;
        public static final int pickerButtonOk = 2130771989;
        public static final int pickerButtonCancel = 2130771990;
        public static final int highlightColor = 2130771991;
        public static final int showThirds = 2130771992;
        public static final int showCircle = 2130771993;
        public static final int showHandles = 2130771994;
    }
}
