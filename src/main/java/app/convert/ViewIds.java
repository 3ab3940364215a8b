/*
 * Holds the integer view ids that layouts and code share, so code can find a child view with
 * findViewById and compare a clicked view's getId against a known value. Each field is public
 * static final and marked @IdRes, so Android lint flags it when it is passed where another
 * resource type is expected. Most fields get their value in the declaration and are compile-time
 * constants. The rest are blank finals that the static block at the end assigns.
 * ProcessListAdapter reads several of both kinds to locate row views and to route button clicks.
 */
package app.convert;

import androidx.annotation.IdRes;

/**
 * Only static constants, read directly as ViewIds.name; none of them changes after the class is
 * initialized.
 */
public final class ViewIds {

    /**
     * The initializer is a constant expression, so javac copies this value into every class that
     * reads it. Changing the number here therefore takes effect elsewhere only once those readers
     * are recompiled.
     */
    @IdRes
    public static final int action0 = 2131296263;

    @IdRes
    public static final int action_bar = 2131296264;

    @IdRes
    public static final int action_bar_activity_content = 2131296265;

    @IdRes
    public static final int action_bar_container = 2131296266;

    @IdRes
    public static final int action_bar_root = 2131296267;

    @IdRes
    public static final int action_bar_spinner = 2131296268;

    @IdRes
    public static final int action_bar_subtitle = 2131296269;

    @IdRes
    public static final int action_bar_title = 2131296270;

    @IdRes
    public static final int action_container = 2131296271;

    @IdRes
    public static final int action_context_bar = 2131296272;

    @IdRes
    public static final int action_divider = 2131296273;

    @IdRes
    public static final int action_image = 2131296274;

    @IdRes
    public static final int action_menu_divider = 2131296275;

    @IdRes
    public static final int action_menu_presenter = 2131296276;

    @IdRes
    public static final int action_mode_bar = 2131296277;

    @IdRes
    public static final int action_mode_bar_stub = 2131296278;

    @IdRes
    public static final int action_mode_close_button = 2131296279;

    /**
     * Declared without a value and assigned in the static block, so it is not a constant
     * expression. Readers fetch it at run time, and it cannot serve as a switch case label or an
     * annotation value.
     */
    @IdRes
    public static final int action_run_in_backgorund;

    @IdRes
    public static final int action_text = 2131296281;

    @IdRes
    public static final int actions = 2131296282;

    @IdRes
    public static final int activity_chooser_view_content = 2131296284;

    @IdRes
    public static final int add = 2131296286;

    @IdRes
    public static final int album_art = 2131296302;

    @IdRes
    public static final int alertTitle = 2131296303;

    @IdRes
    public static final int app_bar = 2131296307;

    @IdRes
    public static final int app_bar_layout = 2131296308;

    @IdRes
    public static final int artist = 2131296309;

    @IdRes
    public static final int async = 2131296310;

    @IdRes
    public static final int auto = 2131296324;

    /**
     * Another blank final; its value arrives from the static block, not from this declaration.
     */
    @IdRes
    public static final int banner_parent;

    @IdRes
    public static final int blocking = 2131296333;

    @IdRes
    public static final int bottom = 2131296334;

    @IdRes
    public static final int browser_actions_header_text = 2131296336;

    @IdRes
    public static final int browser_actions_menu_item_icon = 2131296337;

    @IdRes
    public static final int browser_actions_menu_item_text = 2131296338;

    @IdRes
    public static final int browser_actions_menu_items = 2131296339;

    @IdRes
    public static final int browser_actions_menu_view = 2131296340;

    /**
     * ViewHolder finds the row's cancel frame with this id. ItemButtonListener compares the
     * clicked view's id against it first, so a match calls onCancel. Being a blank final, it can
     * only be tested with an if chain, not a switch.
     */
    @IdRes
    public static final int btn_cancel;

    /**
     * ViewHolder finds the open frame with this id, and a click whose view id equals it calls
     * onOpen.
     */
    @IdRes
    public static final int btn_open;

    /**
     * ViewHolder finds the share frame with this id, and a click whose view id equals it calls
     * onShare.
     */
    @IdRes
    public static final int btn_share;

    /**
     * Blank final assigned in the static block.
     */
    @IdRes
    public static final int btn_top_cancel;

    @IdRes
    public static final int buttonPanel = 2131296357;

    @IdRes
    public static final int cancel_action = 2131296362;

    @IdRes
    public static final int center = 2131296364;

    @IdRes
    public static final int checkbox = 2131296372;

    @IdRes
    public static final int chronometer = 2131296374;

