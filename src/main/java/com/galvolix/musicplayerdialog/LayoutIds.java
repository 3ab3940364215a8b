/*
 * Republishes the player dialog's layout id from the app's R class.
 */
package com.galvolix.musicplayerdialog;

import com.galvolix.AVbox.R;

public final class LayoutIds {
    public static final int mp_player_dialog = R.layout.mp_player_dialog;
}
