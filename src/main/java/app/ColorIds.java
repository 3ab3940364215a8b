/*
 * Copies four R.color ids into constants; ReportListAdapter's view holder reads each once, in its
 * constructor, to colour a row's background, button icons, status message and title.
 */
package app;

import com.galvolix.AVbox.R;

/**
 * Colour resource ids of the conversion report's rows.
 */
public final class ColorIds {
    public static final int fmc_report_list_item_bg = R.color.fmc_report_list_item_bg;
    public static final int fmc_report_list_item_controls_tint = R.color.fmc_report_list_item_controls_tint;
    public static final int fmc_report_list_item_failed_cancelled_txt_color = R.color.fmc_report_list_item_failed_cancelled_txt_color;
    public static final int fmc_report_list_item_process_name_txt_color = R.color.fmc_report_list_item_process_name_txt_color;
}
