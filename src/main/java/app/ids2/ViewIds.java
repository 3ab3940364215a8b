/*
 * Holds a flat table of named int constants that other code reads as static fields. The class is
 * final and holds no instance state. The values rise strictly in declaration order, and that order
 * also follows the names, so no two constants share a value. Most constants get their value in
 * their declaration. The nine adu_ constants are different: they are blank finals assigned in the
 * static initializer at the end, and the compiler treats them differently.
 */
package app.ids2;

/**
 * 所有View的ID
 */

public final class ViewIds {
    /**
     * Each constant initialized in its declaration is a compile-time constant. javac copies the
     * number into every class that reads it, so a changed value reaches those classes only when
     * they are recompiled too. Such a constant may also serve as a switch case label. action0
     * holds the lowest value in the table.
     */
    public static final int action0 = 2131296263;
    public static final int action_bar = 2131296264;
    public static final int action_bar_activity_content = 2131296265;
    public static final int action_bar_container = 2131296266;
    public static final int action_bar_root = 2131296267;
    public static final int action_bar_spinner = 2131296268;
    public static final int action_bar_subtitle = 2131296269;
    public static final int action_bar_title = 2131296270;
    public static final int action_container = 2131296271;
    public static final int action_context_bar = 2131296272;
    public static final int action_divider = 2131296273;
    public static final int action_image = 2131296274;
    public static final int action_menu_divider = 2131296275;
    public static final int action_menu_presenter = 2131296276;
    public static final int action_mode_bar = 2131296277;
    public static final int action_mode_bar_stub = 2131296278;
    public static final int action_mode_close_button = 2131296279;
    /**
     * The sequence skips a value here and in many other places. The numbers are therefore not
     * contiguous, and no constant can be derived from its neighbour by adding one.
     */
    public static final int action_text = 2131296281;
    public static final int actions = 2131296282;
    public static final int activity_chooser_view_content = 2131296284;
    /**
     * Renaming or removing a constant makes every reference to it fail at compile time. Changing a
     * value compiles without complaint.
     */
    public static final int add = 2131296286;
    public static final int adjust_height = 2131296291;
    public static final int adjust_width = 2131296292;
    /**
     * These nine fields are blank finals, and without an initializer they are not constant
     * expressions. They cannot be used as switch case labels, and readers load the value set
     * during class initialization instead of having it inlined. The compiler requires each one to
     * be assigned exactly once in the static block below.
     */
    public static final int adu_advertiser;
    public static final int adu_app_icon;
    public static final int adu_body;
    public static final int adu_call_to_action;
    public static final int adu_headline;
    public static final int adu_media;
    public static final int adu_price;
    public static final int adu_stars;
    public static final int adu_store;
    /**
     * Names are kept exactly as written, so camel case such as alertTitle sits beside the
     * underscore style of its neighbours.
     */
    public static final int alertTitle = 2131296303;
    public static final int async = 2131296310;
    public static final int auto = 2131296324;
    public static final int blocking = 2131296333;
    public static final int bottom = 2131296334;
    public static final int browser_actions_header_text = 2131296336;
    public static final int browser_actions_menu_item_icon = 2131296337;
    public static final int browser_actions_menu_item_text = 2131296338;
    public static final int browser_actions_menu_items = 2131296339;
    public static final int browser_actions_menu_view = 2131296340;
    public static final int buttonPanel = 2131296357;
    public static final int cancel_action = 2131296362;
    public static final int center = 2131296364;
    public static final int checkbox = 2131296372;
    public static final int chronometer = 2131296374;
    public static final int container = 2131296379;
    public static final int content = 2131296380;
    public static final int contentPanel = 2131296381;
    public static final int coordinator = 2131296384;
    public static final int custom = 2131296387;
    public static final int customPanel = 2131296388;
    public static final int dark = 2131296391;
    public static final int decor_content_parent = 2131296393;
    public static final int default_activity_button = 2131296394;
    public static final int design_bottom_sheet = 2131296395;
    public static final int design_menu_item_action_area = 2131296396;
    public static final int design_menu_item_action_area_stub = 2131296397;
    public static final int design_menu_item_text = 2131296398;
    public static final int design_navigation_view = 2131296399;
    public static final int edit_query = 2131296416;
    public static final int end = 2131296417;
    public static final int end_padder = 2131296419;
    public static final int expand_activities_button = 2131296433;
    public static final int expanded_menu = 2131296434;
    public static final int fill = 2131296440;
    public static final int filled = 2131296443;
    public static final int fixed = 2131296447;
    public static final int forever = 2131296451;
    public static final int ghost_view = 2131296461;
    public static final int group_divider = 2131296463;
    public static final int home = 2131296465;
    public static final int icon = 2131296469;
    public static final int icon_group = 2131296470;
    public static final int icon_only = 2131296471;
    public static final int image = 2131296473;
    public static final int info = 2131296474;
    public static final int italic = 2131296476;
    public static final int item_touch_helper_previous_elevation = 2131296478;
    public static final int labeled = 2131296483;
    public static final int largeLabel = 2131296484;
    public static final int left = 2131296486;
    public static final int light = 2131296487;
    public static final int line1 = 2131296488;
    public static final int line3 = 2131296489;
    public static final int listMode = 2131296491;
    public static final int list_item = 2131296492;
    public static final int masked = 2131296500;
    public static final int media_actions = 2131296501;
    public static final int message = 2131296504;
    public static final int mini = 2131296507;
    public static final int mtrl_child_content_container = 2131296516;
    public static final int mtrl_internal_children_alpha_tag = 2131296517;
    public static final int multiply = 2131296518;
    public static final int navigation_header_container = 2131296521;
    public static final int none = 2131296525;
    public static final int normal = 2131296526;
    public static final int notification_background = 2131296527;
    public static final int notification_main_column = 2131296528;
    public static final int notification_main_column_container = 2131296529;
    public static final int outline = 2131296535;
    public static final int parallax = 2131296538;
    public static final int parentPanel = 2131296540;
    public static final int parent_matrix = 2131296541;
    public static final int pin = 2131296547;
    public static final int progress_circular = 2131296556;
    public static final int progress_horizontal = 2131296559;
    public static final int radio = 2131296561;
    public static final int right = 2131296570;
    public static final int right_icon = 2131296571;
    public static final int right_side = 2131296572;
    public static final int save_image_matrix = 2131296578;
    public static final int save_non_transition_alpha = 2131296579;
    public static final int save_scale_type = 2131296580;
    public static final int screen = 2131296581;
    /**
     * The ordering is by character code, not case-blind. Upper-case letters sort before '_' and
     * before lower-case letters, which is why scrollIndicatorDown and scrollView come before
     * scrollable here.
     */
    public static final int scrollIndicatorDown = 2131296583;
    public static final int scrollIndicatorUp = 2131296584;
    public static final int scrollView = 2131296585;
    public static final int scrollable = 2131296586;
    /**
     * The ten search_ constants take ten consecutive values with no gap, one of the longer
     * unbroken runs in the table.
     */
    public static final int search_badge = 2131296587;
    public static final int search_bar = 2131296588;
    public static final int search_button = 2131296589;
    public static final int search_close_btn = 2131296590;
    public static final int search_edit_frame = 2131296591;
    public static final int search_go_btn = 2131296592;
    public static final int search_mag_icon = 2131296593;
    public static final int search_plate = 2131296594;
    public static final int search_src_text = 2131296595;
    public static final int search_voice_btn = 2131296596;
    public static final int select_dialog_listview = 2131296602;
    public static final int selected = 2131296605;
    public static final int shortcut = 2131296608;
    public static final int smallLabel = 2131296615;
    public static final int snackbar_action = 2131296617;
    public static final int snackbar_text = 2131296618;
    public static final int spacer = 2131296621;
    public static final int split_action_bar = 2131296622;
    public static final int src_atop = 2131296625;
    public static final int src_in = 2131296626;
    public static final int src_over = 2131296627;
    public static final int standard = 2131296628;
    public static final int start = 2131296629;
    public static final int status_bar_latest_event_content = 2131296634;
    public static final int stretch = 2131296635;
    public static final int submenuarrow = 2131296636;
    public static final int submit_area = 2131296637;
    public static final int tabMode = 2131296642;
    public static final int tag_transition_group = 2131296644;
    public static final int tag_unhandled_key_event_manager = 2131296645;
    public static final int tag_unhandled_key_listeners = 2131296646;
    public static final int text = 2131296647;
    public static final int text2 = 2131296648;
    public static final int textSpacerNoButtons = 2131296649;
    public static final int textSpacerNoTitle = 2131296650;
    public static final int text_input_password_toggle = 2131296652;
    public static final int textinput_counter = 2131296653;
    public static final int textinput_error = 2131296654;
    public static final int textinput_helper_text = 2131296655;
    public static final int time = 2131296658;
    public static final int title = 2131296663;
    public static final int titleDividerNoCustom = 2131296664;
    public static final int title_template = 2131296665;
    public static final int top = 2131296668;
    public static final int topPanel = 2131296669;
    public static final int touch_outside = 2131296673;
    /**
     * The transition_ constants also run without gaps. The jump from transition_transform to
     * uniform is the widest gap in the table.
     */
    public static final int transition_current_scene = 2131296674;
    public static final int transition_layout_save = 2131296675;
    public static final int transition_position = 2131296676;
    public static final int transition_scene_layoutid_cache = 2131296677;
    public static final int transition_transform = 2131296678;
    public static final int uniform = 2131296709;
    public static final int unlabeled = 2131296710;
    public static final int up = 2131296711;
    public static final int view_offset_helper = 2131296731;
    public static final int visible = 2131296733;
    public static final int wide = 2131296755;
    /**
     * wrap_content holds the highest value. Any constant placed after it in this order needs a
     * larger number to keep the values ascending.
     */
    public static final int wrap_content = 2131296758;

    static {
        // The static block runs once, when the class is first initialized, before any of these
        // fields can be read. Its nine values fall between adjust_width and alertTitle, so the
        // ascending order holds across both styles of assignment.
        adu_advertiser = 2131296293;
        adu_app_icon = 2131296294;
        adu_body = 2131296295;
        adu_call_to_action = 2131296296;
        adu_headline = 2131296297;
        adu_media = 2131296298;
        adu_price = 2131296299;
        adu_stars = 2131296300;
        adu_store = 2131296301;
    }
}
