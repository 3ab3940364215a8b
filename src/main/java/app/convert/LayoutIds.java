package app.convert;

import com.galvolix.AVbox.R;

/**
 * Layout resource ids of the conversion queue and its report.
 */
public final class LayoutIds {
    public static final int activity_convert_results = R.layout.activity_convert_results;
    public static final int ffmpeg_process_item = R.layout.ffmpeg_process_item;
    public static final int fmc_activity_multi_convert = R.layout.fmc_activity_multi_convert;
    public static final int fmc_notification_progress = R.layout.fmc_notification_progress;
}
