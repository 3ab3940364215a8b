/*
 * Maps names to fixed int values in one public class with no methods, so callers read fields such
 * as Drawables.mpick_video_icon directly. Most fields carry an inline constant initializer, which
 * makes them compile-time constants that javac copies into every class that reads them. Seven
 * fields are blank finals that the static block at the end fills in, so their values come from
 * this class at run time, once it has been initialized. No field can change after that
 * initialization.
 */
package app.media.picker;

/**
 * Every field is a fixed int, read by name, so declaration order carries no meaning. The shown
 * values run from 2131230726 to 2131230969, which does not overlap Strings, Menus or ArrayIds.
 */
public final class Drawables {

    /**
     * Inline-initialized like most fields here. The value is a constant expression, so a switch
     * case label or an annotation element may use it. Any class that reads it holds its own copy
     * of 2131230901 until that class is recompiled.
     */
    public static final int ic_mtrl_chip_checked_black = 2131230901;
    public static final int mpick_icon_browse = 2131230937;
    /**
     * Blank final with no initializer here; the static block gives it 2131230861. It is not a
     * constant variable, so it cannot serve as a switch case label, and readers fetch it from this
     * class at run time.
     */
    public static final int existed_mic_icon;
    public static final int abc_control_background_material = 2131230742;
    public static final int vp_ic_arrow_back = 2131230967;
    public static final int tooltip_frame_dark = 2131230965;
    public static final int design_fab_background = 2131230845;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int mpick_select_file_bg = 2131230945;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_edit_text_material = 2131230744;
    public static final int ic_mtrl_chip_close_circle = 2131230903;
    /**
     * Assigned 2131230932 in the static block. That is one above mp_play_melody at 2131230931 and
     * one below mpick_background_tab at 2131230933. Like the other blank finals, reading it first
     * runs this class's static initializer.
     */
    public static final int mpick_audio_icon;
    /**
     * Gets 2131230860 in the static block, directly before existed_mic_icon at 2131230861.
     */
    public static final int existed_cam_icon;
    /**
     * The static block sets 2131230879 here and 2131230880 in ic_action_list, while the inline
     * ic_action_sort is 2131230881. The three values are consecutive, yet only ic_action_sort is a
     * compile-time constant.
     */
    public static final int ic_action_grid;
    public static final int mpick_video_icon = 2131230946;
    public static final int design_ic_visibility_off = 2131230847;
    public static final int notification_bg_low_pressed = 2131230954;
    public static final int mtrl_snackbar_background = 2131230947;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_list_longpressed_holo = 2131230769;
    /**
     * Set to 2131230880 by the static block. A switch over these values could name ic_action_sort
     * in a case label, but not this field or ic_action_grid, which can only be compared outside a
     * case label.
     */
    public static final int ic_action_list;
    public static final int notification_bg_normal_pressed = 2131230956;
    public static final int notification_bg = 2131230951;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int mpick_icon_record_audio = 2131230938;
    public static final int navigation_empty_icon = 2131230949;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int notification_icon_background = 2131230957;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int mpick_icon_record_video = 2131230939;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int design_password_eye = 2131230848;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int notify_panel_notification_icon_bg = 2131230961;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_btn_radio_material = 2131230734;
    /**
     * Declared without a value and assigned 2131230933 in the static block. The compiler requires
     * exactly one assignment before the block ends, so dropping that line or adding a second
     * assignment fails compilation.
     */
    public static final int mpick_background_tab;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int design_ic_visibility = 2131230846;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int notification_template_icon_bg = 2131230958;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int design_bottom_navigation_item_background = 2131230844;
    public static final int ic_action_sort = 2131230881;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int notification_bg_low_normal = 2131230953;
    public static final int mpick_list_selector = 2131230942;
    public static final int ic_folder = 2131230898;
    public static final int mpick_record_bg = 2131230943;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int tooltip_frame_light = 2131230966;
    public static final int ic_provider = 2131230906;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int ic_file = 2131230897;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int notification_bg_normal = 2131230955;
    public static final int notification_tile_bg = 2131230960;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int mtrl_tabs_default_indicator = 2131230948;
    public static final int avd_show_password = 2131230820;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int mpick_inset_audio_divider = 2131230940;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int ic_chooser = 2131230895;
    public static final int mp_ic_pause = 2131230928;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int ic_mtrl_chip_checked_circle = 2131230902;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    /**
     * Receives 2131230941 in the static block, between the inline mpick_inset_audio_divider at
     * 2131230940 and mpick_list_selector at 2131230942.
     */
    public static final int mpick_inset_video_divider;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int avd_hide_password = 2131230819;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int mp_play_melody = 2131230931;
    public static final int mpick_ic_done_white = 2131230934;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int notification_bg_low = 2131230952;
    public static final int mp_ic_placeholder = 2131230929;
    public static final int notification_template_icon_low_bg = 2131230959;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int notification_action_background = 2131230950;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int vp_ic_play = 2131230968;
    public static final int mp_audio_icon = 2131230927;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    /**
     * This value, 2131230936, differs from mp_ic_play at 2131230930 and vp_ic_play at 2131230968
     * despite the similar names. Swapping one play field for another changes the number read. Its
     * pause counterpart mpick_ic_pause sits one below, at 2131230935.
     */
    public static final int mpick_ic_play = 2131230936;
    public static final int mpick_ic_pause = 2131230935;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int design_snackbar_background = 2131230849;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int vp_ic_video_pause = 2131230969;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_vector_test = 2131230809;
    public static final int mp_ic_play = 2131230930;
    public static final int mpick_search_bar_bg = 2131230944;

    static {
        // Assigns each of the seven blank finals declared above exactly once, when the class is
        // first initialized; after that the values never change. Order inside the block does not
        // matter, because no assignment reads another field.
        existed_cam_icon = 2131230860;
        existed_mic_icon = 2131230861;
        ic_action_grid = 2131230879;
        ic_action_list = 2131230880;
        mpick_audio_icon = 2131230932;
        mpick_background_tab = 2131230933;
        mpick_inset_video_divider = 2131230941;
    }
}
