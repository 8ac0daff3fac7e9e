package androidx.browser;

/**
 * Dimension resource ids for this library, read through Resources lookups such as
 * getDimensionPixelSize. The resource build fixes these values, so editing one here breaks its
 * match with the packaged resources.
 */
public final class R$dimen {
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    public static final int compat_button_inset_horizontal_material;
    public static final int compat_button_inset_vertical_material;
    public static final int compat_button_padding_horizontal_material;
    public static final int compat_button_padding_vertical_material;
    public static final int compat_control_corner_material;
    public static final int compat_notification_large_icon_max_height;
    public static final int compat_notification_large_icon_max_width;
    public static final int notification_action_icon_size;
    public static final int notification_action_text_size;
    public static final int notification_big_circle_margin;
    public static final int notification_content_margin_start;
    public static final int notification_large_icon_height;
    public static final int notification_large_icon_width;
    public static final int notification_main_column_padding_top;
    public static final int notification_media_narrow_margin;
    public static final int notification_right_icon_size;
    public static final int notification_right_side_padding_top;
    public static final int notification_small_icon_background_padding;
    public static final int notification_small_icon_size_as_large;
    public static final int notification_subtext_size;
    public static final int notification_top_pad;
    public static final int notification_top_pad_large_text;
    
    static {
        // Within each group, ids run one apart in name order. For example, min_padding is
        // max_width plus one. The gaps between groups belong to other resources.
        browser_actions_context_menu_max_width = 2131165267;
        browser_actions_context_menu_min_padding = 2131165268;
        compat_button_inset_horizontal_material = 2131165295;
        compat_button_inset_vertical_material = 2131165296;
        compat_button_padding_horizontal_material = 2131165297;
        compat_button_padding_vertical_material = 2131165298;
        compat_control_corner_material = 2131165299;
        compat_notification_large_icon_max_height = 2131165300;
        compat_notification_large_icon_max_width = 2131165301;
        // The notification group starts a new run. When adding or removing entries, keep every
        // name paired with its own id.
        notification_action_icon_size = 2131165568;
        notification_action_text_size = 2131165569;
        notification_big_circle_margin = 2131165570;
        notification_content_margin_start = 2131165571;
        notification_large_icon_height = 2131165572;
        notification_large_icon_width = 2131165573;
        notification_main_column_padding_top = 2131165574;
        notification_media_narrow_margin = 2131165575;
        notification_right_icon_size = 2131165576;
        notification_right_side_padding_top = 2131165577;
        notification_small_icon_background_padding = 2131165578;
        notification_small_icon_size_as_large = 2131165579;
        notification_subtext_size = 2131165580;
        notification_top_pad = 2131165581;
        notification_top_pad_large_text = 2131165582;
    }
}
