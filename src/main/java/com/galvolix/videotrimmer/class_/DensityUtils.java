package com.galvolix.videotrimmer.class_;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    private static float getDensityScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The scale is the logical density against the 160 dpi baseline, so a 320
        // dpi density bucket gives 2.0.
        return dm.density;
    }

    public static int dpToPx(Context context, int dp){
        // Rounds to the nearest pixel: 3 dp at a scale of 1.5 gives 4.5, which rounds to 5 px.
        return Math.round((float)dp * getDensityScale(context));
    }
}
