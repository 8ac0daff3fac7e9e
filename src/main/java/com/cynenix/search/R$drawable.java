/*
 * Holds one public static final int per drawable name and does nothing else: no method runs and no
 * state changes. Reading a field gives its id; for example, theme_ic_search gives 2131231269. The
 * names run in ASCII order and the values rise strictly with them, so no two fields share a value.
 * Every value is positive and below Integer.MAX_VALUE (2147483647), so each fits an int without
 * wrapping.
 */
package com.cynenix.search;

/**
 * Final, so it cannot be subclassed. Every field is a compile-time constant, so javac copies the
 * literal value into any class that reads it. Editing a value here only reaches code that is
 * recompiled against this class. Because the values are distinct constant expressions, any of them
 * can be a case label in the same switch without a duplicate-label error.
 */
public final class R$drawable {
    /**
     * Smallest value in the class. From here each field is exactly one above the field before it,
     * up to btn_radio_on_to_off_mtrl_animation at 2131230899. For example,
     * abc_action_bar_item_background_material is 2131230805 and abc_btn_borderless_material is
     * 2131230806.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230804;
    public static final int abc_action_bar_item_background_material = 2131230805;
    public static final int abc_btn_borderless_material = 2131230806;
    public static final int abc_btn_check_material = 2131230807;
    public static final int abc_btn_check_material_anim = 2131230808;
    /**
     * The suffixes _000 and _015 here, and _00001 and _00012 a few fields down, are part of the
     * names only. The values still step by one: 2131230809, 2131230810, then 2131230811 for
     * abc_btn_colored_material.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230809;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230810;
    public static final int abc_btn_colored_material = 2131230811;
    public static final int abc_btn_default_mtrl_shape = 2131230812;
    public static final int abc_btn_radio_material = 2131230813;
    public static final int abc_btn_radio_material_anim = 2131230814;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230815;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230816;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230817;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230818;
    public static final int abc_cab_background_internal_bg = 2131230819;
    public static final int abc_cab_background_top_material = 2131230820;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230821;
    public static final int abc_control_background_material = 2131230822;
    public static final int abc_dialog_material_background = 2131230823;
    public static final int abc_edit_text_material = 2131230824;
    public static final int abc_ic_ab_back_material = 2131230825;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230826;
    public static final int abc_ic_clear_material = 2131230827;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230828;
    public static final int abc_ic_go_search_api_material = 2131230829;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230830;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230831;
    public static final int abc_ic_menu_overflow_material = 2131230832;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230833;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230834;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230835;
    public static final int abc_ic_search_api_material = 2131230836;
    public static final int abc_ic_star_black_16dp = 2131230837;
    public static final int abc_ic_star_black_36dp = 2131230838;
    public static final int abc_ic_star_black_48dp = 2131230839;
    public static final int abc_ic_star_half_black_16dp = 2131230840;
    public static final int abc_ic_star_half_black_36dp = 2131230841;
    public static final int abc_ic_star_half_black_48dp = 2131230842;
    public static final int abc_ic_voice_search_api_material = 2131230843;
    public static final int abc_item_background_holo_dark = 2131230844;
    public static final int abc_item_background_holo_light = 2131230845;
    public static final int abc_list_divider_material = 2131230846;
    public static final int abc_list_divider_mtrl_alpha = 2131230847;
    public static final int abc_list_focused_holo = 2131230848;
    public static final int abc_list_longpressed_holo = 2131230849;
    public static final int abc_list_pressed_holo_dark = 2131230850;
    public static final int abc_list_pressed_holo_light = 2131230851;
    /**
     * Long names do not change the numbering. abc_list_selector_background_transition_holo_dark is
     * 2131230852, one more than abc_list_pressed_holo_light at 2131230851.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230852;
    public static final int abc_list_selector_background_transition_holo_light = 2131230853;
    public static final int abc_list_selector_disabled_holo_dark = 2131230854;
    public static final int abc_list_selector_disabled_holo_light = 2131230855;
    public static final int abc_list_selector_holo_dark = 2131230856;
    public static final int abc_list_selector_holo_light = 2131230857;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230858;
    public static final int abc_popup_background_mtrl_mult = 2131230859;
    public static final int abc_ratingbar_indicator_material = 2131230860;
    public static final int abc_ratingbar_material = 2131230861;
    public static final int abc_ratingbar_small_material = 2131230862;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230863;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230864;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230865;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230866;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230867;
    public static final int abc_seekbar_thumb_material = 2131230868;
    public static final int abc_seekbar_tick_mark_material = 2131230869;
    public static final int abc_seekbar_track_material = 2131230870;
    public static final int abc_spinner_mtrl_am_alpha = 2131230871;
    public static final int abc_spinner_textfield_background_material = 2131230872;
    public static final int abc_switch_thumb_material = 2131230873;
    public static final int abc_switch_track_mtrl_alpha = 2131230874;
    public static final int abc_tab_indicator_material = 2131230875;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230876;
    public static final int abc_text_cursor_material = 2131230877;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230878;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230879;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230880;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230881;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230882;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230883;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230884;
    public static final int abc_textfield_default_mtrl_alpha = 2131230885;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230886;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230887;
    public static final int abc_textfield_search_material = 2131230888;
    public static final int abc_vector_test = 2131230889;
    /**
     * The sequence keeps going across the change of prefix. abc_vector_test is 2131230889 and
     * avd_hide_password is 2131230890.
     */
    public static final int avd_hide_password = 2131230890;
    public static final int avd_show_password = 2131230891;
    public static final int btn_checkbox_checked_mtrl = 2131230892;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230893;
    public static final int btn_checkbox_unchecked_mtrl = 2131230894;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230895;
    public static final int btn_radio_off_mtrl = 2131230896;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230897;
    public static final int btn_radio_on_mtrl = 2131230898;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230899;
    /**
     * The step here is 22: 2131230899 above, 2131230921 on this field. So an id cannot be computed
     * from its position or from a neighbour plus a fixed offset; each field must be read by name.
     * From this field the values again go up by one, through 2131230945 for
     * design_snackbar_background.
     */
    public static final int common_full_open_on_phone = 2131230921;
    public static final int common_google_signin_btn_icon_dark = 2131230922;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230923;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230924;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230925;
    public static final int common_google_signin_btn_icon_disabled = 2131230926;
    public static final int common_google_signin_btn_icon_light = 2131230927;
    public static final int common_google_signin_btn_icon_light_focused = 2131230928;
    public static final int common_google_signin_btn_icon_light_normal = 2131230929;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230930;
    public static final int common_google_signin_btn_text_dark = 2131230931;
    public static final int common_google_signin_btn_text_dark_focused = 2131230932;
    public static final int common_google_signin_btn_text_dark_normal = 2131230933;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230934;
    public static final int common_google_signin_btn_text_disabled = 2131230935;
    public static final int common_google_signin_btn_text_light = 2131230936;
    public static final int common_google_signin_btn_text_light_focused = 2131230937;
    public static final int common_google_signin_btn_text_light_normal = 2131230938;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230939;
    public static final int design_bottom_navigation_item_background = 2131230940;
    public static final int design_fab_background = 2131230941;
    public static final int design_ic_visibility = 2131230942;
    public static final int design_ic_visibility_off = 2131230943;
    public static final int design_password_eye = 2131230944;
    public static final int design_snackbar_background = 2131230945;
    /**
     * Another uneven step: design_snackbar_background is 2131230945 and this field is 2131230949,
     * a gap of 4. The next field is 2131230950.
     */
    public static final int googleg_disabled_color_18 = 2131230949;
    public static final int googleg_standard_color_18 = 2131230950;
    /**
     * Steps of 5, 1, 2, 1, 1 and 2 follow. The values run 2131230955, 2131230956, 2131230958,
     * 2131230959, 2131230960, 2131230962, so neighbouring names do not always have neighbouring
     * values.
     */
    public static final int ic_calendar_black_24dp = 2131230955;
    public static final int ic_clear_black_24dp = 2131230956;
    public static final int ic_edit_black_24dp = 2131230958;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131230959;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131230960;
    public static final int ic_menu_arrow_down_black_24dp = 2131230962;
    public static final int ic_menu_arrow_up_black_24dp = 2131230963;
    public static final int ic_mtrl_checked_circle = 2131230964;
    public static final int ic_mtrl_chip_checked_black = 2131230965;
    public static final int ic_mtrl_chip_checked_circle = 2131230966;
    public static final int ic_mtrl_chip_close_circle = 2131230967;
    /**
     * The step is 4 from ic_mtrl_chip_close_circle at 2131230967. After that there are 19 fields
     * in a row that each go up by one, ending at 2131230989.
     */
    public static final int mapbox_compass_icon = 2131230971;
    public static final int mapbox_info_bg_selector = 2131230972;
    public static final int mapbox_info_icon_default = 2131230973;
    public static final int mapbox_info_icon_selected = 2131230974;
    public static final int mapbox_logo_helmet = 2131230975;
    public static final int mapbox_logo_icon = 2131230976;
    public static final int mapbox_marker_icon_default = 2131230977;
    public static final int mapbox_markerview_icon_default = 2131230978;
    public static final int mapbox_mylocation_bg_shape = 2131230979;
    public static final int mapbox_mylocation_icon_bearing = 2131230980;
    public static final int mapbox_mylocation_icon_default = 2131230981;
    public static final int mapbox_popup_window_transparent = 2131230982;
    public static final int mapbox_rounded_corner = 2131230983;
    public static final int mapbox_user_bearing_icon = 2131230984;
    public static final int mapbox_user_icon = 2131230985;
    public static final int mapbox_user_icon_shadow = 2131230986;
    public static final int mapbox_user_icon_stale = 2131230987;
    public static final int mapbox_user_puck_icon = 2131230988;
    public static final int mapbox_user_stroke_icon = 2131230989;
    /**
     * The step here is 45: 2131230989 above, 2131231034 on this field. After that the values go up
     * by one through navigation_empty_icon at 2131231043.
     */
    public static final int mtrl_dialog_background = 2131231034;
    public static final int mtrl_dropdown_arrow = 2131231035;
    public static final int mtrl_ic_arrow_drop_down = 2131231036;
    public static final int mtrl_ic_arrow_drop_up = 2131231037;
    public static final int mtrl_ic_cancel = 2131231038;
    public static final int mtrl_ic_error = 2131231039;
    public static final int mtrl_popupmenu_background = 2131231040;
    public static final int mtrl_popupmenu_background_dark = 2131231041;
    public static final int mtrl_tabs_default_indicator = 2131231042;
    public static final int navigation_empty_icon = 2131231043;
    /**
     * The step is 7 from 2131231043. Then there are twelve consecutive values through 2131231061.
     */
    public static final int notification_action_background = 2131231050;
    public static final int notification_bg = 2131231051;
    public static final int notification_bg_low = 2131231052;
    public static final int notification_bg_low_normal = 2131231053;
    public static final int notification_bg_low_pressed = 2131231054;
    public static final int notification_bg_normal = 2131231055;
    public static final int notification_bg_normal_pressed = 2131231056;
    public static final int notification_icon_background = 2131231057;
    public static final int notification_template_icon_bg = 2131231058;
    public static final int notification_template_icon_low_bg = 2131231059;
    public static final int notification_tile_bg = 2131231060;
    public static final int notify_panel_notification_icon_bg = 2131231061;
    /**
     * The largest step in the class, 125: 2131231061 above, 2131231186 on this field. The four
     * search_ic_ fields that start here take 2131231186 to 2131231189.
     */
    public static final int search_ic_current_location = 2131231186;
    public static final int search_ic_place = 2131231187;
    public static final int search_ic_recent = 2131231188;
    public static final int search_ic_station = 2131231189;
    /**
     * The step is 10. From this field on, 106 fields each go up by one, from 2131231199 to
     * 2131231304 on theme_tripdetails_step_dot.
     */
    public static final int test_custom_background = 2131231199;
    public static final int theme_action_sheet_title_background = 2131231200;
    public static final int theme_animated_loader = 2131231201;
    public static final int theme_background_bottom_booking_list_item = 2131231202;
    public static final int theme_background_main_ripple = 2131231203;
    public static final int theme_badge_background = 2131231204;
    public static final int theme_bottom_sheet_drag = 2131231205;
    public static final int theme_bottom_sheet_header = 2131231206;
    public static final int theme_button_error = 2131231207;
    public static final int theme_button_error_ripple = 2131231208;
    public static final int theme_button_info = 2131231209;
    public static final int theme_button_info_ripple = 2131231210;
    public static final int theme_button_primary = 2131231211;
    public static final int theme_button_primary_dark = 2131231212;
    public static final int theme_button_primary_dark_ripple = 2131231213;
    public static final int theme_button_primary_ripple = 2131231214;
    public static final int theme_button_secondary = 2131231215;
    public static final int theme_button_secondary_ripple = 2131231216;
    public static final int theme_button_small_error = 2131231217;
    public static final int theme_button_small_error_ripple = 2131231218;
    public static final int theme_button_small_info = 2131231219;
    public static final int theme_button_small_info_ripple = 2131231220;
    public static final int theme_button_small_primary = 2131231221;
    public static final int theme_button_small_primary_ripple = 2131231222;
    public static final int theme_button_small_secondary = 2131231223;
    public static final int theme_button_small_secondary_ripple = 2131231224;
    public static final int theme_button_small_success = 2131231225;
    public static final int theme_button_small_success_ripple = 2131231226;
    public static final int theme_button_small_warning = 2131231227;
    public static final int theme_button_small_warning_ripple = 2131231228;
    public static final int theme_button_stroke = 2131231229;
    public static final int theme_button_stroke_ripple = 2131231230;
    public static final int theme_button_success = 2131231231;
    public static final int theme_button_success_ripple = 2131231232;
    public static final int theme_button_warning = 2131231233;
    public static final int theme_button_warning_ripple = 2131231234;
    public static final int theme_circle_progress_bar = 2131231235;
    public static final int theme_circle_progress_bar_background = 2131231236;
    public static final int theme_circle_progress_bar_indeterminate = 2131231237;
    public static final int theme_circular_button_selected = 2131231238;
    public static final int theme_collapsed_header_cicle = 2131231239;
    public static final int theme_dialog_background = 2131231240;
    public static final int theme_ic_add = 2131231241;
    public static final int theme_ic_back_arrow = 2131231242;
    public static final int theme_ic_check = 2131231243;
    public static final int theme_ic_clear = 2131231244;
    public static final int theme_ic_clock = 2131231245;
    public static final int theme_ic_close = 2131231246;
    public static final int theme_ic_delete = 2131231247;
    public static final int theme_ic_destination = 2131231248;
    public static final int theme_ic_done = 2131231249;
    public static final int theme_ic_edit = 2131231250;
    public static final int theme_ic_launcher_splash_background = 2131231251;
    public static final int theme_ic_launcher_splash_banner = 2131231252;
    public static final int theme_ic_launcher_splash_logo = 2131231253;
    public static final int theme_ic_launcher_splash_lower_api = 2131231254;
    public static final int theme_ic_launcher_splash_powered_by = 2131231255;
    public static final int theme_ic_link_mobe = 2131231256;
    public static final int theme_ic_loader = 2131231257;
    public static final int theme_ic_location = 2131231258;
    public static final int theme_ic_origin = 2131231259;
    public static final int theme_ic_pin_bottom_stick = 2131231260;
    public static final int theme_ic_pin_bottom_stick_shadow = 2131231261;
    public static final int theme_ic_pin_container_pins_background = 2131231262;
    public static final int theme_ic_pin_container_single_pin_background = 2131231263;
    public static final int theme_ic_pin_container_single_pin_frame = 2131231264;
    public static final int theme_ic_pin_container_single_pin_shadow = 2131231265;
    public static final int theme_ic_pin_container_two_pins_background = 2131231266;
    public static final int theme_ic_pin_man_passenger_icon = 2131231267;
    public static final int theme_ic_place = 2131231268;
    public static final int theme_ic_search = 2131231269;
    public static final int theme_ic_swap = 2131231270;
    public static final int theme_ic_walking_time = 2131231271;
    public static final int theme_info_card = 2131231272;
    public static final int theme_interactive_pin_left_part = 2131231273;
    public static final int theme_interactive_pin_right_part = 2131231274;
    public static final int theme_interactive_pin_standalone_part = 2131231275;
    public static final int theme_intermediate_progress = 2131231276;
    public static final int theme_launcher_background = 2131231277;
    public static final int theme_list_divider = 2131231278;
    public static final int theme_list_item_panel = 2131231279;
    public static final int theme_mobe_card = 2131231280;
    public static final int theme_pill = 2131231281;
    public static final int theme_pin_walking_left_background = 2131231282;
    public static final int theme_pin_walking_right_background = 2131231283;
    public static final int theme_progress = 2131231284;
    public static final int theme_promo_badge_end = 2131231285;
    public static final int theme_qr_bottom_left = 2131231286;
    public static final int theme_qr_bottom_right = 2131231287;
    public static final int theme_qr_top_left = 2131231288;
    public static final int theme_qr_top_right = 2131231289;
    public static final int theme_search_field = 2131231290;
    public static final int theme_search_field_cursor = 2131231291;
    public static final int theme_search_field_secondary = 2131231292;
    public static final int theme_search_field_small = 2131231293;
    public static final int theme_search_field_small_secondary = 2131231294;
    public static final int theme_shevron_forward = 2131231295;
    /**
     * Names are kept as they are, and the value follows only the sort order: 2131231296, between
     * theme_shevron_forward at 2131231295 and theme_trip_details_chevron_down at 2131231297.
     */
    public static final int theme_tab_bar_loding = 2131231296;
    public static final int theme_trip_details_chevron_down = 2131231297;
    public static final int theme_trip_details_chevron_up = 2131231298;
    public static final int theme_trip_details_intermediate_stop_circle = 2131231299;
    public static final int theme_trip_details_stop_circle = 2131231300;
    public static final int theme_trip_details_warning_icon = 2131231301;
    /**
     * ASCII order puts this after theme_trip_details_warning_icon. After the shared prefix
     * "theme_trip", '_' (0x5F) sorts before 'd' (0x64), which matches 2131231301 < 2131231302.
     */
    public static final int theme_tripdetails_ic_line = 2131231302;
    public static final int theme_tripdetails_ic_walk = 2131231303;
    public static final int theme_tripdetails_step_dot = 2131231304;
    /**
     * The step is 10 from 2131231304. tooltip_frame_light at 2131231315 is the largest value in
     * the class.
     */
    public static final int tooltip_frame_dark = 2131231314;
    public static final int tooltip_frame_light = 2131231315;

    /**
     * Public no-argument constructor. Every field is static, so an instance holds no data and the
     * constants are read through the class name.
     */
    public R$drawable() {
    }
}
