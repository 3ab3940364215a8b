/*
 * Holds int resource ids, as public static final fields, for the sign-in button and icon variants
 * that the field names list, so other code can read them by name.
 */
package app.ids;

/**
 * Resource ids.
 */
public final class SignInResourceIds {
    /**
     * This field is set in the static block, not at its declaration, so it is not a compile-time
     * constant. Code that reads it loads the field at run time. The other fields are initialised
     * with literals, so their values are copied into the code that uses them at compile time.
     */
    public static final int common_full_open_on_phone;

    public static final int common_google_signin_btn_icon_dark = 2131230823;

    public static final int common_google_signin_btn_icon_dark_focused = 2131230824;

    public static final int common_google_signin_btn_icon_dark_normal = 2131230825;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230826;

    public static final int common_google_signin_btn_icon_disabled = 2131230827;

    public static final int common_google_signin_btn_icon_light = 2131230828;

    public static final int common_google_signin_btn_icon_light_focused = 2131230829;

    public static final int common_google_signin_btn_icon_light_normal = 2131230830;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131230831;

    public static final int common_google_signin_btn_text_dark = 2131230832;

    public static final int common_google_signin_btn_text_dark_focused = 2131230833;

    public static final int common_google_signin_btn_text_dark_normal = 2131230834;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131230835;

    public static final int common_google_signin_btn_text_disabled = 2131230836;

    public static final int common_google_signin_btn_text_light = 2131230837;

    public static final int common_google_signin_btn_text_light_focused = 2131230838;

    public static final int common_google_signin_btn_text_light_normal = 2131230839;

    public static final int common_google_signin_btn_text_light_normal_background = 2131230840;

    public static final int googleg_disabled_color_18 = 2131230877;

    public static final int googleg_standard_color_18 = 2131230878;

    static {
        common_full_open_on_phone = 2131230822;
    }
}
