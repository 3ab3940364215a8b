/*
 * Collects integer identifiers as public static final int constants, in a first block of names
 * without the avc_ prefix followed by blocks that all use it. ToolbarActivity passes avc_title to
 * getString, so at least that value is read as an Android string resource identifier and must
 * match an entry in the app's compiled resources at run time. Because each field is a constant
 * with a literal initializer, the Java compiler copies its value into every class that reads it,
 * so a changed value only reaches callers after they are recompiled.
 */
package com.galvolix.audiovideoconfig;

/**
 * The class is final and has only static fields, so code uses it through its field names and needs
 * no instance.
 */
public final class AvcStrings {
    /**
     * Values in this block rise as the list goes down, but nothing reads them by position: each
     * lookup uses the value itself, so reordering lines is harmless while editing a number
     * redirects every lookup that uses that field.
     */
    public static final int abc_action_bar_home_description                  = 2131820544;
    public static final int abc_action_bar_up_description                    = 2131820545;
    public static final int abc_action_menu_overflow_description             = 2131820546;
    public static final int abc_action_mode_done                             = 2131820547;
    public static final int abc_activity_chooser_view_see_all                = 2131820548;
    public static final int abc_activitychooserview_choose_application       = 2131820549;
    public static final int abc_capital_off                                  = 2131820550;
    public static final int abc_capital_on                                   = 2131820551;
    public static final int abc_font_family_body_1_material                  = 2131820552;
    public static final int abc_font_family_body_2_material                  = 2131820553;
    public static final int abc_font_family_button_material                  = 2131820554;
    public static final int abc_font_family_caption_material                 = 2131820555;
    public static final int abc_font_family_display_1_material               = 2131820556;
    public static final int abc_font_family_display_2_material               = 2131820557;
    public static final int abc_font_family_display_3_material               = 2131820558;
    public static final int abc_font_family_display_4_material               = 2131820559;
    public static final int abc_font_family_headline_material                = 2131820560;
    public static final int abc_font_family_menu_material                    = 2131820561;
    public static final int abc_font_family_subhead_material                 = 2131820562;
    public static final int abc_font_family_title_material                   = 2131820563;
    public static final int abc_menu_alt_shortcut_label                      = 2131820564;
    public static final int abc_menu_ctrl_shortcut_label                     = 2131820565;
    public static final int abc_menu_delete_shortcut_label                   = 2131820566;
    public static final int abc_menu_enter_shortcut_label                    = 2131820567;
    public static final int abc_menu_function_shortcut_label                 = 2131820568;
    public static final int abc_menu_meta_shortcut_label                     = 2131820569;
    public static final int abc_menu_shift_shortcut_label                    = 2131820570;
    public static final int abc_menu_space_shortcut_label                    = 2131820571;
    public static final int abc_menu_sym_shortcut_label                      = 2131820572;
    public static final int abc_prepend_shortcut_label                       = 2131820573;
    public static final int abc_search_hint                                  = 2131820574;
    public static final int abc_searchview_description_clear                 = 2131820575;
    public static final int abc_searchview_description_query                 = 2131820576;
    public static final int abc_searchview_description_search                = 2131820577;
    public static final int abc_searchview_description_submit                = 2131820578;
    public static final int abc_searchview_description_voice                 = 2131820579;
    public static final int abc_shareactionprovider_share_with               = 2131820580;
    public static final int abc_shareactionprovider_share_with_application   = 2131820581;
    public static final int abc_toolbar_collapse_description                  = 2131820582;
    /**
     * Gaps are left between values from here on, so neighbouring constants need not differ by one;
     * the sequence within this file carries no meaning for lookups.
     */
    public static final int appbar_scrolling_view_behavior                   = 2131820596;
    public static final int bottom_sheet_behavior                            = 2131820656;
    public static final int character_counter_content_description            = 2131820663;
    public static final int character_counter_pattern                        = 2131820664;
    public static final int fab_transformation_scrim_behavior                = 2131820720;
    public static final int fab_transformation_sheet_behavior                = 2131820721;
    public static final int hide_bottom_view_on_scroll_behavior              = 2131820779;
    public static final int mtrl_chip_close_icon_content_description         = 2131820842;
    public static final int password_toggle_content_description              = 2131820851;
    public static final int path_password_eye                                = 2131820852;
    public static final int path_password_eye_mask_strike_through           = 2131820853;
    public static final int path_password_eye_mask_visible                   = 2131820854;
    public static final int path_password_strike_through                     = 2131820855;
    public static final int search_menu_title                                = 2131820891;
    public static final int status_bar_notification_info_overflow            = 2131820913;

