/*
 * Re-exports the R.layout ids of the video player and its media controller.
 */
package app.res.ids;

import com.galvolix.AVbox.R;

public final class LayoutIds {
    public static final int vp_video_player = R.layout.vp_video_player;
    public static final int vp_media_controller = R.layout.vp_media_controller;
}
