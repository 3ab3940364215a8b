/*
 * Re-exports the id of AppCompat's light dialog theme with a minimum width.
 */
package app.res.ids;

import com.galvolix.AVbox.R;

public final class StyleIds {
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = R.style.Theme_AppCompat_Light_Dialog_MinWidth;
}