    @IdRes
    public static final int container = 2131296379;

    @IdRes
    public static final int content = 2131296380;

    @IdRes
    public static final int contentPanel = 2131296381;

    @IdRes
    public static final int controller_view = 2131296383;

    @IdRes
    public static final int coordinator = 2131296384;

    /**
     * ViewHolder looks up the row's status icon with this id, and bind swaps its drawable for each
     * task state.
     */
    @IdRes
    public static final int current_symbol;

    @IdRes
    public static final int custom = 2131296387;

    @IdRes
    public static final int customPanel = 2131296388;

    @IdRes
    public static final int decor_content_parent = 2131296393;

    @IdRes
    public static final int default_activity_button = 2131296394;

    @IdRes
    public static final int design_bottom_sheet = 2131296395;

    @IdRes
    public static final int design_menu_item_action_area = 2131296396;

    @IdRes
    public static final int design_menu_item_action_area_stub = 2131296397;

    @IdRes
    public static final int design_menu_item_text = 2131296398;

    @IdRes
    public static final int design_navigation_view = 2131296399;

    /**
     * Blank final; its value is set in the static initializer.
     */
    @IdRes
    public static final int done;

    @IdRes
    public static final int edit_query = 2131296416;

    @IdRes
    public static final int end = 2131296417;

    @IdRes
    public static final int end_padder = 2131296419;

    @IdRes
    public static final int expand_activities_button = 2131296433;

    @IdRes
    public static final int expanded_menu = 2131296434;

    @IdRes
    public static final int fill = 2131296440;

    @IdRes
    public static final int filled = 2131296443;

    /**
     * Assigned in the static block. ProcessListAdapter uses txt_finish_process_status, not this
     * field, for the row's status text.
     */
    @IdRes
    public static final int finish_process_status;

    @IdRes
    public static final int finishing_content;

    @IdRes
    public static final int fixed = 2131296447;

    @IdRes
    public static final int forever = 2131296451;

    @IdRes
    public static final int ghost_view = 2131296461;

    @IdRes
    public static final int gone = 2131296462;

    @IdRes
    public static final int group_divider = 2131296463;

    @IdRes
    public static final int home = 2131296465;

    @IdRes
    public static final int icon = 2131296469;

    @IdRes
    public static final int icon_group = 2131296470;

    @IdRes
    public static final int image = 2131296473;

    @IdRes
    public static final int info = 2131296474;

    @IdRes
    public static final int invisible = 2131296475;

    @IdRes
    public static final int italic = 2131296476;

    @IdRes
    public static final int item_touch_helper_previous_elevation = 2131296478;

    /**
     * Looked up inside the cancel frame rather than the whole row, then tinted with the list
     * controls colour. It must sit inside that frame, or the lookup returns null and the cast and
     * tint call fail.
     */
    @IdRes
    public static final int iv_delete;

    /**
     * Looked up inside the open frame only and tinted once when the holder is built.
     */
    @IdRes
    public static final int iv_play;

    /**
     * Looked up inside the share frame only and tinted once when the holder is built.
     */
    @IdRes
    public static final int iv_share;

    @IdRes
    public static final int labeled = 2131296483;

    @IdRes
    public static final int largeLabel = 2131296484;

    @IdRes
    public static final int left = 2131296486;

    @IdRes
    public static final int line1 = 2131296488;

    @IdRes
    public static final int line3 = 2131296489;

    /**
     * Blank final whose value comes from the static block.
     */
    @IdRes
    public static final int list;

    @IdRes
    public static final int listMode = 2131296491;

    @IdRes
    public static final int list_item = 2131296492;

    @IdRes
    public static final int masked = 2131296500;

    @IdRes
    public static final int media_actions = 2131296501;

    @IdRes
    public static final int mediacontroller_progress = 2131296502;

    @IdRes
    public static final int message = 2131296504;

    @IdRes
    public static final int mini = 2131296507;

    @IdRes
    public static final int mtrl_child_content_container = 2131296516;

    @IdRes
    public static final int mtrl_internal_children_alpha_tag = 2131296517;

    @IdRes
    public static final int multiply = 2131296518;

    @IdRes
    public static final int navigation_header_container = 2131296521;

    @IdRes
    public static final int none = 2131296525;

    @IdRes
    public static final int normal = 2131296526;

    @IdRes
    public static final int notification_background = 2131296527;

    @IdRes
    public static final int notification_main_column = 2131296528;

    @IdRes
    public static final int notification_main_column_container = 2131296529;

    @IdRes
    public static final int ongoing_process_progress;

