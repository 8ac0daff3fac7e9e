/*
 * Holds 373 named int constants in the class R$drawable, one public static final field per
 * drawable name, with no methods, no mutable state and no call order to respect. Each field is set
 * from a literal, so the Java compiler treats it as a compile-time constant and copies its value
 * into every class that reads it; a changed value reaches those readers only after they are
 * recompiled. The values rise strictly in declaration order, from 0x7f080054 to 0x7f08025a, so no
 * two fields share a value and any of them can serve as a switch case label. Runs of consecutive
 * values are broken by gaps of varying size, and the fields are grouped by name prefix.
 */
package com.cynenix;

/**
 * Declared final, so no subclass can add identifiers or hide these ones; every field is static, so
 * readers never need an instance and no per-instance data exists.
 */
public final class R$drawable
{
    /**
     * Lowest value in the class, 0x7f080054, which is 2131230804 in decimal as a debugger or log
     * shows it. From here to the highest value, 0x7f08025a, there are 602 - 84 + 1 = 519 possible
     * values, and only 373 are used, which leaves 146 values inside the range that belong to no
     * field here. Code that checks whether an int is one of these identifiers therefore cannot
     * rely on a range test alone.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080054;
    public static final int abc_action_bar_item_background_material = 0x7f080055;
    public static final int abc_btn_borderless_material = 0x7f080056;
    public static final int abc_btn_check_material = 0x7f080057;
    public static final int abc_btn_check_material_anim = 0x7f080058;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080059;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08005a;
    public static final int abc_btn_colored_material = 0x7f08005b;
    public static final int abc_btn_default_mtrl_shape = 0x7f08005c;
    public static final int abc_btn_radio_material = 0x7f08005d;
    public static final int abc_btn_radio_material_anim = 0x7f08005e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08005f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080060;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080061;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080062;
    public static final int abc_cab_background_internal_bg = 0x7f080063;
    public static final int abc_cab_background_top_material = 0x7f080064;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080065;
    public static final int abc_control_background_material = 0x7f080066;
    public static final int abc_dialog_material_background = 0x7f080067;
    public static final int abc_edit_text_material = 0x7f080068;
    public static final int abc_ic_ab_back_material = 0x7f080069;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08006a;
    public static final int abc_ic_clear_material = 0x7f08006b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08006c;
    public static final int abc_ic_go_search_api_material = 0x7f08006d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08006e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08006f;
    public static final int abc_ic_menu_overflow_material = 0x7f080070;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080071;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080072;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080073;
    public static final int abc_ic_search_api_material = 0x7f080074;
    public static final int abc_ic_star_black_16dp = 0x7f080075;
    public static final int abc_ic_star_black_36dp = 0x7f080076;
    public static final int abc_ic_star_black_48dp = 0x7f080077;
    public static final int abc_ic_star_half_black_16dp = 0x7f080078;
    public static final int abc_ic_star_half_black_36dp = 0x7f080079;
    public static final int abc_ic_star_half_black_48dp = 0x7f08007a;
    public static final int abc_ic_voice_search_api_material = 0x7f08007b;
    public static final int abc_item_background_holo_dark = 0x7f08007c;
    public static final int abc_item_background_holo_light = 0x7f08007d;
    public static final int abc_list_divider_material = 0x7f08007e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08007f;
    public static final int abc_list_focused_holo = 0x7f080080;
    public static final int abc_list_longpressed_holo = 0x7f080081;
    public static final int abc_list_pressed_holo_dark = 0x7f080082;
    public static final int abc_list_pressed_holo_light = 0x7f080083;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080084;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080085;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080086;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080087;
    public static final int abc_list_selector_holo_dark = 0x7f080088;
    public static final int abc_list_selector_holo_light = 0x7f080089;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08008a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08008b;
    public static final int abc_ratingbar_indicator_material = 0x7f08008c;
    public static final int abc_ratingbar_material = 0x7f08008d;
    public static final int abc_ratingbar_small_material = 0x7f08008e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08008f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080090;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080091;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080092;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080093;
    public static final int abc_seekbar_thumb_material = 0x7f080094;
    public static final int abc_seekbar_tick_mark_material = 0x7f080095;
    public static final int abc_seekbar_track_material = 0x7f080096;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080097;
    public static final int abc_spinner_textfield_background_material = 0x7f080098;
    public static final int abc_switch_thumb_material = 0x7f080099;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08009a;
    public static final int abc_tab_indicator_material = 0x7f08009b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08009c;
    public static final int abc_text_cursor_material = 0x7f08009d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08009e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08009f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0800a0;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0800a1;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0800a2;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f0800a3;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800a4;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0800a5;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800a6;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800a7;
    public static final int abc_textfield_search_material = 0x7f0800a8;
    public static final int abc_vector_test = 0x7f0800a9;
    public static final int avd_hide_password = 0x7f0800aa;
    public static final int avd_show_password = 0x7f0800ab;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800ac;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ad;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ae;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800af;
    public static final int btn_radio_off_mtrl = 0x7f0800b0;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800b1;
    public static final int btn_radio_on_mtrl = 0x7f0800b2;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800b3;
    /**
     * First gap in the sequence: the previous field holds 0x7f0800b3 and this one 0x7f0800b6, so
     * 0x7f0800b4 and 0x7f0800b5 belong to no field. Neighbours in declaration order can therefore
     * differ by more than one, and code must read each field by name rather than add an offset to
     * another constant.
     */
    public static final int com_facebook_auth_dialog_background = 0x7f0800b6;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f0800b7;
    public static final int com_facebook_auth_dialog_header_background = 0x7f0800b8;
    public static final int com_facebook_button_background = 0x7f0800b9;
    public static final int com_facebook_button_icon = 0x7f0800ba;
    public static final int com_facebook_button_like_background = 0x7f0800bb;
    public static final int com_facebook_button_like_icon_selected = 0x7f0800bc;
    public static final int com_facebook_close = 0x7f0800bd;
    public static final int com_facebook_favicon_blue = 0x7f0800be;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f0800bf;
    public static final int com_facebook_profile_picture_blank_square = 0x7f0800c0;
    public static final int com_facebook_tooltip_black_background = 0x7f0800c1;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f0800c2;
    public static final int com_facebook_tooltip_black_topnub = 0x7f0800c3;
    public static final int com_facebook_tooltip_black_xout = 0x7f0800c4;
    public static final int com_facebook_tooltip_blue_background = 0x7f0800c5;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f0800c6;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f0800c7;
    public static final int com_facebook_tooltip_blue_xout = 0x7f0800c8;
    public static final int common_full_open_on_phone = 0x7f0800c9;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800ca;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800cb;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800cc;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800cd;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800ce;
    public static final int common_google_signin_btn_icon_light = 0x7f0800cf;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800d0;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800d1;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800d2;
    public static final int common_google_signin_btn_text_dark = 0x7f0800d3;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800d4;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800d5;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800d6;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800d7;
    public static final int common_google_signin_btn_text_light = 0x7f0800d8;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800d9;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800da;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800db;
    public static final int design_bottom_navigation_item_background = 0x7f0800dc;
    public static final int design_fab_background = 0x7f0800dd;
    public static final int design_ic_visibility = 0x7f0800de;
    public static final int design_ic_visibility_off = 0x7f0800df;
    public static final int design_password_eye = 0x7f0800e0;
    public static final int design_snackbar_background = 0x7f0800e1;
    /**
     * Skips one value: the field before holds 0x7f0800e1 and this one 0x7f0800e3, so 0x7f0800e2 is
     * unused here. fb_icon and google_icon then sit side by side at 0x7f0800e3 and 0x7f0800e4.
     */
    public static final int fb_icon = 0x7f0800e3;
    public static final int google_icon = 0x7f0800e4;
    public static final int googleg_disabled_color_18 = 0x7f0800e5;
    public static final int googleg_standard_color_18 = 0x7f0800e6;
    /**
     * Four values are skipped before this field, 0x7f0800e7 through 0x7f0800ea, because
     * googleg_standard_color_18 holds 0x7f0800e6 and this field 0x7f0800eb. The ic_ group has
     * further gaps of its own: it skips 0x7f0800ed before ic_edit_black_24dp and 0x7f0800f1 before
     * ic_menu_arrow_down_black_24dp. Two fields that look like a matched pair by name, such as the
     * left and right keyboard arrows, are adjacent only by chance of ordering.
     */
    public static final int ic_calendar_black_24dp = 0x7f0800eb;
    public static final int ic_clear_black_24dp = 0x7f0800ec;
    public static final int ic_edit_black_24dp = 0x7f0800ee;
    public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0800ef;
    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0800f0;
    public static final int ic_menu_arrow_down_black_24dp = 0x7f0800f2;
    public static final int ic_menu_arrow_up_black_24dp = 0x7f0800f3;
    public static final int ic_mtrl_checked_circle = 0x7f0800f4;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800f5;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800f6;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800f7;
    /**
     * Three values, 0x7f0800f8 to 0x7f0800fa, are skipped after ic_mtrl_chip_close_circle. The
     * mapbox_ group that starts here is contiguous: 19 fields over 0x7f0800fb to 0x7f08010d.
     */
    public static final int mapbox_compass_icon = 0x7f0800fb;
    public static final int mapbox_info_bg_selector = 0x7f0800fc;
    public static final int mapbox_info_icon_default = 0x7f0800fd;
    public static final int mapbox_info_icon_selected = 0x7f0800fe;
    public static final int mapbox_logo_helmet = 0x7f0800ff;
    public static final int mapbox_logo_icon = 0x7f080100;
    public static final int mapbox_marker_icon_default = 0x7f080101;
    public static final int mapbox_markerview_icon_default = 0x7f080102;
    public static final int mapbox_mylocation_bg_shape = 0x7f080103;
    public static final int mapbox_mylocation_icon_bearing = 0x7f080104;
    public static final int mapbox_mylocation_icon_default = 0x7f080105;
    public static final int mapbox_popup_window_transparent = 0x7f080106;
    public static final int mapbox_rounded_corner = 0x7f080107;
    public static final int mapbox_user_bearing_icon = 0x7f080108;
    public static final int mapbox_user_icon = 0x7f080109;
    public static final int mapbox_user_icon_shadow = 0x7f08010a;
    public static final int mapbox_user_icon_stale = 0x7f08010b;
    public static final int mapbox_user_puck_icon = 0x7f08010c;
    public static final int mapbox_user_stroke_icon = 0x7f08010d;
    public static final int mobe_ic_organizaion_linking_button = 0x7f08010f;
    public static final int mobility_coupons_empty_state_vouchers = 0x7f080110;
    public static final int mobility_force_update_image = 0x7f080111;
    public static final int mobility_ic_account = 0x7f080112;
    public static final int mobility_ic_advice_scan_qr = 0x7f080113;
    public static final int mobility_ic_agency_logo = 0x7f080114;
    public static final int mobility_ic_booking = 0x7f080115;
    public static final int mobility_ic_coupons = 0x7f080116;
    public static final int mobility_ic_download = 0x7f080117;
    public static final int mobility_ic_faq = 0x7f080118;
    public static final int mobility_ic_fb_logo = 0x7f080119;
    public static final int mobility_ic_google_login = 0x7f08011a;
    public static final int mobility_ic_google_logo = 0x7f08011b;
    public static final int mobility_ic_illu_empty_tickets = 0x7f08011c;
    public static final int mobility_ic_invoice_empty = 0x7f08011d;
    public static final int mobility_ic_invoices = 0x7f08011e;
    public static final int mobility_ic_link = 0x7f08011f;
    public static final int mobility_ic_link_organisation_info = 0x7f080120;
    public static final int mobility_ic_mail_illu = 0x7f080121;
    public static final int mobility_ic_marketing_section = 0x7f080122;
    public static final int mobility_ic_org_linking = 0x7f080123;
    public static final int mobility_ic_payment_data = 0x7f080124;
    public static final int mobility_ic_personal_data = 0x7f080125;
    public static final int mobility_ic_pin_drop = 0x7f080126;
    public static final int mobility_ic_planner = 0x7f080127;
    public static final int mobility_ic_settings = 0x7f080128;
    /**
     * Continues straight on from mobility_ic_settings at 0x7f080128. The msp_ic_ and msp_template_
     * fields together occupy 0x7f080129 through 0x7f080139, and mtrl_dialog_background follows at
     * 0x7f08013a with no gap.
     */
    public static final int msp_ic_bike_sharing = 0x7f080129;
    public static final int msp_ic_car_sharing = 0x7f08012a;
    public static final int msp_ic_caret_down = 0x7f08012b;
    public static final int msp_ic_deeplink_arrow = 0x7f08012c;
    public static final int msp_ic_public_transport = 0x7f08012d;
    public static final int msp_ic_ride_hailing = 0x7f08012e;
    public static final int msp_ic_scooter_sharing = 0x7f08012f;
    public static final int msp_template_ic_call = 0x7f080130;
    public static final int msp_template_ic_destination = 0x7f080131;
    public static final int msp_template_ic_forward = 0x7f080132;
    public static final int msp_template_ic_general_emptystate_error = 0x7f080133;
    public static final int msp_template_ic_no_cargo_empty_state_error = 0x7f080134;
    public static final int msp_template_ic_no_departure_emptystate_error = 0x7f080135;
    public static final int msp_template_ic_no_stop_emptystate_error = 0x7f080136;
    public static final int msp_template_trip_result_marker_bottom = 0x7f080137;
    public static final int msp_template_trip_result_marker_top = 0x7f080138;
    public static final int msp_template_tripdetails_back_button_background = 0x7f080139;
    public static final int mtrl_dialog_background = 0x7f08013a;
    public static final int mtrl_dropdown_arrow = 0x7f08013b;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08013c;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08013d;
    public static final int mtrl_ic_cancel = 0x7f08013e;
    public static final int mtrl_ic_error = 0x7f08013f;
    public static final int mtrl_popupmenu_background = 0x7f080140;
    public static final int mtrl_popupmenu_background_dark = 0x7f080141;
    public static final int mtrl_tabs_default_indicator = 0x7f080142;
    public static final int navigation_empty_icon = 0x7f080143;
    /**
     * Six values, 0x7f080144 through 0x7f080149, are skipped after navigation_empty_icon. The
     * notification_ and notify_ fields that follow make a contiguous run of 12, 0x7f08014a to
     * 0x7f080155.
     */
    public static final int notification_action_background = 0x7f08014a;
    public static final int notification_bg = 0x7f08014b;
    public static final int notification_bg_low = 0x7f08014c;
    public static final int notification_bg_low_normal = 0x7f08014d;
    public static final int notification_bg_low_pressed = 0x7f08014e;
    public static final int notification_bg_normal = 0x7f08014f;
    public static final int notification_bg_normal_pressed = 0x7f080150;
    public static final int notification_icon_background = 0x7f080151;
    public static final int notification_template_icon_bg = 0x7f080152;
    public static final int notification_template_icon_low_bg = 0x7f080153;
    public static final int notification_tile_bg = 0x7f080154;
    public static final int notify_panel_notification_icon_bg = 0x7f080155;
    /**
     * Jumps from 0x7f080155 to 0x7f080180, a difference of 43, so 42 values in between belong to
     * no field. The pay_ group itself is contiguous, ten fields over 0x7f080180 to 0x7f080189.
     */
    public static final int pay_bg_scan = 0x7f080180;
    public static final int pay_empty_state_pay = 0x7f080181;
    public static final int pay_ic_chevron_forward = 0x7f080182;
    public static final int pay_ic_fingerprint = 0x7f080183;
    public static final int pay_ic_fingerprint_error = 0x7f080184;
    public static final int pay_ic_fingerprint_success = 0x7f080185;
    public static final int pay_ic_paypal_loader = 0x7f080186;
    public static final int pay_ic_scan = 0x7f080187;
    public static final int pay_pin_dot_activated = 0x7f080188;
    public static final int pay_pin_dot_deactivated = 0x7f080189;
    /**
     * Largest gap in the class: 0x7f080189 to 0x7f0801d2 is a difference of 73, so 72 values are
     * skipped. The search_ and searchui_ fields then run unbroken for seven values, 0x7f0801d2 to
     * 0x7f0801d8.
     */
    public static final int search_ic_current_location = 0x7f0801d2;
    public static final int search_ic_place = 0x7f0801d3;
    public static final int search_ic_recent = 0x7f0801d4;
    public static final int search_ic_station = 0x7f0801d5;
    public static final int searchui_ic_options = 0x7f0801d6;
    public static final int searchui_ic_trashcan = 0x7f0801d7;
    public static final int searchui_progress = 0x7f0801d8;
    /**
     * Skips 0x7f0801d9; the two self_integration_ fields are adjacent at 0x7f0801da and
     * 0x7f0801db.
     */
    public static final int self_integration_ic_electro = 0x7f0801da;
    public static final int self_integration_ic_fuel = 0x7f0801db;
    /**
     * Skips three values, 0x7f0801dc through 0x7f0801de. From this field the sequence stays
     * unbroken through the end of the theme_ group, since theme_action_sheet_title_background
     * follows at 0x7f0801e0.
     */
    public static final int test_custom_background = 0x7f0801df;
    /**
     * The theme_ group is the longest unbroken run in the class: 105 fields over 0x7f0801e0 to
     * 0x7f080248, and 0x248 - 0x1e0 = 104 confirms there is no hole. Because the values follow
     * name order, adding a new name inside this group would shift the position of every later
     * name.
     */
    public static final int theme_action_sheet_title_background = 0x7f0801e0;
    public static final int theme_animated_loader = 0x7f0801e1;
    public static final int theme_background_bottom_booking_list_item = 0x7f0801e2;
    public static final int theme_background_main_ripple = 0x7f0801e3;
    public static final int theme_badge_background = 0x7f0801e4;
    public static final int theme_bottom_sheet_drag = 0x7f0801e5;
    public static final int theme_bottom_sheet_header = 0x7f0801e6;
    /**
     * A _ripple field is not always its base value plus one. theme_button_error is 0x7f0801e7 and
     * theme_button_error_ripple is 0x7f0801e8, one apart. theme_button_primary is 0x7f0801eb but
     * theme_button_primary_ripple is 0x7f0801ee, three apart, because both
     * theme_button_primary_dark fields sort between them. Each ripple must be read by its own
     * name.
     */
    public static final int theme_button_error = 0x7f0801e7;
    public static final int theme_button_error_ripple = 0x7f0801e8;
    public static final int theme_button_info = 0x7f0801e9;
    public static final int theme_button_info_ripple = 0x7f0801ea;
    public static final int theme_button_primary = 0x7f0801eb;
    public static final int theme_button_primary_dark = 0x7f0801ec;
    public static final int theme_button_primary_dark_ripple = 0x7f0801ed;
    public static final int theme_button_primary_ripple = 0x7f0801ee;
    public static final int theme_button_secondary = 0x7f0801ef;
    public static final int theme_button_secondary_ripple = 0x7f0801f0;
    public static final int theme_button_small_error = 0x7f0801f1;
    public static final int theme_button_small_error_ripple = 0x7f0801f2;
    public static final int theme_button_small_info = 0x7f0801f3;
    public static final int theme_button_small_info_ripple = 0x7f0801f4;
    public static final int theme_button_small_primary = 0x7f0801f5;
    public static final int theme_button_small_primary_ripple = 0x7f0801f6;
    public static final int theme_button_small_secondary = 0x7f0801f7;
    public static final int theme_button_small_secondary_ripple = 0x7f0801f8;
    public static final int theme_button_small_success = 0x7f0801f9;
    public static final int theme_button_small_success_ripple = 0x7f0801fa;
    public static final int theme_button_small_warning = 0x7f0801fb;
    public static final int theme_button_small_warning_ripple = 0x7f0801fc;
    public static final int theme_button_stroke = 0x7f0801fd;
    public static final int theme_button_stroke_ripple = 0x7f0801fe;
    public static final int theme_button_success = 0x7f0801ff;
    public static final int theme_button_success_ripple = 0x7f080200;
    public static final int theme_button_warning = 0x7f080201;
    public static final int theme_button_warning_ripple = 0x7f080202;
    /**
     * The three theme_circle_progress_bar fields are consecutive, 0x7f080203 to 0x7f080205, and
     * sort before theme_circular_button_selected because an underscore sorts before the letter u
     * in name order.
     */
    public static final int theme_circle_progress_bar = 0x7f080203;
    public static final int theme_circle_progress_bar_background = 0x7f080204;
    public static final int theme_circle_progress_bar_indeterminate = 0x7f080205;
    public static final int theme_circular_button_selected = 0x7f080206;
    public static final int theme_collapsed_header_cicle = 0x7f080207;
    public static final int theme_dialog_background = 0x7f080208;
    public static final int theme_ic_add = 0x7f080209;
    public static final int theme_ic_back_arrow = 0x7f08020a;
    public static final int theme_ic_check = 0x7f08020b;
    public static final int theme_ic_clear = 0x7f08020c;
    public static final int theme_ic_clock = 0x7f08020d;
    public static final int theme_ic_close = 0x7f08020e;
    public static final int theme_ic_delete = 0x7f08020f;
    public static final int theme_ic_destination = 0x7f080210;
    public static final int theme_ic_done = 0x7f080211;
    public static final int theme_ic_edit = 0x7f080212;
    public static final int theme_ic_launcher_splash_background = 0x7f080213;
    public static final int theme_ic_launcher_splash_banner = 0x7f080214;
    public static final int theme_ic_launcher_splash_logo = 0x7f080215;
    public static final int theme_ic_launcher_splash_lower_api = 0x7f080216;
    public static final int theme_ic_launcher_splash_powered_by = 0x7f080217;
    public static final int theme_ic_link_mobe = 0x7f080218;
    public static final int theme_ic_loader = 0x7f080219;
    public static final int theme_ic_location = 0x7f08021a;
    public static final int theme_ic_origin = 0x7f08021b;
    public static final int theme_ic_pin_bottom_stick = 0x7f08021c;
    public static final int theme_ic_pin_bottom_stick_shadow = 0x7f08021d;
    public static final int theme_ic_pin_container_pins_background = 0x7f08021e;
    public static final int theme_ic_pin_container_single_pin_background = 0x7f08021f;
    public static final int theme_ic_pin_container_single_pin_frame = 0x7f080220;
    public static final int theme_ic_pin_container_single_pin_shadow = 0x7f080221;
    public static final int theme_ic_pin_container_two_pins_background = 0x7f080222;
    public static final int theme_ic_pin_man_passenger_icon = 0x7f080223;
    public static final int theme_ic_place = 0x7f080224;
    public static final int theme_ic_search = 0x7f080225;
    public static final int theme_ic_swap = 0x7f080226;
    public static final int theme_ic_walking_time = 0x7f080227;
    public static final int theme_info_card = 0x7f080228;
    public static final int theme_interactive_pin_left_part = 0x7f080229;
    public static final int theme_interactive_pin_right_part = 0x7f08022a;
    public static final int theme_interactive_pin_standalone_part = 0x7f08022b;
    public static final int theme_intermediate_progress = 0x7f08022c;
    public static final int theme_launcher_background = 0x7f08022d;
    public static final int theme_list_divider = 0x7f08022e;
    public static final int theme_list_item_panel = 0x7f08022f;
    public static final int theme_mobe_card = 0x7f080230;
    public static final int theme_pill = 0x7f080231;
    public static final int theme_pin_walking_left_background = 0x7f080232;
    public static final int theme_pin_walking_right_background = 0x7f080233;
    public static final int theme_progress = 0x7f080234;
    public static final int theme_promo_badge_end = 0x7f080235;
    public static final int theme_qr_bottom_left = 0x7f080236;
    public static final int theme_qr_bottom_right = 0x7f080237;
    public static final int theme_qr_top_left = 0x7f080238;
    public static final int theme_qr_top_right = 0x7f080239;
    public static final int theme_search_field = 0x7f08023a;
    public static final int theme_search_field_cursor = 0x7f08023b;
    public static final int theme_search_field_secondary = 0x7f08023c;
    public static final int theme_search_field_small = 0x7f08023d;
    public static final int theme_search_field_small_secondary = 0x7f08023e;
    /**
     * The names here are used as they stand; the fields are constants like the rest, and their
     * values continue the run without a break from theme_search_field_small_secondary at
     * 0x7f08023e.
     */
    public static final int theme_shevron_forward = 0x7f08023f;
    public static final int theme_tab_bar_loding = 0x7f080240;
    public static final int theme_trip_details_chevron_down = 0x7f080241;
    public static final int theme_trip_details_chevron_up = 0x7f080242;
    public static final int theme_trip_details_intermediate_stop_circle = 0x7f080243;
    public static final int theme_trip_details_stop_circle = 0x7f080244;
    public static final int theme_trip_details_warning_icon = 0x7f080245;
    public static final int theme_tripdetails_ic_line = 0x7f080246;
    public static final int theme_tripdetails_ic_walk = 0x7f080247;
    public static final int theme_tripdetails_step_dot = 0x7f080248;
    /**
     * Nine values, 0x7f080249 through 0x7f080251, are skipped after theme_tripdetails_step_dot.
     * From this field to the end, the tooltip_ and user_ fields are contiguous, nine fields over
     * 0x7f080252 to 0x7f08025a.
     */
    public static final int tooltip_frame_dark = 0x7f080252;
    public static final int tooltip_frame_light = 0x7f080253;
    public static final int user_ic_favorite = 0x7f080254;
    public static final int user_ic_home = 0x7f080255;
    public static final int user_ic_profile = 0x7f080256;
    public static final int user_ic_work = 0x7f080257;
    /**
     * The user_shortcut_ fields follow the user_ic_ fields directly. user_shortcut_ic_home is
     * 0x7f080259 and user_ic_home is 0x7f080255, so the two home icons are four apart. Code that
     * picks a shortcut icon should name the field rather than add an offset to the matching
     * user_ic_ value.
     */
    public static final int user_shortcut_ic_favorite = 0x7f080258;
    public static final int user_shortcut_ic_home = 0x7f080259;
    /**
     * Highest value in the class, 0x7f08025a, which is 2131231322 in decimal. Since the values
     * ascend strictly, any field added below this line with a larger value keeps every value
     * distinct, while an out-of-order value would break the ascending pattern the rest of the list
     * keeps.
     */
    public static final int user_shortcut_ic_work = 0x7f08025a;
}
