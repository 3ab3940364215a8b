/*
 * Holds named int constants, one per string resource name, in a single final class so code can
 * refer to a string by name instead of by number. Each field is a compile-time constant set from a
 * literal, so javac copies the number into every class that reads it, and a changed value reaches
 * only the classes that are recompiled.
 */
package app.res.ids;

public final class StringIds {
    /**
     * Numbers here rise by one per line, from 2131820544 to 2131820549 at the activity chooser
     * entry, then resume at 2131820552 with the font family names. The two values in between
     * belong to abc_capital_off and abc_capital_on further down.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_font_family_body_1_material = 2131820552;
    public static final int abc_font_family_body_2_material = 2131820553;
    public static final int abc_font_family_button_material = 2131820554;
    public static final int abc_font_family_caption_material = 2131820555;
    public static final int abc_font_family_display_1_material = 2131820556;
    public static final int abc_font_family_display_2_material = 2131820557;
    public static final int abc_font_family_display_3_material = 2131820558;
    public static final int abc_font_family_display_4_material = 2131820559;
    public static final int abc_font_family_headline_material = 2131820560;
    public static final int abc_font_family_menu_material = 2131820561;
    public static final int abc_font_family_subhead_material = 2131820562;
    public static final int abc_font_family_title_material = 2131820563;
    public static final int abc_menu_alt_shortcut_label = 2131820564;
    public static final int abc_menu_ctrl_shortcut_label = 2131820565;
    public static final int abc_menu_delete_shortcut_label = 2131820566;
    public static final int abc_menu_enter_shortcut_label = 2131820567;
    public static final int abc_menu_function_shortcut_label = 2131820568;
    public static final int abc_menu_meta_shortcut_label = 2131820569;
    public static final int abc_menu_shift_shortcut_label = 2131820570;
    public static final int abc_menu_space_shortcut_label = 2131820571;
    public static final int abc_menu_sym_shortcut_label = 2131820572;
    public static final int abc_prepend_shortcut_label = 2131820573;
    public static final int abc_search_hint = 2131820574;
    public static final int abc_searchview_description_clear = 2131820575;
    public static final int abc_searchview_description_query = 2131820576;
    public static final int abc_searchview_description_search = 2131820577;
    public static final int abc_searchview_description_submit = 2131820578;
    public static final int abc_searchview_description_voice = 2131820579;
    public static final int abc_shareactionprovider_share_with = 2131820580;
    public static final int abc_shareactionprovider_share_with_application = 2131820581;
    public static final int abc_toolbar_collapse_description = 2131820582;

    /**
     * The numbers jump here. appbar_scrolling_view_behavior is 2131820596, fourteen past the
     * toolbar collapse entry at 2131820582, and the lines that follow are not consecutive.
     */
    public static final int appbar_scrolling_view_behavior = 2131820596;
    public static final int bottom_sheet_behavior = 2131820656;
    public static final int character_counter_content_description = 2131820663;
    public static final int character_counter_pattern = 2131820664;
    public static final int drm_error_not_supported = 2131820693;
    public static final int drm_error_unknown = 2131820694;
    public static final int drm_error_unsupported_scheme = 2131820695;
    public static final int fab_transformation_scrim_behavior = 2131820720;
    public static final int fab_transformation_sheet_behavior = 2131820721;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820779;
    public static final int mtrl_chip_close_icon_content_description = 2131820842;
    /**
     * These two are declared out of numeric order. Their values, 2131820550 and 2131820551, fill
     * the gap in the first block, so the order of declaration says nothing about the order of
     * values.
     */
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;

    /**
     * The five lines starting here run consecutively, from 2131820851 to 2131820855.
     */
    public static final int password_toggle_content_description = 2131820851;
    public static final int path_password_eye = 2131820852;
    public static final int path_password_eye_mask_strike_through = 2131820853;
    public static final int path_password_eye_mask_visible = 2131820854;
    public static final int path_password_strike_through = 2131820855;
    public static final int search_menu_title = 2131820891;
    public static final int status_bar_notification_info_overflow = 2131820913;

    /**
     * The vp_ names are declared in a different order from their values. vp_default_player_title
     * is lowest at 2131820940, vp_unable_playing_video is highest at 2131820945, and 941 to 944
     * are spread across the other four.
     */
    public static final int vp_error_playing_video_message = 2131820941;
    public static final int vp_unable_playing_video = 2131820945;
    public static final int vp_default_player_title = 2131820940;
    public static final int vp_title = 2131820944;
    public static final int vp_press_back_again = 2131820943;
    public static final int vp_open_with = 2131820942;
    /**
     * These five range from choose_file at 2131820665 to storage_removed at 2131820916. As
     * constant expressions they can label switch cases, where two labels with the same value would
     * not compile.
     */
    public static final int choose_file = 2131820665;
    public static final int internal_storage = 2131820780;
    public static final int error_selecting_file = 2131820710;
    public static final int empty_directory = 2131820703;
    public static final int storage_removed = 2131820916;
}
