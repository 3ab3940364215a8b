/*
 * Republishes the two trimmer activity layout ids from the app's R class as constants.
 */
package com.galvolix.videotrimmer;

import com.galvolix.AVbox.R;

public final class LayoutIds {
    public static final int activity_vt_video_trimmer = R.layout.activity_vt_video_trimmer;
    public static final int activity_vt_video_trimmer_old = R.layout.activity_vt_video_trimmer_old;
}
