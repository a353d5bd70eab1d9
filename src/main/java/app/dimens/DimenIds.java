/*
 * Gives each name an int identifier, in ascending order and grouped by prefix; the class computes
 * nothing and only supplies the numbers.
 */
package app.dimens;

public final class DimenIds {

  public static final int compat_button_inset_horizontal_material = 2131165277;

  public static final int compat_button_inset_vertical_material = 2131165278;

  public static final int compat_button_padding_horizontal_material = 2131165279;

  public static final int compat_button_padding_vertical_material = 2131165280;

  public static final int compat_control_corner_material = 2131165281;

  public static final int compat_notification_large_icon_max_height = 2131165282;

  public static final int compat_notification_large_icon_max_width = 2131165283;

  /**
   * The three fastscroll fields are blank finals, so they are not compile-time constants: callers
   * read them from this class at run time and cannot use them as switch case labels.
   */
  public static final int fastscroll_default_thickness;

  public static final int fastscroll_margin;

  public static final int fastscroll_minimum_range;

  /**
   * Values 2131165339 to 2131165345 are skipped before this group.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165346;

  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165347;

  public static final int item_touch_helper_swipe_escape_velocity = 2131165348;

  /**
   * The notification group runs without gaps from 2131165537 to 2131165551.
   */
  public static final int notification_action_icon_size = 2131165537;

  public static final int notification_action_text_size = 2131165538;

  public static final int notification_big_circle_margin = 2131165539;

  public static final int notification_content_margin_start = 2131165540;

  public static final int notification_large_icon_height = 2131165541;

  public static final int notification_large_icon_width = 2131165542;

  public static final int notification_main_column_padding_top = 2131165543;

  public static final int notification_media_narrow_margin = 2131165544;

  public static final int notification_right_icon_size = 2131165545;

  public static final int notification_right_side_padding_top = 2131165546;

  public static final int notification_small_icon_background_padding = 2131165547;

  public static final int notification_small_icon_size_as_large = 2131165548;

  public static final int notification_subtext_size = 2131165549;

  public static final int notification_top_pad = 2131165550;

  public static final int notification_top_pad_large_text = 2131165551;

  static {
    // Each blank final must be assigned exactly once here or compilation fails; 2131165336 to
    // 2131165338 fall between the compat and item_touch_helper groups, which keeps the class
    // ascending in declaration order.
    fastscroll_default_thickness = 2131165336;
    fastscroll_margin = 2131165337;
    fastscroll_minimum_range = 2131165338;
  }
}
