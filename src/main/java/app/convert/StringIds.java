/*
 * Maps string entry names to fixed int values held in public static final fields, so callers refer
 * to them by name. Fields with an inline value are compile-time constants, copied into reading
 * classes when those are compiled. The fmc_ fields declared without a value are blank finals,
 * filled once by the static initializer at the end when the class is initialized. Both kinds are
 * used the same way by name. The difference only shows in switch labels, in annotations, and in
 * whether other classes must be recompiled after a value changes.
 */
package app.convert;

/**tập hợp convert file string trong resc*/
public final class StringIds {
    public static final int path_password_eye_mask_strike_through = 2131820853;
    public static final int mp_error_playing_music_message = 2131820788;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_search_hint = 2131820574;
    public static final int appbar_scrolling_view_behavior = 2131820596;
    /**
     * This field and the other fmc_ fields with inline values fill exactly the gaps between the
     * numbers assigned in the static block: 2131820736 to 2131820738, 2131820741, 2131820746,
     * 2131820749, 2131820753, 2131820754 and 2131820758 to 2131820760. The static block covers the
     * rest of 2131820730 to 2131820762, so together they form one unbroken run with no value used
     * twice. A new number chosen in either place must be checked against both.
     */
    public static final int fmc_multi_cancel = 2131820736;
    /**
     * Declared without a value; it receives 2131820740 in the static block, so it is read at run
     * time and cannot serve as a switch case label.
     */
    public static final int fmc_multi_error_adding_new_processes;
    public static final int abc_searchview_description_search = 2131820577;
    public static final int mp_open_with = 2131820790;
    /**
     * Likewise a blank final, taking 2131820762, the highest value the static block assigns.
     */
    public static final int fmc_unable_share;
    public static final int abc_searchview_description_voice = 2131820579;
    public static final int drm_error_unknown = 2131820694;
    public static final int search_menu_title = 2131820891;
    public static final int abc_capital_off = 2131820550;
    public static final int vp_title = 2131820944;
    public static final int password_toggle_content_description = 2131820851;
    public static final int drm_error_not_supported = 2131820693;
    /**
     * Blank final; the static block gives it 2131820734.
     */
    public static final int fmc_invalid_command;
    public static final int abc_font_family_body_1_material = 2131820552;
    public static final int choose_file = 2131820665;
    public static final int abc_searchview_description_submit = 2131820578;
    public static final int vp_open_with = 2131820942;
    public static final int mtrl_chip_close_icon_content_description = 2131820842;


    /**
     * Both fmc_ fields here are filled in the static block, with 2131820743 and 2131820733.
     */
    public static final int fmc_multi_notif_summary_msg;
    public static final int fmc_getting_files_info;
    public static final int storage_removed = 2131820916;
    public static final int fmc_multi_share = 2131820749;
    public static final int bottom_sheet_behavior = 2131820656;
    public static final int mp_invalid_uri = 2131820789;
    public static final int drm_error_unsupported_scheme = 2131820695;
    public static final int path_password_eye = 2131820852;
    public static final int fmc_multi_open = 2131820746;
    public static final int fab_transformation_sheet_behavior = 2131820721;
    public static final int abc_font_family_button_material = 2131820554;
    public static final int fmc_multi_title;
    public static final int fab_transformation_scrim_behavior = 2131820720;
    public static final int mp_title = 2131820791;
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int fmc_converting;
    public static final int abc_shareactionprovider_share_with_application = 2131820581;
    public static final int fmc_getting_file_info;
    public static final int character_counter_content_description = 2131820663;
    public static final int empty_directory = 2131820703;
    public static final int internal_storage = 2131820780;
    public static final int fmc_multi_finished = 2131820741;
    public static final int abc_shareactionprovider_share_with = 2131820580;
    public static final int error_selecting_file = 2131820710;
    public static final int abc_font_family_display_4_material = 2131820559;
    public static final int status_bar_notification_info_overflow = 2131820913;
    public static final int abc_font_family_display_2_material = 2131820557;
    public static final int abc_font_family_display_1_material = 2131820556;
    /**
     * Assigned 2131820751 in the static block, not at its declaration.
     */
    public static final int fmc_notif_summary_progress;
    public static final int abc_font_family_display_3_material = 2131820558;
    public static final int fmc_file_not_exist;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820779;
    public static final int fmc_process_finished = 2131820754;
    public static final int abc_font_family_subhead_material = 2131820562;
    public static final int path_password_strike_through = 2131820855;
    public static final int fmc_share_using;
    public static final int abc_font_family_title_material = 2131820563;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_ctrl_shortcut_label = 2131820565;
    public static final int abc_menu_sym_shortcut_label = 2131820572;
    public static final int path_password_eye_mask_visible = 2131820854;
    public static final int abc_prepend_shortcut_label = 2131820573;
    public static final int fmc_preparing;
    public static final int abc_font_family_menu_material = 2131820561;
    public static final int fmc_multi_max_processing_msg;
    public static final int abc_menu_meta_shortcut_label = 2131820569;
    public static final int abc_font_family_caption_material = 2131820555;
    public static final int fmc_run_in_bg;
    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_font_family_body_2_material = 2131820553;
    public static final int abc_menu_shift_shortcut_label = 2131820570;
    public static final int s1 = 2131820882;
    public static final int s2 = 2131820883;
    public static final int s3 = 2131820884;
    public static final int vp_default_player_title = 2131820940;
    public static final int common_google_play_services_unknown_issue = 2131820676;
    public static final int abc_menu_space_shortcut_label = 2131820571;
    public static final int abc_searchview_description_clear = 2131820575;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_menu_alt_shortcut_label = 2131820564;
    public static final int fmc_multi_process_failed;
    public static final int abc_menu_enter_shortcut_label = 2131820567;
    /**
     * Assigned 2131820756 in the static block; its counterpart fmc_main_channel_name gets
     * 2131820735 there.
     */
    public static final int fmc_secondary_channel_name;
    public static final int abc_toolbar_collapse_description = 2131820582;
    public static final int s4 = 2131820885;


