/*
 * Republishes three string resource ids from the app's R class as constants of this package, each
 * equal to the same-named R field.
 */
package com.galvolix.envideoview;

import com.galvolix.AVbox.R;

public final class ResString {
    public static final int envv_cannot_play_video = R.string.envv_cannot_play_video;
    public static final int envv_unable_play_video_message = R.string.envv_unable_play_video_message;
    public static final int envv_unable_play_video_title = R.string.envv_unable_play_video_title;
}
