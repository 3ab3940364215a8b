package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    private static float getScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Uses the logical density factor: a density of 2 gives scale 2, so 10 dp becomes 20 px.
        return dm.density;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getScale(context));
    }

}
