/*
 * Gives each name a distinct int identifier, ascending in declaration order. Most fields hold
 * inline constants; five are blank finals filled in by the static initializer, so their values are
 * read at run time rather than compiled into callers.
 */
package app.resources;

public final class StringIds {

  /**
   * The abc_ entries run without gaps from 2131755022 to 2131755048.
   */
  public static final int abc_action_bar_home_description = 2131755022;

  public static final int abc_action_bar_up_description = 2131755023;

  public static final int abc_action_menu_overflow_description = 2131755024;

  public static final int abc_action_mode_done = 2131755025;

  public static final int abc_activity_chooser_view_see_all = 2131755026;

  public static final int abc_activitychooserview_choose_application = 2131755027;

  public static final int abc_capital_off = 2131755028;

  public static final int abc_capital_on = 2131755029;

  public static final int abc_menu_alt_shortcut_label = 2131755030;

  public static final int abc_menu_ctrl_shortcut_label = 2131755031;

  public static final int abc_menu_delete_shortcut_label = 2131755032;

  public static final int abc_menu_enter_shortcut_label = 2131755033;

  public static final int abc_menu_function_shortcut_label = 2131755034;

  public static final int abc_menu_meta_shortcut_label = 2131755035;

  public static final int abc_menu_shift_shortcut_label = 2131755036;

  public static final int abc_menu_space_shortcut_label = 2131755037;

  public static final int abc_menu_sym_shortcut_label = 2131755038;

  public static final int abc_prepend_shortcut_label = 2131755039;

  public static final int abc_search_hint = 2131755040;

  public static final int abc_searchview_description_clear = 2131755041;

  public static final int abc_searchview_description_query = 2131755042;

  public static final int abc_searchview_description_search = 2131755043;

  public static final int abc_searchview_description_submit = 2131755044;

  public static final int abc_searchview_description_voice = 2131755045;

  public static final int abc_shareactionprovider_share_with = 2131755046;

  public static final int abc_shareactionprovider_share_with_application = 2131755047;

  public static final int abc_toolbar_collapse_description = 2131755048;

  /**
   * copy, expand_button_title, not_set and preference_copied have no initializer here; each gets
   * exactly one assignment in the static block, and none of them can serve as a switch case label.
   */
  public static final int copy;

  public static final int expand_button_title;

  public static final int not_set;

  public static final int preference_copied;

  public static final int search_menu_title = 2131755208;

  public static final int status_bar_notification_info_overflow = 2131755212;

  /**
   * Like the four above, this field is assigned in the static block; its value 2131755213 sits
   * between its inline neighbours 2131755212 and 2131755215.
   */
  public static final int summary_collapsed_preference_list;

  public static final int v7_preference_off = 2131755215;

  public static final int v7_preference_on = 2131755216;

  static {
    // All five blank finals must be assigned here before class initialization completes; a missing
    // assignment fails compilation, and so does a second assignment to the same field.
    copy = 2131755060;
    expand_button_title = 2131755105;
    not_set = 2131755182;
    preference_copied = 2131755198;
    summary_collapsed_preference_list = 2131755213;
  }
}
