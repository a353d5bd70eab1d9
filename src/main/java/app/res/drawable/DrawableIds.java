package app.res.drawable;

/**
 * The type Drawable ids.
 */
public final class DrawableIds {

    static {
        // These ten fields are blank finals set here instead of at their declarations, so they are
        // not compile-time constants. Other classes read them at run time rather than having the
        // number copied into their own code, which also means they cannot be used as switch case
        // labels or annotation values. Reading one of them initializes this class; reading an
        // inline constant such as ic_check does not. Each blank final must be assigned exactly
        // once in this block, so deleting or repeating a line here will not compile. This value,
        // 2131230885, sits between ic_aspect_ratio (2131230884) and ic_check (2131230886) in the
        // ascending id run.
        ic_audiotrack = 2131230885;
        // Fills 2131230891, right after ic_forward_30 (2131230890).
        ic_fullscreen = 2131230891;
        // Fills 2131230892, one above ic_fullscreen and one below ic_help (2131230893). No two ids
        // shown in this class share a value.
        ic_fullscreen_exit = 2131230892;
        // Play is one above pause (2131230904 against 2131230903), even though it is assigned
        // first here. Order inside this block does not affect the values, because each line stores
        // a fixed number.
        ic_play_circle_filled = 2131230904;
        // Pause takes 2131230903, below ic_play_circle_filled.
        ic_pause_circle_filled = 2131230903;
        // Takes 2131230906, one below ic_rewind_10 (2131230907).
        ic_replay_circle_filled = 2131230906;
        // Takes 2131230912, directly after ic_skip_previous (2131230911).
        ic_speed = 2131230912;
        // The two subtitle ids are adjacent: off is 2131230913 and on is 2131230914.
        ic_subtitle_off = 2131230913;
        // Takes 2131230914, one below ic_unmute (2131230915).
        ic_subtitle_on = 2131230914;
        // Assigned last but numbered earlier than the others in this block: 2131230889 falls
        // between ic_chevron_right (2131230888) and ic_forward_30 (2131230890).
        ic_default_album_image = 2131230889;
    }

