/*
 * Re-exports one R.color id as a constant for the picker's code.
 */
package app.media.picker;

import com.galvolix.AVbox.R;

public final class Colors {
    public static final int mpick_ic_play_color_filter = R.color.mpick_ic_play_color_filter;
}
