package app.media.convert;

import com.galvolix.AVbox.R;

/**
 * Colour resource ids of the conversion report screen.
 */
public final class ColorIds {
    public static final int fmc_report_list_divider_color = R.color.fmc_report_list_divider_color;
}
