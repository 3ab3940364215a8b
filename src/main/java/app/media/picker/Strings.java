/*
 * Maps names to fixed int values in one public class with no methods. Fields with an initializer
 * are compile-time constants that javac copies into each reader. The 32 fields declared bare are
 * blank finals that the trailing static block assigns once, so reading one of them triggers this
 * class's initialization and yields the value at run time. Every mpick_ field, inline or assigned
 * later, falls between 2131820792 and 2131820839.
 */
package app.media.picker;

/**
 * Every field is a fixed int, and readers go by the field name, not by declaration order, so
 * fields can be reordered freely. The shown values run from 2131820544 to 2131820945, which does
 * not overlap the ranges in Drawables, Menus or ArrayIds, so a value here can never equal one from
 * those classes.
 */
public final class Strings {

    /**
     * Inline constant like most fields here. A case label or annotation may use it, and any class
     * that reads it keeps its own copy, so a changed number only reaches readers that are
     * recompiled.
     */
    public static final int status_bar_notification_info_overflow = 2131820913;
    /**
     * s1 to s7 hold the consecutive values 2131820882 through 2131820888, but they are declared
     * out of that order (s2 here, s1 further down). Their position therefore says nothing about
     * their value.
     */
    public static final int s2 = 2131820883;
    public static final int path_password_eye_mask_strike_through = 2131820853;
    /**
     * Blank final; the static block assigns 2131820821, one above
     * mpick_permission_storage_perm_deny at 2131820820. Not being a constant variable, it cannot
     * appear in a switch case label.
     */
    public static final int mpick_permission_storage_relational;
    public static final int vp_default_player_title = 2131820940;
    public static final int abc_searchview_description_clear = 2131820575;
    public static final int path_password_strike_through = 2131820855;
    public static final int vp_open_with = 2131820942;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_toolbar_collapse_description = 2131820582;
    public static final int s5 = 2131820886;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_font_family_subhead_material = 2131820562;
    public static final int common_google_play_services_unknown_issue = 2131820676;
    public static final int abc_font_family_menu_material = 2131820561;
    public static final int mtrl_chip_close_icon_content_description = 2131820842;
    public static final int error_selecting_file = 2131820710;
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int drm_error_not_supported = 2131820693;
    /**
     * Gets 2131820818 in the static block, between mpick_note at 2131820817 and mpick_other at
     * 2131820819.
     */
    public static final int mpick_open_browse_hint;
    public static final int abc_font_family_body_2_material = 2131820553;
    /**
     * Assigned 2131820808 in the static block; its video counterpart,
     * mpick_multi_select_action_video_txt, gets the next value, 2131820809.
     */
    public static final int mpick_multi_select_action_audio_txt;
    /**
     * Assigned 2131820812. The matching message field gets 2131820811, and both sit right after
     * the inline mpick_multiselect at 2131820810.
     */
    public static final int mpick_multiselect_hint_alert_title;
    /**
     * Gets 2131820831 from the static block, between mpick_sort at 2131820830 and the inline
     * mpick_time_asc at 2131820832.
     */
    public static final int mpick_storage_permission_not_granted;
    /**
     * The mp_ fields mp_error_playing_music_message, mp_invalid_uri, mp_open_with and mp_title
     * take 2131820788 to 2131820791, ending one below mpick_audio at 2131820792.
     */
    public static final int mp_open_with = 2131820790;
    public static final int s6 = 2131820887;
    /**
     * The three mpick_request_permission_ fields get 2131820824 (cancel), 2131820825 (grant) and
     * 2131820826 (settings) from the static block.
     */
    public static final int mpick_request_permission_settings;
    public static final int abc_font_family_display_1_material = 2131820556;
    public static final int storage_removed = 2131820916;
    public static final int abc_capital_off = 2131820550;
    public static final int mpick_cancel = 2131820796;
    public static final int path_password_eye_mask_visible = 2131820854;
    public static final int mpick_request_permission_cancel;
    public static final int abc_font_family_headline_material = 2131820560;
    public static final int abc_menu_ctrl_shortcut_label = 2131820565;
    public static final int drm_error_unknown = 2131820694;
    public static final int internal_storage = 2131820780;
    public static final int s4 = 2131820885;
    public static final int abc_searchview_description_search = 2131820577;
    public static final int abc_menu_delete_shortcut_label = 2131820566;
    public static final int abc_font_family_display_3_material = 2131820558;
    public static final int vp_title = 2131820944;
    public static final int abc_searchview_description_voice = 2131820579;
    public static final int vp_press_back_again = 2131820943;
    public static final int abc_font_family_title_material = 2131820563;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int bottom_sheet_behavior = 2131820656;
    public static final int search_menu_title = 2131820891;
    public static final int character_counter_content_description = 2131820663;
    public static final int abc_font_family_caption_material = 2131820555;
    /**
     * In each sort pair the ascending value is one below the descending one: name 2131820813 and
     * 2131820814, duration 2131820802 and 2131820803, size 2131820828 and 2131820829, time
     * 2131820832 and 2131820833. All eight are inline constants.
     */
    public static final int mpick_name_asc = 2131820813;
    public static final int abc_menu_sym_shortcut_label = 2131820572;
    public static final int mpick_search_hint = 2131820827;
    public static final int abc_menu_meta_shortcut_label = 2131820569;
    public static final int mpick_duration_desc = 2131820803;
    public static final int mp_error_playing_music_message = 2131820788;
    public static final int abc_menu_alt_shortcut_label = 2131820564;
    public static final int abc_font_family_body_1_material = 2131820552;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int mpick_time_desc = 2131820833;
    public static final int drm_error_unsupported_scheme = 2131820695;
    public static final int mpick_size_desc = 2131820829;
    public static final int character_counter_pattern = 2131820664;
    public static final int mpick_size_asc = 2131820828;
    public static final int abc_shareactionprovider_share_with = 2131820580;
    public static final int mpick_time_asc = 2131820832;
    public static final int abc_menu_space_shortcut_label = 2131820571;
    public static final int fab_transformation_scrim_behavior = 2131820720;
    public static final int abc_search_hint = 2131820574;
    public static final int abc_searchview_description_query = 2131820576;
    public static final int empty_directory = 2131820703;
    public static final int password_toggle_content_description = 2131820851;
    public static final int mpick_try_again = 2131820835;
    public static final int abc_menu_shift_shortcut_label = 2131820570;
    public static final int s1 = 2131820882;
    public static final int vp_error_playing_video_message = 2131820941;
    public static final int abc_searchview_description_submit = 2131820578;
    public static final int fab_transformation_sheet_behavior = 2131820721;
    public static final int mpick_duration_asc = 2131820802;
    public static final int vp_unable_playing_video = 2131820945;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int mpick_name_desc = 2131820814;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820779;
    public static final int choose_file = 2131820665;
    public static final int abc_prepend_shortcut_label = 2131820573;
    public static final int s3 = 2131820884;
    public static final int appbar_scrolling_view_behavior = 2131820596;
    public static final int mpick_done = 2131820801;
    /**
     * Blank final set to 2131820811, one below mpick_multiselect_hint_alert_title, even though it
     * is declared much further down.
     */
    public static final int mpick_multiselect_hint_alert_message;
    public static final int abc_action_mode_done = 2131820547;
    public static final int mp_title = 2131820791;
    public static final int mpick_grant = 2131820805;
    public static final int abc_shareactionprovider_share_with_application = 2131820581;
    public static final int s7 = 2131820888;
    public static final int abc_font_family_button_material = 2131820554;
    public static final int abc_font_family_display_2_material = 2131820557;
    public static final int abc_font_family_display_4_material = 2131820559;
    public static final int abc_menu_enter_shortcut_label = 2131820567;
    public static final int abc_menu_function_shortcut_label = 2131820568;
    public static final int mp_invalid_uri = 2131820789;
    /**
     * Starts a run of blank finals. At 2131820792, mpick_audio holds the lowest mpick_ value, and
     * the static block assigns it first.
     */
    public static final int mpick_audio;
    public static final int mpick_audio_record_hint;
    public static final int mpick_browser_audio;
    public static final int mpick_browser_video;
    public static final int mpick_capture_share_title;
    public static final int mpick_capture_video_hint;
    public static final int mpick_change_layout_grid;
    public static final int mpick_change_layout_list;
    public static final int mpick_file_not_found;
    public static final int mpick_invalid_audio_type_message;
    public static final int mpick_invalid_path;
    public static final int mpick_multi_select_action_video_txt;
    /**
     * Inline 2131820810 sits between the blank finals mpick_multi_select_action_video_txt at
     * 2131820809 and mpick_multiselect_hint_alert_message at 2131820811. Inline and static-block
     * fields therefore interleave in value.
     */
    public static final int mpick_multiselect = 2131820810;
    public static final int mpick_no_audio_files = 2131820815;
    public static final int mpick_no_video_files = 2131820816;
    public static final int mpick_note;
    public static final int mpick_other;
    public static final int mpick_permission_storage_perm_deny;
    public static final int mpick_pick_file;
    public static final int mpick_record;
    public static final int mpick_request_permission_grant;
    public static final int mpick_sort;
    public static final int mpick_title;
    public static final int mpick_unknown;
    public static final int mpick_videos;
    public static final int mpick_your_audio;
    /**
     * At 2131820839, mpick_your_video holds the highest mpick_ value and is the last field the
     * static block assigns.
     */
    public static final int mpick_your_video;
    public static final int path_password_eye = 2131820852;

