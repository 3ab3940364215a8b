package com.galvolix.savefiledialog;

/**
 * Layout resource ids of the save dialog.
 */
public final class ResourceLayouts {
    public static final int fsd_export_file = R.layout.fsd_export_file;
}
