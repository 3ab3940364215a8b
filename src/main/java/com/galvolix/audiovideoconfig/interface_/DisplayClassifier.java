package com.galvolix.audiovideoconfig.interface_;

import android.content.Context;
import android.graphics.Point;

public class DisplayClassifier {

    /**
     * These are paired by index with referenceWidths. Both arrays must keep the same length and
     * ascending order, because the search walks them together from the top.
     */
    private static final int[] referenceHeights = new int[]{
            270, // 0
            360,
            480,
            720,
            1080, // 4
            2160,
            4320
    };

    private static final int[] referenceWidths = new int[]{
            480, // 0
            640,
            854,
            1280,
            1920, // 4
            3840,
            7680
    };

    /**
     * Returns a value from 0-6 (inclusive) indicating the closest reference resolution,
     * or -1 if the specified point (usually display size) is null or has no area.
     */
    public static int resolutionIndex(Point display) {
        if (display == null) {
            return -1;
        }

        final int area = display.x * display.y;

        if (area <= 0) {
            return -1;
        }

        // The loop runs out only for areas below 480x270 = 129,600.
        int index = referenceWidths.length - 1;

        // Walk down from the highest reference resolution until one with a smaller or equal area is found.
        for (; index >= 0; index--) {
            int rArea = referenceWidths[index] * referenceHeights[index];

            if (area == rArea) {
                return index;
            } else if (area > rArea) {
                if (index == referenceWidths.length - 1) {
                    // Larger than the highest reference
                    return index;
                }

                // For example, 1080x2340 has an area of 2,527,200, a ratio of 1.22 against
                // 1920x1080, so index 4. 1440x2560 has a ratio of 1.78, so index 5.
                final float ratio = (float) area / rArea;

                if (ratio <= 1.5f) {
                    // Close enough to this reference
                    return index;
                }

                // Otherwise use the next larger reference.
                index++;

                return index;
            }
        }

        // Fallback
        return 0;
    }

    public static boolean isHighEndDevice(Context context) {
        return DeviceLevels.getDeviceLevel(context) >= 2014;
    }

    /**
     * Returns if the display is of higher capability or not (using resolution and also device level).
     */
    public static boolean isHighResolution(Context context, Point display) {
        // Index 5 is the 3840x2160 reference.
        return resolutionIndex(display) >= 5 || isHighEndDevice(context);
    }
}