    @IdRes
    public static final int outline = 2131296535;

    @IdRes
    public static final int packed = 2131296536;

    @IdRes
    public static final int parallax = 2131296538;

    @IdRes
    public static final int parent = 2131296539;

    @IdRes
    public static final int parentPanel = 2131296540;

    @IdRes
    public static final int parent_matrix = 2131296541;

    @IdRes
    public static final int pause = 2131296542;

    @IdRes
    public static final int percent;

    @IdRes
    public static final int pin = 2131296547;

    @IdRes
    public static final int play = 2131296548;

    @IdRes
    public static final int play_button_icon = 2131296549;

    @IdRes
    public static final int play_icon = 2131296550;

    /**
     * Names the container that holds the per-row action buttons. bind shows it for running,
     * pending and successful tasks and hides it for failed or cancelled ones.
     */
    @IdRes
    public static final int process_actions;

    /**
     * ViewHolder finds the task name view with this id, tints it once, and bind sets its text from
     * TaskInfo.name.
     */
    @IdRes
    public static final int process_title;

    /**
     * Assigned in the static initializer like the other blank finals.
     */
    @IdRes
    public static final int progress_bar;

    @IdRes
    public static final int progress_circular = 2131296556;

    @IdRes
    public static final int progress_content;

    @IdRes
    public static final int progress_horizontal = 2131296559;

    @IdRes
    public static final int radio = 2131296561;

    @IdRes
    public static final int recycler_view;

    @IdRes
    public static final int right = 2131296570;

    @IdRes
    public static final int right_icon = 2131296571;

    @IdRes
    public static final int right_side = 2131296572;

    @IdRes
    public static final int root = 2131296574;

    @IdRes
    public static final int running_process_title;

    @IdRes
    public static final int save_image_matrix = 2131296578;

    @IdRes
    public static final int save_non_transition_alpha = 2131296579;

    @IdRes
    public static final int save_scale_type = 2131296580;

    @IdRes
    public static final int screen = 2131296581;

    @IdRes
    public static final int scrollIndicatorDown = 2131296583;

    @IdRes
    public static final int scrollIndicatorUp = 2131296584;

    @IdRes
    public static final int scrollView = 2131296585;

    @IdRes
    public static final int scrollable = 2131296586;

    @IdRes
    public static final int search_badge = 2131296587;

    @IdRes
    public static final int search_bar = 2131296588;

    @IdRes
    public static final int search_button = 2131296589;

    @IdRes
    public static final int search_close_btn = 2131296590;

    @IdRes
    public static final int search_edit_frame = 2131296591;

    @IdRes
    public static final int search_go_btn = 2131296592;

    @IdRes
    public static final int search_mag_icon = 2131296593;

    @IdRes
    public static final int search_plate = 2131296594;

    @IdRes
    public static final int search_src_text = 2131296595;

    @IdRes
    public static final int search_voice_btn = 2131296596;

    @IdRes
    public static final int seek_bar = 2131296598;

    @IdRes
    public static final int select_dialog_listview = 2131296602;

    @IdRes
    public static final int selected = 2131296605;

    @IdRes
    public static final int shortcut = 2131296608;

    @IdRes
    public static final int shutter = 2131296613;

    @IdRes
    public static final int smallLabel = 2131296615;

    @IdRes
    public static final int small_icon_container;

    @IdRes
    public static final int snackbar_action = 2131296617;

    @IdRes
    public static final int snackbar_text = 2131296618;

    @IdRes
    public static final int spacer = 2131296621;

    @IdRes
    public static final int split_action_bar = 2131296622;

    @IdRes
    public static final int spread = 2131296623;

    @IdRes
    public static final int spread_inside = 2131296624;

    @IdRes
    public static final int src_atop = 2131296625;

    @IdRes
    public static final int src_in = 2131296626;

    @IdRes
    public static final int src_over = 2131296627;

    @IdRes
    public static final int start = 2131296629;

    @IdRes
    public static final int starting_progress_bar;

    @IdRes
    public static final int status_bar_latest_event_content = 2131296634;

    @IdRes
    public static final int stretch = 2131296635;

    @IdRes
    public static final int submenuarrow = 2131296636;

    @IdRes
    public static final int submit_area = 2131296637;

    @IdRes
    public static final int subtitles = 2131296638;

    /**
     * Names the group of share and open buttons, which bind shows only for successful tasks and
     * hides while a task is running or pending.
     */
    @IdRes
    public static final int success_options;

    @IdRes
    public static final int summary;

    @IdRes
    public static final int surface_view = 2131296641;

