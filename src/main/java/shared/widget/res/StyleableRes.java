/*
 * Gives the TypefaceTextView styleable array from the app's R class to this package.
 */
package shared.widget.res;

import com.galvolix.AVbox.R;

public final class StyleableRes {
    public static final int[] TypefaceTextView = R.styleable.TypefaceTextView;
}