    /**
     * ToolbarActivity reads avc_title on every setContentView(int) call to fill the toolbar title;
     * if the value names no string resource, getString throws Resources.NotFoundException inside
     * that call and the screen's setup stops there.
     */
    public static final int avc_title                                        = 2131820646;

    /**
     * Unlike the first block, the avc_ values below are not in numeric order, so checking for a
     * clash means comparing values rather than looking at neighbouring lines.
     */
    public static final int avc_current                                      = 2131820625;
    public static final int avc_edit_video_settings_title                    = 2131820629;
    public static final int avc_edit_audio_settings_title                    = 2131820628;
    public static final int avc_format_rotation                              = 2131820630;
    public static final int avc_save                                         = 2131820645;
    public static final int avc_video_settings                               = 2131820653;
    public static final int avc_video_settings_title                         = 2131820654;
    public static final int avc_audio_settings                               = 2131820621;

    /**
     * Values in this block interleave with those of the block above, which Java allows since it
     * places no ordering or uniqueness rule on int constants; any uniqueness the lookups need must
     * be kept by hand.
     */
    public static final int avc_main_frame_size                    = 2131820637;
    public static final int avc_no_change                          = 2131820638;
    public static final int avc_no_rotation                        = 2131820639;
    public static final int avc_video_bitrate_hint                 = 2131820649;
    public static final int avc_video_bitrate                      = 2131820648;
    public static final int avc_frame_rate_hint                    = 2131820633;
    public static final int avc_sample_rate                        = 2131820644;
    public static final int avc_audio_quality_hint                 = 2131820620;
    public static final int avc_audio_quality                      = 2131820619;
    public static final int avc_channel                            = 2131820624;
    public static final int avc_audio_codec                        = 2131820618;
    public static final int avc_audio_bitrate_mode                 = 2131820617;
    public static final int avc_bit_depth                          = 2131820622;
    public static final int avc_audio_bitrate                      = 2131820616;
    public static final int avc_video_codec                        = 2131820650;
    public static final int avc_video_format                       = 2131820651;
    public static final int avc_frame_rate                         = 2131820632;
    public static final int avc_audio                              = 2131820615;
    public static final int avc_video_quality                      = 2131820652;
    public static final int avc_cbr_txt                            = 2131820623;
    public static final int avc_vbr_txt                            = 2131820647;
    public static final int avc_kbps_txt                           = 2131820636;
    public static final int avc_fps_txt                            = 2131820631;
    public static final int avc_rotation                           = 2131820643;
    public static final int avc_frame_size                         = 2131820634;
    /**
     * The three quality fields are declared in descending value order, so their position here says
     * nothing about which sorts first numerically; code that needs one should name it directly.
     */
    public static final int avc_quality_medium                     = 2131820642;
    public static final int avc_quality_low                        = 2131820641;
    public static final int avc_quality_high                       = 2131820640;
    public static final int avc_invalid_media_type_format          = 2131820635;
    public static final int avc_done                               = 2131820626;
    /**
     * The last field closes the list; a new identifier can be added anywhere in the class, since
     * only its name and value matter to callers.
     */
    public static final int avc_edit                               = 2131820627;

}
