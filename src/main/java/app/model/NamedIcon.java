/*
 * Pairs a name with a Drawable. Both are set once in the constructor, and no setter exists to
 * change them.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class NamedIcon {

    private Drawable icon;
    private String name;

    public NamedIcon(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

}