    public static final int fmc_multi_process_cancelled;
    public static final int s5 = 2131820886;
    public static final int s6 = 2131820887;
    public static final int s7 = 2131820888;
    public static final int vp_press_back_again = 2131820943;
    public static final int fmc_single_prcoess_result_play = 2131820758;
    public static final int fmc_main_channel_name;

    public static final int fmc_multi_done;
    public static final int vp_error_playing_video_message = 2131820941;
    public static final int fmc_multi_cancel_all_msg = 2131820738;
    public static final int abc_font_family_headline_material = 2131820560;
    public static final int fmc_process_completed = 2131820753;
    public static final int fmc_multi_notif_title_finished;
    /**
     * Blank final whose value, 2131820761, is set in the static block.
     */
    public static final int fmc_title;
    public static final int character_counter_pattern = 2131820664;
    public static final int fmc_multi_cancel_all = 2131820737;
    public static final int fmc_multi_notif_ticker_finished;
    public static final int fmc_single_prcoess_result_share = 2131820759;
    public static final int vp_unable_playing_video = 2131820945;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_menu_delete_shortcut_label = 2131820566;
    public static final int abc_menu_function_shortcut_label = 2131820568;
    public static final int abc_searchview_description_query = 2131820576;
    public static final int fmc_single_process_result_close = 2131820760;

    static {
        // Assigns every blank final field in this class exactly once, listed in ascending value
        // order rather than declaration order. Java accepts this because the fields appear only on
        // the left side of each assignment. A missing or repeated assignment here is a compile
        // error, not a silent default of 0.
        fmc_converting = 2131820730;
        fmc_file_not_exist = 2131820731;
        fmc_getting_file_info = 2131820732;
        fmc_getting_files_info = 2131820733;
        fmc_invalid_command = 2131820734;
        fmc_main_channel_name = 2131820735;
        fmc_multi_done = 2131820739;
        fmc_multi_error_adding_new_processes = 2131820740;
        fmc_multi_max_processing_msg = 2131820742;
        fmc_multi_notif_summary_msg = 2131820743;
        fmc_multi_notif_ticker_finished = 2131820744;
        fmc_multi_notif_title_finished = 2131820745;
        fmc_multi_process_cancelled = 2131820747;
        fmc_multi_process_failed = 2131820748;
        fmc_multi_title = 2131820750;
        fmc_notif_summary_progress = 2131820751;
        fmc_preparing = 2131820752;
        fmc_run_in_bg = 2131820755;
        fmc_secondary_channel_name = 2131820756;
        fmc_share_using = 2131820757;
        fmc_title = 2131820761;
        fmc_unable_share = 2131820762;
    }

}
