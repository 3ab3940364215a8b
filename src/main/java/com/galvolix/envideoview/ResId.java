/*
 * Republishes eight view ids from the app's R class as constants in this package; each field holds
 * the value of the R field with the same name.
 */
package com.galvolix.envideoview;

import com.galvolix.AVbox.R;

public final class ResId {
    public static final int envv_icon_video_play = R.id.envv_icon_video_play;
    public static final int envv_icon_video_trim = R.id.envv_icon_video_trim;
    public static final int envv_play_edit = R.id.envv_play_edit;
    public static final int envv_seek_bar = R.id.envv_seek_bar;
    public static final int envv_seekbar_container = R.id.envv_seekbar_container;
    public static final int envv_time_current = R.id.envv_time_current;
    public static final int envv_time_total = R.id.envv_time_total;
    public static final int envv_video_loader = R.id.envv_video_loader;
}
