/*
 * Offers static helpers that turn byte counts and millisecond durations into display strings and
 * remove a file extension from a path.
 */
package com.galvolix.mediapicker.util;

import android.text.TextUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaFormatUtils {

    /**
     * Format a file size into a human readable format
     */
    public static String formatSize(long size) {
        // The thresholds are powers of 1024, so 1536 gives "1.5 KB" and 1023 stays as "1023 B".
        if (size < 1024L) {
            return String.format(Locale.US, "%d B", size);
        }
        if (size < 1048576L) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0F);
        }
        float megabytes = size / 1024.0F / 1024.0F;
        if (size < 1073741824L) {
            return String.format(Locale.US, "%.1f MB", megabytes);
        }
        // The GB branch divides the MB value by 1024 again, so 1610612736 bytes gives "1.5 GB".
        return String.format(Locale.US, "%.1f GB", megabytes / 1024.0F);
    }

    /**
     * Returns "" when the name has no dot, so "/a/video" gives "" rather than the input, while
     * "/a/b.mp4" gives "/a/b" with the directory kept.
     */
    public static String stripExtension(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String fileName = new File(str).getName();
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int pos = fileName.lastIndexOf('.');
        if (pos == -1) {
            return "";
        } else {
            // the last dot of the path lies in the file name
            return str.substring(0, str.lastIndexOf('.'));
        }
    }

    /**
     * Formats a duration string from milliseconds into hours:minutes:seconds
     * format
     */
    public static String formatDuration(long duration) {
        // Each unit is taken from what remains after the larger ones, so 3725000 ms splits into 1
        // h, 2 min and 5 s.
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration
                - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration
                - TimeUnit.HOURS.toMillis(hours)
                - TimeUnit.MINUTES.toMillis(minutes));

        // Hours appear only when non-zero, so 3725000 ms gives "01:02:05" and 65000 ms gives
        // "01:05".
        return hours > 0 ?
                String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }
}
