/*
 * Holds named int identifiers for drawables, which other code passes where a drawable identifier
 * is expected instead of writing the raw number. Nothing here runs. Every field is a public static
 * final int set from a hexadecimal literal, so each one is a compile-time constant that javac
 * copies into any class that reads it. All values begin with 0x7f08 and rise strictly from the
 * first field to the last, in runs of consecutive numbers broken by gaps. The class keeps no state
 * and needs no call order; its only contract is that each name maps to one fixed number that no
 * other field here shares.
 */
package com.cynenix.theme;

/**
 * Declared final and given no methods, so it cannot be subclassed and serves only as a namespace
 * for the constants below. Java still supplies an implicit public constructor, but an instance
 * would carry no data.
 */
public final class R$drawable {
  /**
   * The first consecutive run starts here at 0x7f080054, which is 2,131,230,804 in decimal, and
   * climbs one at a time to 0x7f0800b3 on btn_radio_on_to_off_mtrl_animation. Since 0xb3 minus
   * 0x54 is 95, adding one gives the 96 fields in that stretch.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080054;

  public static final int abc_action_bar_item_background_material = 0x7f080055;

  public static final int abc_btn_borderless_material = 0x7f080056;

  public static final int abc_btn_check_material = 0x7f080057;

  public static final int abc_btn_check_material_anim = 0x7f080058;

  /**
   * The int read here is 0x7f080059, an identifier rather than a size, frame or color, whatever
   * the name's suffix suggests. Adding one happens to give abc_btn_check_to_on_mtrl_015's value
   * only because the two are adjacent, and the gaps further down show that adjacency is not a rule
   * callers can rely on.
   */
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
   * A gap opens above this field. The previous value is 0x7f0800b3 and this one is 0x7f0800dc, a
   * step of 220 minus 179 = 41, so 40 numbers in between belong to no field in this class. Code
   * must not loop from one constant to another expecting every integer in the range to name a
   * drawable.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0800dc;

  public static final int design_fab_background = 0x7f0800dd;

  public static final int design_ic_visibility = 0x7f0800de;

  public static final int design_ic_visibility_off = 0x7f0800df;

  public static final int design_password_eye = 0x7f0800e0;

  public static final int design_snackbar_background = 0x7f0800e1;

  /**
   * Another gap precedes this field. It runs from 0x7f0800e1 on design_snackbar_background to
   * 0x7f0800eb here, leaving 9 unused numbers. Among the fields that follow, 0x7f0800ed and
   * 0x7f0800f1 are also skipped, so even this short stretch is not contiguous.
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
   * A wide break ends here: 0xf7 is 247 and 0x13a is 314, so the 66 values between
   * ic_mtrl_chip_close_circle and this field have no name. From here to navigation_empty_icon at
   * 0x7f080143 the values are consecutive again, giving 10 fields.
   */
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
   * Six numbers after navigation_empty_icon's 0x7f080143 are skipped before this field. It then
   * starts a gap-free run from 0x7f08014a to 0x7f080155, which holds twelve fields because 0x155
   * minus 0x14a is 11.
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
   * The largest jump in the class lands here: 0x155 (341) to 0x1df (479) leaves 137 numbers
   * unassigned. From this field down to theme_tripdetails_step_dot at 0x7f080248 the values are
   * consecutive, and 0x248 minus 0x1df plus one gives 106 fields.
   */
  public static final int test_custom_background = 0x7f0801df;

  /**
   * Every field is inlined at compile time. If an entry in this run is renumbered, for example by
   * moving theme_action_sheet_title_background off 0x7f0801e0, classes that were already compiled
   * keep the old number until they are rebuilt. This class and the code that reads it therefore
   * have to be compiled together.
   */
  public static final int theme_action_sheet_title_background = 0x7f0801e0;

  public static final int theme_animated_loader = 0x7f0801e1;

  public static final int theme_background_bottom_booking_list_item = 0x7f0801e2;

  public static final int theme_background_main_ripple = 0x7f0801e3;

  public static final int theme_badge_background = 0x7f0801e4;

  public static final int theme_bottom_sheet_drag = 0x7f0801e5;

  public static final int theme_bottom_sheet_header = 0x7f0801e6;

  /**
   * No two fields in the class share a value, so any set of them can serve as case labels in one
   * switch without a duplicate-label error. A value that matches none of the chosen labels simply
   * goes to default.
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

  /**
   * Inside a consecutive run, a field's value is the run's first value plus its position. This
   * field is 52 places after test_custom_background, so 0x7f0801df + 0x34 = 0x7f080213. That sum
   * is only valid within a run; across a gap the offset no longer matches.
   */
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
   * A final gap comes before this field. theme_tripdetails_step_dot ends at 0x7f080248 and this
   * field starts at 0x7f080252, skipping 9 numbers. This field and tooltip_frame_light form the
   * last consecutive pair.
   */
  public static final int tooltip_frame_dark = 0x7f080252;

  /**
   * This is the highest value in the class, 0x7f080253. Any drawable identifier taken from here
   * lies between 0x7f080054 and 0x7f080253, although many numbers in that span name no field.
   */
  public static final int tooltip_frame_light = 0x7f080253;
}
