/*
 * Republishes thirty-one view ids from the app's R class, each holding the value of the same-named
 * R.id field. In Java a case label must be a compile-time constant, and these fields qualify only
 * while those R fields are constants themselves.
 */
package com.galvolix.videotrimmer;

import com.galvolix.AVbox.R;

/**
 * View ids of the trimmer screens. Constants, so VidTrimmerOld can switch on them.
 */
public final class ViewIds {
    public static final int btn_cut = R.id.btn_cut;
    public static final int content = R.id.content;
    public static final int cut_duration = R.id.cut_duration;
    public static final int deactive_region = R.id.deactive_region;
    public static final int end_cut = R.id.end_cut;
    public static final int old_design_action = R.id.old_design_action;
    public static final int play_icon = R.id.play_icon;
    public static final int range_seek_bar = R.id.range_seek_bar;
    public static final int seek_bar_play = R.id.seek_bar_play;
    public static final int start_cut = R.id.start_cut;
    public static final int surface_view = R.id.surface_view;
    public static final int thumb = R.id.thumb;
    public static final int toolbar = R.id.toolbar;
    public static final int video_view_container = R.id.video_view_container;
    /**
     * From here on the ids carry the vtrim_ prefix; btn_cut and vtrim_btn_cut are distinct
     * resource names and so distinct ids, not aliases.
     */
    public static final int vtrim_btn_cut = R.id.vtrim_btn_cut;
    public static final int vtrim_controls = R.id.vtrim_controls;
    public static final int vtrim_convert_textView = R.id.vtrim_convert_textView;
    public static final int vtrim_handlerTop = R.id.vtrim_handlerTop;
    public static final int vtrim_icon_video_play = R.id.vtrim_icon_video_play;
    public static final int vtrim_layout_surface_view = R.id.vtrim_layout_surface_view;
    public static final int vtrim_max_left_seeking = R.id.vtrim_max_left_seeking;
    public static final int vtrim_max_right_seeking = R.id.vtrim_max_right_seeking;
    public static final int vtrim_min_left_seeking = R.id.vtrim_min_left_seeking;
    public static final int vtrim_min_right_seeking = R.id.vtrim_min_right_seeking;
    public static final int vtrim_play_time = R.id.vtrim_play_time;
    public static final int vtrim_timeLineBar = R.id.vtrim_timeLineBar;
    public static final int vtrim_timeLineView = R.id.vtrim_timeLineView;
    public static final int vtrim_time_range_max = R.id.vtrim_time_range_max;
    public static final int vtrim_time_range_min = R.id.vtrim_time_range_min;
    public static final int vtrim_time_ranges = R.id.vtrim_time_ranges;
    public static final int vtrim_video_loader = R.id.vtrim_video_loader;
}
