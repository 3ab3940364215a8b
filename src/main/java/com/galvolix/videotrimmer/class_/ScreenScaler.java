package com.galvolix.videotrimmer.class_;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Scales pixel sizes laid out for a 1080x1920 portrait screen at 420 dpi to the current screen.
 * Sizes stay unchanged until updateMetrics has run.
 */
public class ScreenScaler {

    private static final double screenWidthReference = 1080;
    private static final double screenHeightReference = 1920;
    private static final double densityReference = 420;

    private static boolean mPortrait = true;
    private static double screenWidth = 1080;
    private static double screenHeight = 1920;
    private static double widthScale = 1.0;
    private static double heightScale = 1.0;
    private static double screenDensity = 420;
    private static double densityScale = 1.0;


    /**
     *
     * @param width value to scale
     * @return with value in pixel : scaled by width
     */
    public static double scaleWidth(double width) {
        // Example: portrait at 720x1280 and 320 dpi gives widthScale 0.667 and densityScale
        // 1.3125, so 100 becomes 87.5. In landscape the two axis scales swap.
        return width * (mPortrait ? widthScale : heightScale) * densityScale;
    }

    /**
     *
     * @param height value to scale
     * @return height value : scaled by height
     */
    public static double scaleHeight(double height) {
        return height * (mPortrait ? heightScale : widthScale) * densityScale;
    }

    /**
     * Init pixel density in metrics
     * Important : you must call this method before using
     * @param activity context
     */
    public static void init(Activity activity) {
        // Uses the application context, so the Activity itself is not held.
        updateMetrics(activity.getApplicationContext());
    }

    /**
     * Scales the whole subtree. Every call multiplies the sizes again, so each view should be
     * scaled only once.
     */
    public static void scaleView(View view) {
        ScreenScaler.scaleViewTree(view);
    }


    private static int[] getScreenSize(Context context) {
        WindowManager window;
        Display display;
        Point size;
        int [] intScreenSize = {0,0};

        window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = window.getDefaultDisplay();
        size = new Point();
        try {
            // Display.getSize is missing on very old platform versions. The deprecated getters are
            // used there instead.
            display.getSize(size);
        } catch (NoSuchMethodError er) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        intScreenSize[0] = size.x;
        intScreenSize[1] = size.y;
        return intScreenSize;
    }


    public static void updateMetrics(Context context) {
        int [] intScreenSize;
        intScreenSize = getScreenSize(context);
        screenWidth = intScreenSize[0];
        screenHeight = intScreenSize[1];
        // densityDpi is the density bucket, not the exact dpi. Buckets below 420 make densityScale
        // greater than 1.
        screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        densityScale = densityReference / screenDensity;

        // keep portrait or landscape mode

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPortrait = true;
        } else {
            mPortrait = false;
        }

        // Ratios against the portrait reference size, for example a width of 540 gives 0.5.
        widthScale = Math.min(screenWidth, screenHeight) / screenWidthReference;
        heightScale = Math.max(screenWidth, screenHeight) / screenHeightReference;

    }

    /**
     * Apply scale on the single componet
     * it will change width and height values on the layout
     * @param view target view
     */
    public static void scaleSingleView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        // set width when it is a measured value in pixel (>0)
        if (lp.width != ViewGroup.LayoutParams.FILL_PARENT &&
                lp.width != ViewGroup.LayoutParams.MATCH_PARENT &&
                lp.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                lp.width > 0){
            // The int cast truncates, so 87.9 becomes 87.
            lp.width = (int) ScreenScaler.scaleWidth(lp.width);
        }
        // set height when it is a measured value in pixel (>0)
        if (lp.height != ViewGroup.LayoutParams.FILL_PARENT &&
                lp.height != ViewGroup.LayoutParams.MATCH_PARENT &&
                lp.height != ViewGroup.LayoutParams.WRAP_CONTENT &&
                lp.height > 0){
            lp.height = (int) ScreenScaler.scaleHeight(lp.height);
        }

        // set margin
        if (lp instanceof ViewGroup.MarginLayoutParams)
        {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) lp;
            // Zero and negative margins are left unscaled.
            if (marginParams.leftMargin > 0)
                marginParams.leftMargin = (int)ScreenScaler.scaleWidth(marginParams.leftMargin);
            if (marginParams.rightMargin > 0)
                marginParams.rightMargin = (int)ScreenScaler.scaleWidth(marginParams.rightMargin);
            if (marginParams.topMargin > 0)
                marginParams.topMargin = (int)ScreenScaler.scaleHeight(marginParams.topMargin);
            if (marginParams.bottomMargin > 0)
                marginParams.bottomMargin = (int)ScreenScaler.scaleHeight(marginParams.bottomMargin);

            try
            {
                // Start and end are copied from the already scaled left and right values.
                // Otherwise the unscaled relative margins would win when the margins are resolved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    marginParams.setMarginStart(marginParams.leftMargin);
                    marginParams.setMarginEnd(marginParams.rightMargin);
                }
            }
            catch (Exception e)
            {

            }
        }

        // change it
        view.setLayoutParams(lp);

        // change padding
        view.setPadding((int) ScreenScaler.scaleWidth(view.getPaddingLeft()),
                (int) ScreenScaler.scaleHeight(view.getPaddingTop()),
                (int) ScreenScaler.scaleWidth(view.getPaddingRight()),
                (int) ScreenScaler.scaleHeight(view.getPaddingBottom()));


        // if it is a text view, scale text with height
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is already in pixels, so COMPLEX_UNIT_PX keeps the density from being
            // applied twice. Text follows the height scale.
            float textPixelSize = text.getTextSize();
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)ScreenScaler.scaleHeight(textPixelSize));
        }

    }

    /**
     * Apply scale on all components
     * it will change width and height values on the layout
     * and also apply scale in all its child components
     * @param view the parent component
     */
    public static void scaleViewTree(View view) {

        // apply scaling with current component
        scaleSingleView(view);

        //if it is a container, apply on children tree
        if (view instanceof ViewGroup) {
            // The parent is scaled before its children. Recursion depth equals the depth of the
            // view tree.
            ViewGroup group = (ViewGroup) view;
            int size = group.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = group.getChildAt(i);
                scaleViewTree(child);
            }
        }
    }
}
