package app.convert.core;

import com.galvolix.AVbox.R;

/**
 * Dimension resource ids of the conversion queue screen.
 */
public final class DimenIds {
    public static final int multi_content_padding_left_right = R.dimen.multi_content_padding_left_right;
    public static final int rectangle_banner_height = R.dimen.rectangle_banner_height;
}
