/*
 * Republishes one style id from the app's R class as a constant here.
 */
package com.galvolix.musicplayerdialog;

import com.galvolix.AVbox.R;

public final class StyleIds {
    public static final int MpTheme = R.style.MpTheme;
}
