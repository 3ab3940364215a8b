package app.convert.core;

import com.galvolix.AVbox.R;

/**
 * Colour resource ids of the conversion queue screen.
 */
public final class ColorIds {
    public static final int fmc_convert_banner_bg = R.color.fmc_convert_banner_bg;
}
