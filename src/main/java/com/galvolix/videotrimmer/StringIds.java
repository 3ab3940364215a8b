/*
 * Republishes three trimmer string ids from the app's R class as constants of this package.
 */
package com.galvolix.videotrimmer;

import com.galvolix.AVbox.R;

public final class StringIds {
    public static final int vtrim_cannot_play_video = R.string.vtrim_cannot_play_video;
    public static final int vtrim_invalid_data = R.string.vtrim_invalid_data;
    public static final int vtrim_title = R.string.vtrim_title;
}