    @IdRes
    public static final int tabMode = 2131296642;

    @IdRes
    public static final int tag_transition_group = 2131296644;

    @IdRes
    public static final int tag_unhandled_key_event_manager = 2131296645;

    @IdRes
    public static final int tag_unhandled_key_listeners = 2131296646;

    @IdRes
    public static final int text = 2131296647;

    @IdRes
    public static final int text2 = 2131296648;

    @IdRes
    public static final int textSpacerNoButtons = 2131296649;

    @IdRes
    public static final int textSpacerNoTitle = 2131296650;

    @IdRes
    public static final int text_input_password_toggle = 2131296652;

    @IdRes
    public static final int textinput_counter = 2131296653;

    @IdRes
    public static final int textinput_error = 2131296654;

    @IdRes
    public static final int textinput_helper_text = 2131296655;

    @IdRes
    public static final int time = 2131296658;

    @IdRes
    public static final int time_current = 2131296659;

    @IdRes
    public static final int time_progress = 2131296660;

    @IdRes
    public static final int timestamp;

    @IdRes
    public static final int timestamp2;

    /**
     * Blank final set in the static block.
     */
    @IdRes
    public static final int title;

    @IdRes
    public static final int titleDividerNoCustom = 2131296664;

    @IdRes
    public static final int title_template = 2131296665;

    /**
     * Blank final set in the static block.
     */
    @IdRes
    public static final int toolbar;

    @IdRes
    public static final int top = 2131296668;

    @IdRes
    public static final int topPanel = 2131296669;

    @IdRes
    public static final int top_header;

    @IdRes
    public static final int touch_outside = 2131296673;

    @IdRes
    public static final int transition_current_scene = 2131296674;

    @IdRes
    public static final int transition_layout_save = 2131296675;

    @IdRes
    public static final int transition_position = 2131296676;

    @IdRes
    public static final int transition_scene_layoutid_cache = 2131296677;

    @IdRes
    public static final int transition_transform = 2131296678;

    @IdRes
    public static final int tv_convert_current;

    @IdRes
    public static final int tv_convert_total;

    /**
     * ViewHolder uses this id for the status line that shows the failed or cancelled text and
     * stays invisible in the other states.
     */
    @IdRes
    public static final int txt_finish_process_status;

    @IdRes
    public static final int uniform = 2131296709;

    @IdRes
    public static final int unlabeled = 2131296710;

    @IdRes
    public static final int up = 2131296711;

    @IdRes
    public static final int videoView = 2131296714;

    @IdRes
    public static final int video_frame = 2131296719;

    @IdRes
    public static final int view_offset_helper = 2131296731;

    @IdRes
    public static final int visible = 2131296733;

    @IdRes
    public static final int wrap = 2131296757;

    @IdRes
    public static final int wrap_content = 2131296758;

    static {
        // Java runs this block once, during class initialization, before any outside code can read
        // the fields. Each blank final declared above must be assigned here exactly once, or javac
        // rejects the class.
        action_run_in_backgorund = 2131296280;
        banner_parent = 2131296327;
        // The three button ids assigned here must differ from one another. onThrottledClick tests
        // them in order cancel, share, open and stops at the first equal id, so two equal values
        // would route every such click to the earlier callback.
        btn_cancel = 2131296347;
        btn_open = 2131296352;
        btn_share = 2131296355;
        btn_top_cancel = 2131296356;
        current_symbol = 2131296386;
        done = 2131296405;
        finish_process_status = 2131296444;
        finishing_content = 2131296445;
        // The three icon ids are resolved inside their own button frames, so each must be unique
        // within its frame.
        iv_delete = 2131296479;
        iv_play = 2131296480;
        iv_share = 2131296481;
        list = 2131296490;
        ongoing_process_progress = 2131296532;
        percent = 2131296544;
        process_actions = 2131296552;
        process_title = 2131296553;
        progress_bar = 2131296555;
        progress_content = 2131296558;
        recycler_view = 2131296566;
        running_process_title = 2131296575;
        small_icon_container = 2131296616;
        starting_progress_bar = 2131296631;
        success_options = 2131296639;
        summary = 2131296640;
        timestamp = 2131296661;
        timestamp2 = 2131296662;
        // The process-row lookups in ProcessListAdapter read several of the fields assigned in
        // this block at run time.
        title = 2131296663;
        toolbar = 2131296667;
        top_header = 2131296671;
        tv_convert_current = 2131296687;
        tv_convert_total = 2131296688;
        txt_finish_process_status = 2131296702;
    }
}