    /**
     * The constant abc_ab_share_pack_mtrl_alpha.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    /**
     * The constant abc_action_bar_item_background_material.
     */
    public static final int abc_action_bar_item_background_material = 2131230728;
    /**
     * The constant abc_btn_borderless_material.
     */
    public static final int abc_btn_borderless_material = 2131230729;
    /**
     * The constant abc_btn_check_material.
     */
    public static final int abc_btn_check_material = 2131230730;
    /**
     * The constant abc_btn_check_to_on_mtrl_000.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    /**
     * The constant abc_btn_check_to_on_mtrl_015.
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    /**
     * The constant abc_btn_colored_material.
     */
    public static final int abc_btn_colored_material = 2131230734;
    /**
     * The constant abc_btn_default_mtrl_shape.
     */
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    /**
     * The constant abc_btn_radio_material.
     */
    public static final int abc_btn_radio_material = 2131230736;
    /**
     * The constant abc_btn_radio_to_on_mtrl_000.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    /**
     * The constant abc_btn_radio_to_on_mtrl_015.
     */
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * The constant abc_btn_switch_to_on_mtrl_00001.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    /**
     * The constant abc_btn_switch_to_on_mtrl_00012.
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    /**
     * The constant abc_cab_background_internal_bg.
     */
    public static final int abc_cab_background_internal_bg = 2131230742;
    /**
     * The constant abc_cab_background_top_material.
     */
    public static final int abc_cab_background_top_material = 2131230743;
    /**
     * The constant abc_cab_background_top_mtrl_alpha.
     */
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    /**
     * The constant abc_control_background_material.
     */
    public static final int abc_control_background_material = 2131230745;
    /**
     * The constant abc_dialog_material_background.
     */
    public static final int abc_dialog_material_background = 2131230746;
    /**
     * The constant abc_edit_text_material.
     */
    public static final int abc_edit_text_material = 2131230747;
    /**
     * The constant abc_ic_ab_back_material.
     */
    public static final int abc_ic_ab_back_material = 2131230748;
    /**
     * The constant abc_ic_arrow_drop_right_black_24dp.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    /**
     * The constant abc_ic_clear_material.
     */
    public static final int abc_ic_clear_material = 2131230750;
    /**
     * The constant abc_ic_commit_search_api_mtrl_alpha.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    /**
     * The constant abc_ic_go_search_api_material.
     */
    public static final int abc_ic_go_search_api_material = 2131230752;
    /**
     * The constant abc_ic_menu_copy_mtrl_am_alpha.
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    /**
     * The constant abc_ic_menu_cut_mtrl_alpha.
     */
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    /**
     * The constant abc_ic_menu_overflow_material.
     */
    public static final int abc_ic_menu_overflow_material = 2131230755;
    /**
     * The constant abc_ic_menu_paste_mtrl_am_alpha.
     */
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    /**
     * The constant abc_ic_menu_selectall_mtrl_alpha.
     */
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    /**
     * The constant abc_ic_menu_share_mtrl_alpha.
     */
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    /**
     * The constant abc_ic_search_api_material.
     */
    public static final int abc_ic_search_api_material = 2131230759;
    /**
     * The constant abc_ic_star_black_16dp.
     */
    public static final int abc_ic_star_black_16dp = 2131230760;
    /**
     * The constant abc_ic_star_black_36dp.
     */
    public static final int abc_ic_star_black_36dp = 2131230761;
    /**
     * The constant abc_ic_star_black_48dp.
     */
    public static final int abc_ic_star_black_48dp = 2131230762;
    /**
     * The constant abc_ic_star_half_black_16dp.
     */
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    /**
     * The constant abc_ic_star_half_black_36dp.
     */
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    /**
     * The constant abc_ic_star_half_black_48dp.
     */
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    /**
     * The constant abc_ic_voice_search_api_material.
     */
    public static final int abc_ic_voice_search_api_material = 2131230766;
    /**
     * The constant abc_item_background_holo_dark.
     */
    public static final int abc_item_background_holo_dark = 2131230767;
    /**
     * The constant abc_item_background_holo_light.
     */
    public static final int abc_item_background_holo_light = 2131230768;
    /**
     * The constant abc_list_divider_material.
     */
    public static final int abc_list_divider_material = 2131230769;
    /**
     * The constant abc_list_divider_mtrl_alpha.
     */
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    /**
     * The constant abc_list_focused_holo.
     */
    public static final int abc_list_focused_holo = 2131230771;
    /**
     * The constant abc_list_longpressed_holo.
     */
    public static final int abc_list_longpressed_holo = 2131230772;
    /**
     * The constant abc_list_pressed_holo_dark.
     */
    public static final int abc_list_pressed_holo_dark = 2131230773;
    /**
     * The constant abc_list_pressed_holo_light.
     */
    public static final int abc_list_pressed_holo_light = 2131230774;
    /**
     * The constant abc_list_selector_background_transition_holo_dark.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    /**
     * The constant abc_list_selector_background_transition_holo_light.
     */
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    /**
     * The constant abc_list_selector_disabled_holo_dark.
     */
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    /**
     * The constant abc_list_selector_disabled_holo_light.
     */
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    /**
     * The constant abc_list_selector_holo_dark.
     */
    public static final int abc_list_selector_holo_dark = 2131230779;
    /**
     * The constant abc_list_selector_holo_light.
     */
    public static final int abc_list_selector_holo_light = 2131230780;
    /**
     * The constant abc_menu_hardkey_panel_mtrl_mult.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    /**
     * The constant abc_popup_background_mtrl_mult.
     */
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    /**
     * The constant abc_ratingbar_indicator_material.
     */
    public static final int abc_ratingbar_indicator_material = 2131230783;
    /**
     * The constant abc_ratingbar_material.
     */
    public static final int abc_ratingbar_material = 2131230784;
    /**
     * The constant abc_ratingbar_small_material.
     */
    public static final int abc_ratingbar_small_material = 2131230785;
    /**
     * The constant abc_scrubber_control_off_mtrl_alpha.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    /**
     * The constant abc_scrubber_control_to_pressed_mtrl_000.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    /**
     * The constant abc_scrubber_control_to_pressed_mtrl_005.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    /**
     * The constant abc_scrubber_primary_mtrl_alpha.
     */
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    /**
     * The constant abc_scrubber_track_mtrl_alpha.
     */
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    /**
     * The constant abc_seekbar_thumb_material.
     */
    public static final int abc_seekbar_thumb_material = 2131230791;
    /**
     * The constant abc_seekbar_tick_mark_material.
     */
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    /**
     * The constant abc_seekbar_track_material.
     */
    public static final int abc_seekbar_track_material = 2131230793;
    /**
     * The constant abc_spinner_mtrl_am_alpha.
     */
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    /**
     * The constant abc_spinner_textfield_background_material.
     */
    public static final int abc_spinner_textfield_background_material = 2131230795;
    /**
     * The constant abc_switch_thumb_material.
     */
    public static final int abc_switch_thumb_material = 2131230796;
    /**
     * The constant abc_switch_track_mtrl_alpha.
     */
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    /**
     * The constant abc_tab_indicator_material.
     */
    public static final int abc_tab_indicator_material = 2131230798;
    /**
     * The constant abc_tab_indicator_mtrl_alpha.
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    /**
     * The constant abc_text_cursor_material.
     */
    public static final int abc_text_cursor_material = 2131230800;
    /**
     * The constant abc_text_select_handle_left_mtrl_dark.
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    /**
     * The constant abc_text_select_handle_left_mtrl_light.
     */
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    /**
     * The constant abc_text_select_handle_middle_mtrl_dark.
     */
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    /**
     * The constant abc_text_select_handle_middle_mtrl_light.
     */
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    /**
     * The constant abc_text_select_handle_right_mtrl_dark.
     */
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    /**
     * The constant abc_text_select_handle_right_mtrl_light.
     */
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    /**
     * The constant abc_textfield_activated_mtrl_alpha.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    /**
     * The constant abc_textfield_default_mtrl_alpha.
     */
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    /**
     * The constant abc_textfield_search_activated_mtrl_alpha.
     */
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    /**
     * The constant abc_textfield_search_default_mtrl_alpha.
     */
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    /**
     * The constant abc_textfield_search_material.
     */
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * The constant abc_vector_test.
     */
    public static final int abc_vector_test = 2131230812;
    /**
     * The constant custom_progress.
     */
    public static final int custom_progress = 2131230827;
    /**
     * The constant custom_progress_thumb.
     */
    public static final int custom_progress_thumb = 2131230828;
    /**
     * The constant ic_aspect_ratio.
     */
    public static final int ic_aspect_ratio = 2131230884;
    /**
     * The constant ic_audiotrack.
     */
    public static final int ic_audiotrack;
    /**
     * The constant ic_check.
     */
    public static final int ic_check = 2131230886;
    /**
     * The constant ic_chevron_left.
     */
    public static final int ic_chevron_left = 2131230887;
    /**
     * The constant ic_chevron_right.
     */
    public static final int ic_chevron_right = 2131230888;
    /**
     * The constant ic_default_album_image.
     */
    public static final int ic_default_album_image;
    /**
     * The constant ic_forward_30.
     */
    public static final int ic_forward_30 = 2131230890;
    /**
     * The constant ic_fullscreen.
     */
    public static final int ic_fullscreen;
    /**
     * The constant ic_fullscreen_exit.
     */
    public static final int ic_fullscreen_exit;
    /**
     * The constant ic_help.
     */
    public static final int ic_help = 2131230893;
    /**
     * The constant ic_launch.
     */
    public static final int ic_launch = 2131230894;
    /**
     * The constant ic_pause_circle_filled.
     */
    public static final int ic_pause_circle_filled;
    /**
     * The constant ic_play_circle_filled.
     */
    public static final int ic_play_circle_filled;
    /**
     * The constant ic_replay_circle_filled.
     */
    public static final int ic_replay_circle_filled;
    /**
     * The constant ic_rewind_10.
     */
    public static final int ic_rewind_10 = 2131230907;
    /**
     * The constant ic_sd.
     */
    public static final int ic_sd = 2131230908;
    /**
     * The constant ic_settings.
     */
    public static final int ic_settings = 2131230909;
    /**
     * The constant ic_skip_next.
     */
    public static final int ic_skip_next = 2131230910;
    /**
     * The constant ic_skip_previous.
     */
    public static final int ic_skip_previous = 2131230911;
    /**
     * The constant ic_speed.
     */
    public static final int ic_speed;
    /**
     * The constant ic_subtitle_off.
     */
    public static final int ic_subtitle_off;
    /**
     * The constant ic_subtitle_on.
     */
    public static final int ic_subtitle_on;
    /**
     * The constant ic_unmute.
     */
    public static final int ic_unmute = 2131230915;
    /**
     * The constant media_session_service_notification_ic_music_note.
     */
    public static final int media_session_service_notification_ic_music_note = 2131230928;
    /**
     * The constant media_session_service_notification_ic_pause.
     */
    public static final int media_session_service_notification_ic_pause = 2131230929;
    /**
     * The constant media_session_service_notification_ic_play.
     */
    public static final int media_session_service_notification_ic_play = 2131230930;
    /**
     * The constant media_session_service_notification_ic_skip_to_next.
     */
    public static final int media_session_service_notification_ic_skip_to_next = 2131230931;
    /**
     * The constant media_session_service_notification_ic_skip_to_previous.
     */
    public static final int media_session_service_notification_ic_skip_to_previous = 2131230932;
    /**
     * The constant notification_action_background.
     */
    public static final int notification_action_background = 2131230943;
    /**
     * The constant notification_bg.
     */
    public static final int notification_bg = 2131230944;
    /**
     * The constant notification_bg_low.
     */
    public static final int notification_bg_low = 2131230945;
    /**
     * The constant notification_bg_low_normal.
     */
    public static final int notification_bg_low_normal = 2131230946;
    /**
     * The constant notification_bg_low_pressed.
     */
    public static final int notification_bg_low_pressed = 2131230947;
    /**
     * The constant notification_bg_normal.
     */
    public static final int notification_bg_normal = 2131230948;
    /**
     * The constant notification_bg_normal_pressed.
     */
    public static final int notification_bg_normal_pressed = 2131230949;
    /**
     * The constant notification_icon_background.
     */
    public static final int notification_icon_background = 2131230950;
    /**
     * The constant notification_template_icon_bg.
     */
    public static final int notification_template_icon_bg = 2131230951;
    /**
     * The constant notification_template_icon_low_bg.
     */
    public static final int notification_template_icon_low_bg = 2131230952;
    /**
     * The constant notification_tile_bg.
     */
    public static final int notification_tile_bg = 2131230953;
    /**
     * The constant notify_panel_notification_icon_bg.
     */
    public static final int notify_panel_notification_icon_bg = 2131230954;
    /**
     * The constant title_bar_gradient.
     */
    public static final int title_bar_gradient = 2131230968;
    /**
     * The constant tooltip_frame_dark.
     */
    public static final int tooltip_frame_dark = 2131230969;
    /**
     * The constant tooltip_frame_light.
     */
    public static final int tooltip_frame_light = 2131230970;
}
