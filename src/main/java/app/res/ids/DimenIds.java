/*
 * Re-exports the toolbar height dimension id as a constant.
 */
package app.res.ids;

import com.galvolix.AVbox.R;

public final class DimenIds {
    public static final int toolbar_height = R.dimen.toolbar_height;
}
