package app.convert.files;

import com.galvolix.AVbox.R;

/**
 * Layout resource ids of the folder list.
 */
public final class LayoutIds {
    public static final int dsd_folder_item = R.layout.dsd_folder_item;
}
