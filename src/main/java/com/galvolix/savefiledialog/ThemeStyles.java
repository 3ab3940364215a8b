package com.galvolix.savefiledialog;

/**
 * Style resource ids of the save dialog.
 */
public final class ThemeStyles {
    public static final int FsdTheme = R.style.FsdTheme;
}
