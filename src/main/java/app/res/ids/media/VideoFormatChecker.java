package app.res.ids.media;

import java.util.Arrays;
import java.util.List;

public final class VideoFormatChecker {

    /** The containers that the device's player reads: MPEG-4/3GPP, Matroska/WebM, MPEG-TS. */
    private static final List<String> SUPPORTED = Arrays.asList("mp4", "mkv", "ts");

    public static boolean isSupportedFormat(String format) {
        return SUPPORTED.contains(format);
    }
}
