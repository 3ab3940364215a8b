/*
 * Copies four R.color ids into constants with the same row roles as app.ColorIds, under a convert
 * prefix in place of the report one, so queue rows take colours of their own.
 */
package app.convert;

import com.galvolix.AVbox.R;

/**
 * Colour resource ids of the conversion queue's rows.
 */
public final class ColorIds {
    public static final int fmc_convert_list_item_bg = R.color.fmc_convert_list_item_bg;
    public static final int fmc_convert_list_item_controls_tint = R.color.fmc_convert_list_item_controls_tint;
    public static final int fmc_convert_list_item_failed_cancelled_txt_color = R.color.fmc_convert_list_item_failed_cancelled_txt_color;
    public static final int fmc_convert_list_item_process_name_txt_color = R.color.fmc_convert_list_item_process_name_txt_color;
}
