/*
 * Holds named int identifiers, all beginning with 0x7f0a and each a unique compile-time constant,
 * rising from 0x7f0a0000 to 0x7f0a0030. A field's own value is the identifier, not the configured
 * number. Read directly, bottom_sheet_slide_duration would be 2,131,361,795.
 */
package com.cynenix.theme;

public final class R$integer {
  public static final int abc_config_activityDefaultDur = 0x7f0a0000;

  public static final int abc_config_activityShortDur = 0x7f0a0001;

  public static final int app_bar_elevation_anim_duration = 0x7f0a0002;

  public static final int bottom_sheet_slide_duration = 0x7f0a0003;

  public static final int cancel_button_image_alpha = 0x7f0a0004;

  public static final int config_tooltipAnimTime = 0x7f0a0005;

  public static final int design_snackbar_text_max_lines = 0x7f0a0006;

  public static final int design_tab_indicator_anim_duration_ms = 0x7f0a0007;

  /**
   * The numbering skips 0x7f0a0008 just before this field. It also skips 17 values after it before
   * 0x7f0a001b, so the constants cannot be enumerated by counting up from the first.
   */
  public static final int hide_password_duration = 0x7f0a0009;

  public static final int mtrl_badge_max_character_count = 0x7f0a001b;

  public static final int mtrl_btn_anim_delay_ms = 0x7f0a001c;

  public static final int mtrl_btn_anim_duration_ms = 0x7f0a001d;

  public static final int mtrl_calendar_header_orientation = 0x7f0a001e;

  public static final int mtrl_calendar_selection_text_lines = 0x7f0a001f;

  public static final int mtrl_calendar_year_selector_span = 0x7f0a0020;

  public static final int mtrl_card_anim_delay_ms = 0x7f0a0021;

  public static final int mtrl_card_anim_duration_ms = 0x7f0a0022;

  public static final int mtrl_chip_anim_duration = 0x7f0a0023;

  public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0a0024;

  public static final int show_password_duration = 0x7f0a0029;

  public static final int status_bar_notification_info_maxnum = 0x7f0a002a;

  public static final int theme_bottomsheet_empty_state_description_max_lines = 0x7f0a002b;

  public static final int theme_bottomsheet_empty_state_title_max_lines = 0x7f0a002c;

  public static final int theme_list_self_sizing_major_weight = 0x7f0a002d;

  public static final int theme_list_self_sizing_minor_weight = 0x7f0a002e;

  public static final int theme_list_self_sizing_weight_sum = 0x7f0a002f;

  public static final int theme_max_msp_items = 0x7f0a0030;
}