    static {
        // Gives each of the 32 blank finals exactly one value, in alphabetical order of name.
        // Together with the 16 inline mpick_ fields, these cover every integer from 2131820792 to
        // 2131820839 once, so no two mpick_ fields share a value. Removing an assignment or
        // assigning a field twice stops compilation.
        mpick_audio = 2131820792;
        mpick_audio_record_hint = 2131820793;
        mpick_browser_audio = 2131820794;
        mpick_browser_video = 2131820795;
        mpick_capture_share_title = 2131820797;
        mpick_capture_video_hint = 2131820798;
        mpick_change_layout_grid = 2131820799;
        mpick_change_layout_list = 2131820800;
        mpick_file_not_found = 2131820804;
        mpick_invalid_audio_type_message = 2131820806;
        mpick_invalid_path = 2131820807;
        mpick_multi_select_action_audio_txt = 2131820808;
        mpick_multi_select_action_video_txt = 2131820809;
        mpick_multiselect_hint_alert_message = 2131820811;
        mpick_multiselect_hint_alert_title = 2131820812;
        mpick_note = 2131820817;
        mpick_open_browse_hint = 2131820818;
        mpick_other = 2131820819;
        mpick_permission_storage_perm_deny = 2131820820;
        mpick_permission_storage_relational = 2131820821;
        mpick_pick_file = 2131820822;
        mpick_record = 2131820823;
        mpick_request_permission_cancel = 2131820824;
        mpick_request_permission_grant = 2131820825;
        mpick_request_permission_settings = 2131820826;
        mpick_sort = 2131820830;
        mpick_storage_permission_not_granted = 2131820831;
        mpick_title = 2131820834;
        mpick_unknown = 2131820836;
        mpick_videos = 2131820837;
        mpick_your_audio = 2131820838;
        mpick_your_video = 2131820839;
    }
}
