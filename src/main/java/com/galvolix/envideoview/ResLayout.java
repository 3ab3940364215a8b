/*
 * Republishes the enhanced video view's layout id from the app's R class.
 */
package com.galvolix.envideoview;

import com.galvolix.AVbox.R;

public final class ResLayout {
    public static final int envv_enhvideoview = R.layout.envv_enhvideoview;
}
