/*
 * Copies two drawable ids from the app's R class into constants of this package.
 */
package com.galvolix.envideoview;

import com.galvolix.AVbox.R;

public final class ResDrawable {
    public static final int envv_trim_pause_button = R.drawable.envv_trim_pause_button;
    public static final int envv_trim_play_button = R.drawable.envv_trim_play_button;
}
