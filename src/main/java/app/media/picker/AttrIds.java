package app.media.picker;

import com.galvolix.AVbox.R;

/**
 * The picker's theme colours; the code reads them with ContextCompat.getColor, so they are colour
 * resources.
 */
public final class AttrIds {
    public static final int mpick_actionModeColorPrimary = R.color.mpick_actionModeColorPrimary;
    public static final int mpick_actionModeColorPrimaryDark = R.color.mpick_actionModeColorPrimaryDark;
    public static final int mpick_colorAccent = R.color.mpick_colorAccent;
    public static final int mpick_colorPrimary = R.color.mpick_colorPrimary;
    public static final int mpick_colorPrimaryDark = R.color.mpick_colorPrimaryDark;
}
