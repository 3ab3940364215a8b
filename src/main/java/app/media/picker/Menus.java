package app.media.picker;

/**
 * The two values here, 2131558400 and 2131558405, lie outside the ranges of Strings, Drawables and
 * ArrayIds.
 */
public final class Menus {

    /**
     * Both fields are blank finals set in the static block, so callers read them at run time and
     * cannot use them as case labels.
     */
    public static final int action_mode_menu;
    public static final int media_sort_menu;

    static {
        action_mode_menu = 2131558400;
        media_sort_menu = 2131558405;
    }
}
