/*
 * Turns media settings into ffmpeg-style option maps for audio and video conversion. Static tables
 * list which containers, video codecs, resolutions and audio formats fit together, along with each
 * format's sample rates, channel layouts, bitrate modes, bitrates and bit depths. Resolver methods
 * snap reported or user-chosen values onto table entries and fall back to defaults when nothing
 * matches. buildMediaArgs and parseMediaInfo fill "ARG_*"-keyed maps. buildVideoOptions and
 * buildAudioOptions turn such settings into flags like "-vcodec", "-crf", "-ar" and "-b:a". The
 * tables are static collections shared by every caller, and most lookups hand back copies of them.
 */
package com.galvolix.audiovideoconfig;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.galvolix.audiovideoconfig.interface_.DisplayClassifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AvConfigHelper {

    /**
     * Formatted with Locale.US so the label is always "30.0" with a dot, whatever the device
     * locale. resolveFrameRate uses it both as the upper cap and as the fallback for unparseable
     * input.
     */
    static final String maxFpsLabel = String.format(Locale.US, "%.1f", 30.0F);
    /**
     * Lower cap label "1.0", used by resolveFrameRate for any rate below one frame per second.
     */
    static final String minFpsLabel = String.format(Locale.US, "%.1f", 1.0F);

    /**
     * Parsed from free text by upper-casing and trimming, then valueOf. Both parseJsonInfo and
     * buildVideoOptions fall back to HIGH when valueOf throws on an unknown name.
     */
    public enum QualityLevel {HIGH, MEDIUM, LOW}

    /**
     * Picks a frame size label for a codec from a reported size. Only the first space-separated
     * word is read, and it is clamped to 1920 on its long side. A matching table entry wins;
     * otherwise the size is kept, with odd sides evened for H.264, or the codec default is used.
     * Example: ("3840x2160", "h264") clamps to 1920x1080 and returns "1920x1080 (1080p)".
     * ("1001x563", "h264") has no table match and returns "1000x562". For H.263 any size missing
     * from its fixed list becomes "176x144 (QCIF)".
     */
    public static String resolveFrameSize(String frameSizeReported, String format){
        String frameSize = "";
        frameSizeReported =  (frameSizeReported == null) ? "":frameSizeReported;
        format = (format == null) ? "" : format;
        // Aliases such as "h264" become "h.264" here, so the string comparisons against "h.263"
        // and "h.264" below only need the canonical names.
        format = VideoCodecTables.normalizeCodec(format);

        frameSizeReported = frameSizeReported.toLowerCase().trim();
        String[] sizes = frameSizeReported.split(" ");

        // group(0) is the whole "WxH" match, so text around it in the first word, such as a
        // trailing comma, is dropped.
        Pattern pattern = Pattern.compile("((\\d+)x(\\d+))", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(sizes[0]);
        if(matcher.find()) {
            frameSize = matcher.group(0);
        }

        Point screenSize = parseResolution(frameSize);
        // Empty or unparseable input reaches here. getOrientation then reports LANDSCAPE, so the
        // result is the landscape default, or QCIF for H.263.
        if(screenSize == null){
            return VideoCodecTables.defaultResolution(format, getOrientation(frameSize));
        }

        int maxLength = 1920;
        // Clamping happens before the table lookup, so oversized inputs can still match the 1080
        // entry of their orientation.
        clampSize(screenSize, maxLength);

        frameSize = String.format(Locale.US, "%dx%d", screenSize.x, screenSize.y);
        boolean isH263 = "h.263".equalsIgnoreCase(format);
        // The orientation comes from the clamped size, so portrait inputs are compared against
        // portrait entries such as "1080x1920 (1920p)"-style labels built by buildResolutions.
        List<String> resolutions = VideoCodecTables.buildResolutions(format, getOrientation(frameSize));
        if(resolutions == null){
            resolutions = new ArrayList<>();
        }

        for(int index = 0; index < resolutions.size(); index++){
            String resolution = resolutions.get(index);

            // Matching is by substring on the lowercased entry, so "1280x720" matches "1280x720
            // (720p)" and the labelled entry is returned as is.
            if(TextUtils.isEmpty(frameSize) || !resolution.toLowerCase().contains(frameSize)) {
                continue;
            }

            return resolution;
        }

        // H.263 only accepts its fixed picture sizes, so a size not found in its list is never
        // kept.
        boolean keepFrameSize = !TextUtils.isEmpty(frameSize) && !isH263;
        if(keepFrameSize){
            // H.264 needs even dimensions
            frameSize = ("h.264".equalsIgnoreCase(format)) ?
                    ((screenSize.x % 2 == 0 ) && (screenSize.y % 2 == 0)) ? frameSize : String.format(Locale.US, "%dx%d", ((screenSize.x % 2 != 0) ? (screenSize.x / 2 * 2):screenSize.x), ((screenSize.y % 2 != 0) ? (screenSize.y / 2 * 2):screenSize.y))
                    : frameSize;
        }
        else {
            // Only H.263 reaches this branch, because frameSize is always a formatted non-empty
            // "WxH" string at this point.
            frameSize = VideoCodecTables.defaultResolution(format, getOrientation(frameSize));
        }

        return frameSize;
    }

    /**
     * Reads a media-info JSON into "ARG_*" string pairs. Any missing key or wrong type throws
     * JSONException, which is caught once at the end. The map is then returned with only the
     * entries put before the failure, and it may be empty.
     */
    private static Map<String, String> parseJsonInfo(String info){
        Map<String, String> mediaData = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(info);

            boolean isVideo = jsonObject.getBoolean("is_video");
            // Starts as true so that input with "is_video" false still reads "audio_info"; for
            // video it is replaced by "has_audio".
            boolean hasAudio = true;

            if(isVideo){
                JSONObject videoInfo =  jsonObject.getJSONObject("video_info");

                String format = videoInfo.getString("format");
                mediaData.put("ARG_VIDEO_FORMAT", format);
                String codec = videoInfo.getString("codec");
                mediaData.put("ARG_VIDEO_CODEC", codec);
                hasAudio = videoInfo.getBoolean("has_audio");
                mediaData.put("ARG_VIDEO_HAS_AUDIO", Boolean.toString(hasAudio));
                String quality = videoInfo.getString("quality");
                quality = (quality == null) ? "" : quality;
                try {
                    // Normalises "medium " or "Low" to the enum name. Any unknown label is stored
                    // as "HIGH".
                    quality = QualityLevel.valueOf(quality.toUpperCase().trim()).toString();
                }catch (IllegalArgumentException e){
                    quality = QualityLevel.HIGH.toString();
                }
                mediaData.put("ARG_VIDEO_QUALITY", quality);
                String frameRate = videoInfo.getString("frame_rate");
                mediaData.put("ARG_VIDEO_FRAME_RATE", frameRate);

                String rotation = videoInfo.getString("rotation");
                mediaData.put("ARG_VIDEO_ROTATION", rotation);
                String frameSize = videoInfo.getString("scale");
                mediaData.put("ARG_VIDEO_FRAME_SIZE", frameSize);
            }

            if(hasAudio){
                JSONObject audioInfo = jsonObject.getJSONObject("audio_info");

                boolean isLossless = audioInfo.getBoolean("is_lossless");
                // The key is spelled "ARG_AUDIO_IS_LOOSLESS" here, in putAudioArgs and in
                // buildAudioOptions, and the three must stay identical for the lossless flag to be
                // found.
                mediaData.put("ARG_AUDIO_IS_LOOSLESS", Boolean.toString(isLossless));
                String format = audioInfo.getString("format");
                mediaData.put("ARG_AUDIO_FORMAT", format);
                String codec = audioInfo.getString("codec");
                mediaData.put("ARG_AUDIO_CODEC", codec);

                String key;
                String value;
                if(!isLossless){
                    value = audioInfo.getString("bitrate_mode");
                    mediaData.put("ARG_BITRATE_MODE", value);

                    // Constant-bitrate audio stores a number under ARG_BITRATE; any other mode
                    // stores the "quality" string under ARG_AUDIO_QUALITY. With "cbr" and "128k"
                    // the value becomes "128", and buildAudioOptions later appends the "k" again.
                    key = ("cbr".equalsIgnoreCase(value)) ? "ARG_BITRATE" : "ARG_AUDIO_QUALITY";

                    value = ("cbr".equalsIgnoreCase(value)) ?
                            audioInfo.getString("bitrate").replace("k", ""):
                            audioInfo.getString("quality");
                }
                else{
                    // Lossless audio stores only a bit depth and no bitrate mode, which matches
                    // the lossless branch of buildAudioOptions.
                    key = "ARG_AUDIO_BIT_DEPTH";
                    value = audioInfo.getString("bit_depth");
                }

                mediaData.put(key, value);
                String sampleRate = audioInfo.getString("sample_rate");
                mediaData.put("ARG_AUDIO_SAMPLE_RATE", sampleRate);
                String channels = audioInfo.getString("channels");
                mediaData.put("ARG_AUDIO_CHANNEL", channels);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return mediaData;
    }


    /**
     * Video-side lookup tables and helpers. Codec names inside are in canonical form ("h.264",
     * "h.263", "mpeg4", "vp8"), and normalizeCodec maps aliases onto those keys before any lookup.
     */
    public static final class VideoCodecTables{
        /**
         * SQUARE is treated like LANDSCAPE by buildResolutions and only changes the result of
         * defaultResolution.
         */
        public enum Orientation {LANDSCAPE, PORTRAIT, SQUARE }

        /**
         * Container whitelist. buildMediaArgs replaces any container not listed here with "mp4".
         */
        private static List<String> containers = new ArrayList<String>(
            Arrays.asList("mp4", "webm", "3gp")
        );

        /**
         * The first codec of each list is the container's default. resolveCodec gets it through
         * defaultAudioCodec, giving "h.264" for mp4, "vp8" for webm and "h.263" for 3gp.
         */
        private static Map<String, List<String>> videoCodecsByContainer = new HashMap<String, List<String>>(){{
            put("mp4", new ArrayList<String>(Arrays.asList(
                    "h.264", "mpeg4"))
            );
            put("webm", new ArrayList<String>(Arrays.asList(
                    "vp8"))
            );
            put("3gp", new ArrayList<String>(Arrays.asList(
                    "h.263"))
            );
        }};

        /**
         * Most codecs list frame heights that buildResolutions widens to 16:9 labels. H.263
         * instead lists complete fixed labels, which are returned untouched.
         */
        private static Map<String, List<String>> resolutionsByCodec = new HashMap<String, List<String>>(){{
            put("mpeg4", new ArrayList<String>(Arrays.asList(
                    "1080", "720", "648", "576", "504",
                    "480", "360", "288", "270", "180", "144"))
            );
            put("h.264", new ArrayList<String>(Arrays.asList(
                    "1080", "720", "648", "576", "504",
                    "480", "360", "288", "270", "180", "144"))
            );
            put("h.263", new ArrayList<String>(Arrays.asList(
                    "128x96 (SQCIF)", "176x144 (QCIF)", "352x288 (CIF)", "704x576 (4CIF)", "1408x1152 (16CIF)"))
            );
            put("vp8", new ArrayList<String>(Arrays.asList(
                    "1080", "720", "648", "576", "504",
                    "480", "360", "288", "270", "180", "144"))
            );
        }};

        /**
         * Order matters here. buildMediaArgs falls back to the first entry, and getAudioCodecs
         * drops the last entry for 3gp with mpeg4 or H.264.
         */
        private static Map<String, List<String>> audioCodecsByVideoCodec = new HashMap<String, List<String>>(){{
            put("mpeg4", new ArrayList<String>(Arrays.asList(
                    "aac", "mp3"))
            );
            put("h.264", new ArrayList<String>(Arrays.asList(
                    "aac", "mp3"))
            );
            put("h.263", new ArrayList<String>(Arrays.asList(
                    "amr"))
            );
            put("vp8", new ArrayList<String>(Arrays.asList(
                    "ogg"))
            );
        }};


        static boolean isContainer(String container){
            // Lowercases and trims before checking, so " MP4" counts as a container; null is never
            // one.
            return ((container != null) && containers.contains(container.toLowerCase().trim()));
        }


        /**
         * Maps codec aliases onto the canonical table keys. Both "libvpx" and "libvpx-vp9" become
         * "vp8". Unknown names come back lowercased and trimmed, and null stays null.
         */
        static String normalizeCodec(String codec){
            if(codec == null){
                return null;
            }

            String normalized = codec.toLowerCase().trim();

            switch (normalized){
                case "mpeg4":
                    normalized = "mpeg4";
                    break;
                case "h264":
                case "h.264":
                    normalized = "h.264";
                    break;
                case "h263":
                case "h.263":
                    normalized = "h.263";
                    break;
                case "libvpx":
                case "libvpx-vp9":
                    normalized = "vp8";
                    break;
            }

            return normalized;
        }


        static List<String> getContainers(){
            return new ArrayList<>(containers);
        }


        /**
         * Builds display labels "WxH (Np)" from the codec's height list, widened at 16:9 with the
         * width truncated. Example: "480" gives 480*16/9 = 853.33, so "853x480 (480p)" landscape.
         * H.264 evens it to "852x480 (480p)", and portrait swaps to "480x853 (480p)". Unknown
         * codecs yield an empty list.
         */
        static List<String> buildResolutions(String videoCodec, Orientation orientation){
            if(videoCodec == null){
                return new ArrayList<>();
            }

            videoCodec = normalizeCodec(videoCodec);

            List<String> resolutions = resolutionsByCodec.get(videoCodec.toLowerCase());
            if((resolutions == null) || resolutions.isEmpty()){
                return new ArrayList<>();
            }

            List<String> fullScreenResolutions = new ArrayList<>();
            float ratio = 16 / 9f;

            // The H.263 entries are full labels, not numbers, so they must skip the parseInt loop
            // below. The list returned here is the table's own, so changing it would alter the
            // shared table.
            if("h.263".equalsIgnoreCase(videoCodec)){
                return resolutions;
            }

            for(String resolution : resolutions){
                Point screenSize = new Point();
                int value = Integer.parseInt(resolution);

                // For "1080" this gives (int)(1080*1.7777778) = 1920, which is how "1920x1080
                // (1080p)" comes out.
                int s = (int) (value * ratio);

                if(orientation == Orientation.PORTRAIT){
                    screenSize.x = value;
                    screenSize.y = s;
                }
                else {
                    screenSize.x = s;
                    screenSize.y = value;
                }

                // H.264 needs even dimensions
                if("h.264".equalsIgnoreCase(videoCodec)){
                    screenSize.y =  (screenSize.y % 2 != 0) ? (screenSize.y / 2 * 2) : screenSize.y;
                    screenSize.x =  (screenSize.x % 2 != 0) ? (screenSize.x / 2 * 2) : screenSize.x;
                }

                // The label keeps the original height string in the parentheses, so a portrait
                // entry reads like "480x853 (480p)".
                String resolutionValue = String.format(Locale.US, "%dx%d (%sp)", screenSize.x, screenSize.y, resolution);
                fullScreenResolutions.add(resolutionValue);
            }

            return fullScreenResolutions;
        }

        /**
         * Lists the audio codecs allowed with a video codec, taken from a copy of the table entry.
         * A null video codec or an unknown one gives an empty list.
         */
        static List<String> getAudioCodecs(String container, String videoCodec){
            if(videoCodec == null){
                return new ArrayList<>();
            }

            container = (container == null) ? "" : container;
            videoCodec = normalizeCodec(videoCodec);

            container = container.toLowerCase().trim();
            List<String> audioCodecs = audioCodecsByVideoCodec.get(videoCodec.toLowerCase());

            audioCodecs = (audioCodecs == null) ? new ArrayList<String>() : new ArrayList<>(audioCodecs);

            // For a 3gp container carrying mpeg4 or H.264, the last audio codec is removed, so
            // ["aac", "mp3"] becomes ["aac"]. Both these codecs list two entries, so the sublist
            // is never negative in size.
            boolean compatibility = "3gp".equalsIgnoreCase(container) &&
                    ("mpeg4".equalsIgnoreCase(videoCodec) || "h.264".equalsIgnoreCase(videoCodec));

            if(compatibility){
                audioCodecs = audioCodecs.subList(0, audioCodecs.size() - 1);
            }

            return audioCodecs;
        }


        /**
         * Returns a copy, so callers may edit it. An unknown or null container gives an empty
         * list.
         */
        static List<String> videoCodecsFor(String container){
            if(container == null){
                return new ArrayList<>();
            }
            container = container.toLowerCase().trim();
            List<String> codecs = videoCodecsByContainer.get(container);

            return (codecs == null) ? new ArrayList<String>() : new ArrayList<>(codecs);
        }


        /**
         * Turns canonical codec names into encoder names for the "-vcodec" option, roughly the
         * reverse of normalizeCodec. For example "h.264" gives "h264" and both "vp8" and "vp9"
         * give "libvpx". Other names pass through lowercased, and null stays null.
         */
        static String toEncoderName(String codec){
            if(codec == null){
                return null;
            }

            codec = codec.toLowerCase().trim();
            switch (codec){
                case "mpeg4":
                    return "mpeg4";
                case "h.264":
                    return "h264";
                case "h.263":
                    return "h263";
                case "vp8":
                case "vp9":
                    return "libvpx";
            }

            return codec;
        }


        /**
         * H.263 always gets QCIF whatever the orientation. The other labels use an upper-case "X",
         * which parseResolution still reads because it lowercases first. The square default
         * carries no "(Np)" suffix.
         */
        static String defaultResolution(String codec, Orientation orientation){
            codec =  (codec == null) ? "" : codec;

            codec = normalizeCodec(codec);

            if("h.263".equalsIgnoreCase(codec)){
                return "176x144 (QCIF)";
            }
            else if(orientation == Orientation.SQUARE){
                return "480x480";
            }
            else if(orientation == Orientation.PORTRAIT){
                return "480X854 (480p)";
            }

            return "854X480 (480p)";
        }


        /**
         * Despite its name, returns the first entry of videoCodecsFor, for example "mp4" gives
         * "h.264". Callers use that as the default video codec. Empty or unknown containers give
         * "".
         */
        static String defaultAudioCodec(String container){
            if(TextUtils.isEmpty(container)){
                return "";
            }

            List<String> audioCodecs = videoCodecsFor(container.toLowerCase().trim());
            if(audioCodecs.isEmpty()){
                return "";
            }

            return audioCodecs.get(0);
        }

    }


    /**
     *  Audio codec constant tables and static helper functions
     */

    public static final class AudioCodecTables{
        /**
         * Audio formats accepted by isSupportedFormat. putAudioArgs replaces any other format with
         * "aac". Every table below has an entry for each of these formats except where a format
         * has no such option.
         */
        private static List<String> formats = new ArrayList<String>(Arrays.asList(
                "aac", "m4a", "mp3",
                "amr", "3gp", "ogg",
                "flac", "wav"));
        /**
         * Format-to-encoder names for "-acodec". "wav" maps to "", so putAudioArgs stores an empty
         * codec, buildAudioOptions leaves out "-acodec", and the PCM codec is instead picked from
         * the bit depth.
         */
        private static HashMap<String, String> encoders = new HashMap<String, String>(){{
            put("aac", "aac");
            put("m4a", "aac");
            put("mp3", "libmp3lame");
            put("amr", "amr_nb");
            put("3gp", "amr_nb");
            put("ogg", "libvorbis");
            put("flac", "flac");
            put("wav", "");
        }};

        /**
         * amr and 3gp allow only mono, so defaultChannelIndex gives 0 for them and 1 ("stereo")
         * for the rest.
         */
        private static HashMap<String, List<String>> channelLayoutsByFormat = new HashMap<String, List<String>>(){{
            put("aac", new ArrayList<>(Arrays.asList("mono", "stereo")));
            put("m4a", new ArrayList<>(Arrays.asList("mono", "stereo")));
            put("mp3", new ArrayList<>(Arrays.asList("mono", "stereo")));
            put("3gp", new ArrayList<>(Arrays.asList("mono")));
            put("amr", new ArrayList<>(Arrays.asList("mono")));
            put("wav", new ArrayList<>(Arrays.asList("mono", "stereo")));
            put("flac", new ArrayList<>(Arrays.asList("mono", "stereo")));
            put("ogg", new ArrayList<>(Arrays.asList("mono", "stereo")));
        }};


        /**
         * aac and m4a share one list object, and amr and 3gp share another. sampleRatesFor copies
         * before returning, so callers never see the shared instance.
         */
        private static HashMap<String, List<String>> sampleRatesByFormat = new HashMap<String, List<String>>(){{
            List<String> aac = new ArrayList<>(Arrays.asList(
                    "8000 Hz",  "11025 Hz",
                    "16000 Hz", "22050 Hz",
                    "24000 Hz", "32000 Hz",
                    "44100 Hz", "48000 Hz",
                    "96000 Hz"));
            put("aac", aac);
            put("m4a", aac);
            put("mp3", new ArrayList<>(Arrays.asList(
                    "8000 Hz",   "11025 Hz",
                    "12000 Hz",  "16000 Hz",
                    "22050 Hz",  "24000 Hz",
                    "32000 Hz",  "44100 Hz",
                    "48000 Hz"))
            );
            List<String> narrowband = new ArrayList<>(Collections.singletonList("8000 Hz"));
            put("3gp", narrowband);
            put("amr", narrowband);
            put("ogg", new ArrayList<>(Arrays.asList(
                    "8000 Hz",  "11025 Hz",
                    "16000 Hz", "22050 Hz",
                    "24000 Hz", "32000 Hz",
                    "44100 Hz", "48000 Hz"))
            );
            put("wav", new ArrayList<>(Arrays.asList(
                    "8000 Hz",  "11025 Hz",
                    "16000 Hz", "22050 Hz",
                    "24000 Hz", "32000 Hz",
                    "44100 Hz", "48000 Hz",
                    "96000 Hz"))
            );
            put("flac", new ArrayList<>(Arrays.asList(
                    "8000 Hz",  "11025 Hz",
                    "12000 Hz", "16000 Hz",
                    "22050 Hz", "24000 Hz",
                    "32000 Hz", "44100 Hz",
                    "48000 Hz"))
            );
        }};

        /**
         * wav and flac have no entry, so bitrateModesFor returns empty for them and
         * resolveBitrateMode passes their input through. mp3 is the only format offering "vbr".
         */
        private static HashMap<String, List<String>> bitrateModesByFormat = new HashMap<String, List<String>>(){{
            List<String> cbr = new ArrayList<>(Arrays.asList("cbr"));
            put("aac", cbr);
            put("m4a", cbr);
            put("mp3", new ArrayList<>(Arrays.asList("cbr", "vbr")));
            List<String> amr = new ArrayList<>(Collections.singletonList("cbr"));
            put("amr", amr);
            put("3gp", amr);
            put("ogg", new ArrayList<>(Collections.singletonList("cbr")));
        }};

        /**
         * Entries read "N kbps". putAudioArgs strips this to the bare number, and resolveBitrate
         * compares by the first word parsed as a float, so "12.2 kbps" reads as 12.2.
         */
        private static HashMap<String, List<String>> bitratesByFormat = new HashMap<String, List<String>>(){{
            List<String> aac = new ArrayList<>(Arrays.asList(
                    "24 kbps",  "32 kbps",
                    "48 kbps",  "56 kbps",
                    "64 kbps",  "112 kbps",
                    "128 kbps", "160 kbps",
                    "192 kbps", "224 kbps",
                    "256 kbps", "320 kbps"))
            ;
            put("aac", aac);
            put("m4a", aac);
            List<String> amr = new ArrayList<>(Arrays.asList(
                    "4.75 kbps", "5.15 kbps",
                    "5.9 kbps",  "6.7 kbps",
                    "7.4 kbps",  "7.95 kbps",
                    "10.2 kbps", "12.2 kbps")
            );
            put("3gp", amr);
            put("amr", amr);
            put("mp3", new ArrayList<>(Arrays.asList(
                    "16 kbps",  "24 kbps",
                    "32 kbps",  "40 kbps",
                    "48 kbps",  "64 kbps",
                    "80 kbps",  "96 kbps",
                    "112 kbps", "128 kbps",
                    "160 kbps", "192 kbps",
                    "224 kbps", "256 kbps",
                    "320 kbps"))
            );
            put("ogg", new ArrayList<>(Arrays.asList(
                    "24 kbps",  "32 kbps",
                    "48 kbps",  "56 kbps",
                    "64 kbps",  "96 kbps",
                    "112 kbps", "128 kbps",
                    "144 kbps", "160 kbps",
                    "192 kbps", "224 kbps",
                    "256 kbps", "288 kbps",
                    "320 kbps"))
            );
        }};

        /**
         * VBR quality labels exist only for mp3. Their first word is the quality number that
         * resolveBitrate compares and that buildAudioOptions passes to "-q:a".
         */
        private static HashMap<String, List<String>> vbrQualitiesByFormat = new HashMap<String, List<String>>(){{
            put("mp3", new ArrayList<>(Arrays.asList(
                    "0 ( < 260 kbps)",  "1 ( < 250 kbps)",
                    "2 ( < 210 kbps)",  "3 ( < 195 kbps)",
                    "4 ( < 185 kbps)",  "5 ( < 150 kbps)",
                    "6 ( < 130 kbps)",  "7 ( < 120 kbps)",
                    "8 ( < 105 kbps)",  "9 ( < 85 kbps)"))
            );
        }};

        /**
         * Having an entry here is what makes isLossless true, which is the case for wav and flac
         * only.
         */
        private static HashMap<String, List<String>> bitDepthsByFormat = new HashMap<String, List<String>>(){{
            put("wav", new ArrayList<>(Arrays.asList(
                    "16 Bit",  "24 Bit",  "32 Bit"
            )));
            put("flac", new ArrayList<>(Arrays.asList(
                    "16 Bit",   "24 Bit"
            )));
        }};

        static List<String> channelLayoutsFor(String format){
            if(format == null){
                return new ArrayList<>();
            }

            format = format.toLowerCase().trim();
            List<String> channels = channelLayoutsByFormat.get(format);
            return (channels == null) ? new ArrayList<String>(): new ArrayList<>(channels);
        }

        /**
         * Index of "24 Bit": 1 for both wav and flac, and -1 for any format without bit depths.
         */
        static int defaultBitDepthIndex(String format){
            format =  (format == null) ? "" : format;
            format = format.toLowerCase().trim();
            List<String> bitDepths  = bitDepthsFor(format);
            return bitDepths.indexOf("24 Bit");
        }

        static boolean isLossless(String format){
            format =  (format == null) ? "" : format;
            format = format.toLowerCase().trim();
            return (bitDepthsByFormat.get(format) != null);
        }

        /**
         * Default bitrate position for a format and mode. Any mode other than "cbr" is treated as
         * VBR. For CBR: amr or 3gp picks "12.2 kbps" (index 7), mp3 "128 kbps" (9), aac and m4a
         * "160 kbps" (7), ogg "160 kbps" (9). VBR mp3 picks quality 5 (index 5). Anything else,
         * including wav and flac, gives -1.
         */
        static int defaultBitrateIndex(String format, String bitrateMode){
            int index = -1;

            if( (format == null) || (bitrateMode == null)){
                return index;
            }

            format = format.toLowerCase().trim();
            bitrateMode = bitrateMode.toLowerCase().trim();
            if("cbr".equalsIgnoreCase(bitrateMode)){
                List<String> bitRates = bitratesFor(format);
                if("amr".equalsIgnoreCase(format) || "3gp".equalsIgnoreCase(format)){
                    return bitRates.indexOf("12.2 kbps");
                }
                return bitRates.indexOf("mp3".equalsIgnoreCase(format) ?  "128 kbps" : "160 kbps");
            }
            else{
                List<String> qualities = vbrQualitiesFor(format);
                index =  qualities.indexOf("5 ( < 150 kbps)");
            }

            return index;
        }

        static List<String> getSupportedFormats(){
            return new ArrayList<>(formats);
        }


        static List<String> bitDepthsFor(String format){
            if(format == null){
                return new ArrayList<>();
            }

            format = format.toLowerCase().trim();
            List<String> bitDepths = bitDepthsByFormat.get(format);
            return (bitDepths == null) ? new ArrayList<String>() : new ArrayList<>(bitDepths);
        }


        static List<String> vbrQualitiesFor(String format){
            if(format == null){
                return new ArrayList<>();
            }

            format = format.toLowerCase().trim();
            List<String> qualities = vbrQualitiesByFormat.get(format);
            return (qualities == null) ? new ArrayList<String>() : new ArrayList<>(qualities);
        }


        /**
         * Default sample rate position: amr and 3gp get "8000 Hz" (index 0), flac "48000 Hz"
         * (index 8), and the others "44100 Hz" (6 for aac, m4a, ogg, wav; 7 for mp3). The format
         * is compared ignoring case but not trimmed here. Unknown formats give -1.
         */
        static int defaultSampleRateIndex(String format) {
            format =  (format == null) ? "" : format;
            List<String> sampleRates  = sampleRatesFor(format);
            String sampleRate = ("amr".equalsIgnoreCase(format) || "3gp".equalsIgnoreCase(format)) ?
                    "8000 Hz" : ("flac".equalsIgnoreCase(format) ? "48000 Hz" : "44100 Hz");
            return sampleRates.indexOf(sampleRate);
        }


        static List<String> sampleRatesFor(String format){
            if(format == null){
                return new ArrayList<>();
            }

            format = format.toLowerCase().trim();
            List<String> sampleRates = sampleRatesByFormat.get(format);
            return (sampleRates == null) ? new ArrayList<String>() : new ArrayList<>(sampleRates);
        }


        static int defaultChannelIndex(String format) {
            format =  (format == null) ? "" : format;
            format = format.toLowerCase().trim();
            List<String> channels  = channelLayoutsFor(format);
            int index = channels.indexOf("stereo");
            // Prefers stereo and falls back to mono. Unknown formats have neither, so the result
            // is -1.
            index =  (index != -1) ? channels.indexOf("stereo") : channels.indexOf("mono");
            return index;
        }


        static List<String> bitratesFor(String format){
            if(format == null){
                return new ArrayList<>();
            }

            format = format.toLowerCase().trim();
            List<String> bitRates = bitratesByFormat.get(format);

            return (bitRates == null) ? new ArrayList<String>() : new ArrayList<>(bitRates);
        }


        /**
         * Unknown formats are returned as the encoder name, lowercased and trimmed.
         */
        public static String encoderFor(String format){
            format =  (format == null) ? "" : format;
            format = format.toLowerCase().trim();
            return (encoders.get(format) != null) ? encoders.get(format) : format;
        }


        public static boolean isSupportedFormat(String format){
            format =  (format == null) ? "" : format;
            format = format.toLowerCase().trim();
            // Empty or null input is never supported, and the test ignores case and surrounding
            // spaces.
            return (!TextUtils.isEmpty(format) && getSupportedFormats().contains(format.toLowerCase().trim()));
        }


        static List<String> bitrateModesFor(String format){
            if(format == null){
                return new ArrayList<>();
            }

            format = format.toLowerCase().trim();

            List<String> bitRates = bitrateModesByFormat.get(format);

            return (bitRates == null) ? new ArrayList<String>() : new ArrayList<>(bitRates);
        }


    }


    /**
     * Builds the video-encoder flags for a container at a quality level; unknown quality names act
     * as HIGH. The LinkedHashMap keeps flags in insertion order with the quality key last.
     * Example: ("webm", MEDIUM) gives {-vcodec=libvpx, -crf=30, -b:v=0}. A lower quantity means
     * higher quality in each branch.
     */
    public static Map<String, String> buildVideoOptions(Context context, String container, Point frameSize, String quality){
        quality =  (quality == null) ? "" : quality;

        QualityLevel qualityLevel;

        try {
            qualityLevel = QualityLevel.valueOf(quality.toUpperCase().trim());
        }catch (IllegalArgumentException e){
            qualityLevel = QualityLevel.HIGH;
        }

        Map<String, String> options = new LinkedHashMap<>();
        int quantity;
        String QUALITY_KEY;
        String VALUE;

        if("3gp".equalsIgnoreCase(container)){
            options.put("-vcodec",  "h263");
            quantity = QualityLevel.HIGH == qualityLevel ? 3 : ((QualityLevel.MEDIUM == qualityLevel) ? 10 : 15);
            QUALITY_KEY = "-q:v";
            VALUE =  String.valueOf(quantity);
        }
        else if("webm".equalsIgnoreCase(container)){
            options.put("-vcodec",  "libvpx");
            quantity = QualityLevel.HIGH == qualityLevel ?  15 : ((QualityLevel.MEDIUM == qualityLevel) ? 30 : 45);
            options.put("-crf", String.valueOf(quantity));
            QUALITY_KEY = "-b:v";
            VALUE = "0";
        }
        else if("mp4".equalsIgnoreCase(container)){
            // For mp4 the codec depends on DisplayClassifier.isHighResolution for this frame size:
            // H.264 with CRF when it returns true, MPEG-4 with fixed quantiser "-q:v" otherwise.
            if(DisplayClassifier.isHighResolution(context, frameSize)){
                options.put("-vcodec",  "h264");
                quantity = QualityLevel.HIGH == qualityLevel ? 18 : ((QualityLevel.MEDIUM == qualityLevel) ? 28 : 35);
                options.put("-crf", String.valueOf(quantity));
                options.put("-preset", "superfast");
                QUALITY_KEY = "-rc-lookahead";
                VALUE = "25";
            }
            else{
                options.put("-vcodec",  "mpeg4");
                quantity = QualityLevel.HIGH == qualityLevel ? 4 : ((QualityLevel.MEDIUM == qualityLevel) ? 10 : 15);
                QUALITY_KEY = "-q:v";
                VALUE =  String.valueOf(quantity);
            }
        }
        else{
            // Any other container, including null, gives an empty map, since equalsIgnoreCase on
            // null is false.
            return options;
        }

        options.put(QUALITY_KEY, VALUE);

        return options;
    }


    /**
     * Writes default audio settings for a format into the given map, or into a new HashMap when
     * null, and returns it. Unsupported formats become "aac". Example for "mp3": codec
     * "libmp3lame", sample rate "44100", channel "2", mode "cbr", bitrate "128". For "flac": codec
     * "flac", "48000", "2", bit depth "24". Every supported format holds its defaults in the
     * tables, so each get(index) below finds an entry.
     */
    public static Map<String, String> putAudioArgs(String audioCodec, Map<String, String> options){
        audioCodec =  (TextUtils.isEmpty(audioCodec)) ? "" : audioCodec;

        if(options == null){
            options =  new HashMap<>();
        }

        String audioFormat = audioCodec.toLowerCase().trim();
        if(!AudioCodecTables.isSupportedFormat(audioFormat)){
            audioFormat = "aac";
        }
        options.put("ARG_AUDIO_FORMAT", audioFormat);
        options.put("ARG_AUDIO_CODEC", AudioCodecTables.encoderFor(audioFormat));

        int index = AudioCodecTables.defaultSampleRateIndex(audioFormat);
        String sampleRate = AudioCodecTables.sampleRatesFor(audioFormat).get(index);

        // Keeps only the number, so "44100 Hz" becomes "44100" as buildAudioOptions expects for
        // "-ar".
        sampleRate = sampleRate.split(" ")[0];
        options.put("ARG_AUDIO_SAMPLE_RATE", sampleRate);

        int channelIndex = AudioCodecTables.defaultChannelIndex(audioFormat);
        List<String> channels = AudioCodecTables.channelLayoutsFor(audioFormat);

        // Stores a channel count: "1" for mono and "2" otherwise, as "-ac" takes.
        String channel = ("mono".equalsIgnoreCase(channels.get(channelIndex))) ? String.valueOf(1) : String.valueOf(2);
        options.put("ARG_AUDIO_CHANNEL", channel);

        String key;
        String value;

        if(!AudioCodecTables.isLossless(audioFormat)){
            options.put("ARG_AUDIO_IS_LOOSLESS",  Boolean.toString(false));
            String bitrateMode = "cbr";

            index = AudioCodecTables.defaultBitrateIndex(audioFormat, bitrateMode);
            value = AudioCodecTables.bitratesFor(audioFormat).get(index);
            bitrateMode = bitrateMode.toLowerCase();
            options.put("ARG_BITRATE_MODE",  bitrateMode);

            key = "ARG_BITRATE";
            // "128 kbps" becomes "128", and buildAudioOptions adds the "k" back for "-b:a".
            value = value.replace(" ", "");
            value = value.replace("kbps", "");
        }
        else{
            options.put("ARG_AUDIO_IS_LOOSLESS",  Boolean.toString(true));
            key = "ARG_AUDIO_BIT_DEPTH";
            // Both lossless formats default to "24 Bit", stored as "24".
            value = AudioCodecTables.bitDepthsFor(audioFormat).get(AudioCodecTables.defaultBitDepthIndex(audioFormat));
            value = value.split(" ")[0];
        }

        options.put( key,  value);

        return options;
    }


    /**
     * Builds the ffmpeg audio options from the audio arguments.
     */
    public static Map<String, String> buildAudioOptions(Map<String, String> audioArgs){
        // LinkedHashMap so the flags keep this put order: codec, sample rate, channels, then rate
        // or sample format.
        Map<String, String> options = new LinkedHashMap<>();
        String codec = audioArgs.get("ARG_AUDIO_CODEC");
        String format = audioArgs.get("ARG_AUDIO_FORMAT");
        String bitrateMode = audioArgs.get("ARG_BITRATE_MODE");
        String bitrate = audioArgs.get("ARG_BITRATE");
        String quality = audioArgs.get("ARG_AUDIO_QUALITY");
        String bitDepth = audioArgs.get("ARG_AUDIO_BIT_DEPTH");
        String sampleRate = audioArgs.get("ARG_AUDIO_SAMPLE_RATE");
        String channel = audioArgs.get("ARG_AUDIO_CHANNEL");
        String isLossless = audioArgs.get("ARG_AUDIO_IS_LOOSLESS");

        if(!TextUtils.isEmpty(codec)){
            options.put("-acodec", codec);
        }
        options.put("-ar", sampleRate);
        options.put("-ac", channel);

        // A missing or non-"true" flag counts as lossy, since Boolean.valueOf returns false for
        // those.
        if(!Boolean.valueOf(isLossless)){
            // VBR passes the quality label straight to "-q:a". Every other mode sends the bitrate
            // with "k", so "128" becomes "-b:a 128k".
            if("vbr".equalsIgnoreCase(bitrateMode)){
                options.put("-q:a", quality);
            }
            else{
                options.put("-b:a", bitrate + "k");
            }
            return options;
        }

        String sampleFormat = "";
        if("flac".equalsIgnoreCase(format)){
            // flac maps 16 bits to "s16" and 24 bits to "s32". Any other depth adds no
            // "-sample_fmt".
            switch (bitDepth){
                case "16":
                    sampleFormat = "s16";
                    break;
                case "24":
                    sampleFormat = "s32";
                    break;
            }

            if(!TextUtils.isEmpty(sampleFormat)){
                options.put("-sample_fmt", sampleFormat);
            }
        }
        else if("wav".equalsIgnoreCase(format)){
            // For wav the bit depth picks the PCM codec, e.g. "24" gives "pcm_s24le". Re-putting
            // "-acodec" in a LinkedHashMap keeps its first position if it was set earlier.
            switch (bitDepth){
                case "16":
                    sampleFormat = "s16le";
                    break;
                case "24":
                    sampleFormat = "s24le";
                    break;
                case "32":
                    sampleFormat = "s32le";
                    break;
            }

            if(!TextUtils.isEmpty(sampleFormat)){
                options.put("-acodec", "pcm_" + sampleFormat);
            }
        }

        return options;
    }


    /**
     * Returns null for null or empty text. Otherwise the map may be partial or empty when the JSON
     * lacks expected keys.
     */
    public static Map<String, String> parseMediaInfo(String info){
        if(TextUtils.isEmpty(info)){
            return null;
        }

        return parseJsonInfo(info);
    }

    /**
     * Fills jsonConfigs, after clearing it, with default conversion arguments for a container,
     * frame rate, resolution and preferred audio codec. Example: ("MP4", "30", "1920x1080", "mp3",
     * ..., hasAudio true) gives format "mp4", codec "h264", frame size "1920x1080", frame rate
     * "30.0", and mp3 audio defaults. The duration and dataSize arguments are not read.
     */
    public static Map<String, String> buildMediaArgs(String container, String fps, String resolution, String audioCodec, long duration, long dataSize, boolean hasAudio, boolean audioIsLocked, Map<String, String> jsonConfigs){
        container =  (container == null) ? "" : container;
        fps =  (fps == null) ? "" : fps;
        resolution =  (resolution == null) ? "" : resolution;

        if(jsonConfigs == null){
            jsonConfigs = new HashMap<>();
        }
        else {
            jsonConfigs.clear();
        }

        container = container.toLowerCase().trim();
        // Only the first word of each is used, so "29.97 fps" becomes "29.97" and "1280x720
        // (720p)" becomes "1280x720".
        String fps_ = fps.toLowerCase().split(" ")[0].trim();
        resolution = resolution.toLowerCase().split(" ")[0].trim();

        container = (VideoCodecTables.isContainer(container)) ? container : "mp4";


        jsonConfigs.put("ARG_VIDEO_FORMAT", container.toLowerCase());

        // No codec is requested, so this is always the container's default: "h.264", "vp8" or
        // "h.263".
        String videoCodec = resolveCodec(container, null);

        jsonConfigs.put("ARG_VIDEO_CODEC", VideoCodecTables.toEncoderName(videoCodec).toLowerCase());

        jsonConfigs.put("ARG_AUDIO_IN_VIDEO_IS_LOCKED", Boolean.toString(audioIsLocked));

        // The returned label is cut to its first word, e.g. "1280x720 (720p)" becomes "1280x720".
        // The current and original frame size therefore start out equal.
        String frameSize = resolveFrameSize(resolution, videoCodec).toLowerCase().split(" ")[0].trim();
        jsonConfigs.put("ARG_VIDEO_FRAME_SIZE", frameSize.split(" ")[0].trim());
        jsonConfigs.put("ARG_ORIGINAL_VIDEO_FRAME_SIZE", frameSize);

        // The frameSize variable is reused for the rate: "29.97" becomes "29.97 fps" and then
        // "29.97", and an unparseable rate becomes "30.0".
        frameSize = resolveFrameRate(fps_).split(" ")[0].trim();
        jsonConfigs.put("ARG_VIDEO_FRAME_RATE", frameSize);
        jsonConfigs.put("ARG_ORIGINAL_VIDEO_FRAME_RATE", frameSize);

        jsonConfigs.put("ARG_VIDEO_ROTATION", String.valueOf(0));

        jsonConfigs.put("ARG_VIDEO_HAS_AUDIO", Boolean.toString(hasAudio));

        jsonConfigs.put("ARG_VIDEO_QUALITY", QualityLevel.HIGH.toString());

        List<String> audioCodecs = VideoCodecTables.getAudioCodecs(container, videoCodec);

        audioCodec =  (audioCodec == null) ? "" : audioCodec;

        String selectedCodec = "";
        int index;
        // Takes the first allowed codec whose name contains the requested one, ignoring case. For
        // example "mp3" against ["aac", "mp3"] picks "mp3". An empty request matches nothing.
        for (index = 0; index < audioCodecs.size(); index++){
            String codec = audioCodecs.get(index);
            if (TextUtils.isEmpty(audioCodec) || !codec.toLowerCase().contains(audioCodec.toLowerCase()))
                continue;

            selectedCodec =  audioCodecs.get(index);

            break;
        }

        // With no match the first allowed codec is used, e.g. "aac" for mp4, "ogg" for webm, "amr"
        // for 3gp.
        selectedCodec = (TextUtils.isEmpty(selectedCodec) && !audioCodecs.isEmpty()) ? audioCodecs.get(0) : selectedCodec;

        // Audio keys are only written when the source has audio, so a silent clip gets no
        // ARG_AUDIO_* entries.
        if(!TextUtils.isEmpty(selectedCodec) && hasAudio) {
            Log.i("HasAudio", "true");
            putAudioArgs(selectedCodec, jsonConfigs);
        }

        return jsonConfigs;
    }



    /**
     * Scales the frame size down so that its longer side does not exceed maxLength.
     */
    public static void clampSize(Point frameSize, int maxLength){
        // Null, zero or negative sides are left unchanged, which also avoids dividing by a zero
        // height. The Point is changed in place.
        if( (frameSize == null) || (frameSize.x <= 0) || (frameSize.y <= 0)){
            return;
        }

        double ratio = frameSize.x / ((double)frameSize.y);

        // Example: 3840x2160 has ratio 1.78, so x becomes 1920 and y becomes (int)(1920/1.78) =
        // 1080. 1080x2400 has ratio 0.45, so y becomes 1920 and x becomes 864. A square side over
        // the limit takes the first branch.
        if( (ratio >= 1) && (frameSize.x > maxLength)){
            frameSize.x = maxLength;
            frameSize.y =  (int)(maxLength * (1 / ratio));
        }
        else if((ratio <= 1) && (frameSize.y > maxLength)){
            frameSize.y = maxLength;
            frameSize.x =  (int)(maxLength * ratio);
        }
    }


    /**
     * Reads the first word as "WxH" after lowercasing, so "1280x720 (720p)" and "480X854" both
     * parse. Anything else, such as "1x2x3", "0x5" or "abc", returns null.
     */
    public static Point parseResolution(String resolution){
        int width = -1;
        int height = -1;

        resolution =  (resolution == null) ? "" : resolution;
        resolution = resolution.toLowerCase().split(" ")[0];
        if(resolution != null){
            String[] sizes = resolution.split("x");
            if(sizes.length == 2){
                try {
                    width = Integer.parseInt(sizes[0]);
                    height = Integer.parseInt(sizes[1]);

                    if( (width <=0) || (height <= 0)){
                        width = height = -1;
                    }
                }
                catch (NumberFormatException e){
                    // Resetting only the width is enough, since the final check needs both sides
                    // positive.
                    width = -1;
                }
            }
        }

        return ( (height > 0) && (width > 0)) ? new Point(width, height) : null;
    }



    /**
     * Keeps the requested video codec, normalised, when the container allows it, otherwise uses
     * the container default. Examples: ("mp4", "H264") gives "h.264", ("webm", "h264") gives
     * "vp8". For an unknown container the normalised request is returned, possibly "".
     */
    public static String resolveCodec(String container, String videoCodec){
        videoCodec =  (videoCodec == null) ? "" : videoCodec;
        container = (container == null) ? "" : container;
        container = container.toLowerCase().trim();
        videoCodec = VideoCodecTables.normalizeCodec(videoCodec.toLowerCase().trim());

        List<String> videoCodecs = VideoCodecTables.videoCodecsFor(container);
        if(videoCodecs.isEmpty()){
            return videoCodec;
        }

        String defaultCodec = VideoCodecTables.defaultAudioCodec(container);
        videoCodec = (!TextUtils.isEmpty(videoCodec) && videoCodecs.contains(videoCodec)) ? videoCodec : defaultCodec;

        return videoCodec;
    }


    /**
     * Reads the first word as whole degrees and reduces it modulo 360: "450" gives "90", "360"
     * gives "0". Java's % keeps the sign, so "-90" stays "-90". Non-numeric input gives "0".
     */
    public static String normalizeRotation(String rotation){
        rotation = (rotation == null) ? "" : rotation;
        rotation = rotation.toLowerCase().trim().split(" ")[0];

        int r;
        try {
            r =  Integer.parseInt(rotation);
            r =  r % 360;
        }
        catch (NumberFormatException e){
            r =  0;
        }

        return Integer.toString(r);
    }


    /**
     * Snaps a reported bit depth to the format's list, labelled "N Bit". ("wav", "16") gives "16
     * Bit", while ("flac", "32") or ("flac", "x") falls back to "24 Bit". Formats without bit
     * depths return the lowercased first word of the input, e.g. ("mp3", "16 bit") gives "16".
     */
    public static String resolveBitDepth(String format, String bitDepth){
        bitDepth =  (bitDepth == null) ? "" : bitDepth;
        format =  (format == null)  ? "" : format;
        format = format.toLowerCase().trim();
        bitDepth = bitDepth.toLowerCase().trim();

        bitDepth = bitDepth.split(" ")[0];
        List<String> bitDepths = AudioCodecTables.bitDepthsFor(format);
        int primaryIndex = AudioCodecTables.defaultBitDepthIndex(format);

        if(!(bitDepths == null) && !bitDepths.isEmpty()){
            try {
                int bitDepthReported = Integer.parseInt(bitDepth);

                for(String bitDepth_ : bitDepths){
                    int bitDepthResolved = Integer.parseInt(bitDepth_.toLowerCase().split(" ")[0]);

                    if(bitDepthReported == bitDepthResolved){
                        return String.format(Locale.US, "%d Bit", bitDepthReported);
                    }
                }

                // Reached when the number is valid but not listed. The default 24-bit entry is
                // used, which both lossless formats have.
                if(primaryIndex >= 0) {
                    int bitDepthResolved = Integer.parseInt(bitDepths.get(primaryIndex).toLowerCase().split(" ")[0]);
                    return String.format(Locale.US, "%d Bit", bitDepthResolved);
                }

            }catch (NumberFormatException e){
                if(primaryIndex >= 0) {
                    int bitDepthResolved = Integer.parseInt(bitDepths.get(primaryIndex).toLowerCase().split(" ")[0]);
                    return String.format(Locale.US, "%d Bit", bitDepthResolved);
                }
            }
        }

        return bitDepth;
    }


    /**
     * Snaps a reported sample rate to the format's list as "N Hz". ("mp3", "44100") gives "44100
     * Hz", while ("mp3", "96000"), which mp3 lacks, falls back to "44100 Hz". ("flac", "abc")
     * gives "48000 Hz". Unknown formats return the lowercased first word of the input.
     */
    public static String resolveSampleRate(String format, String sampleRate){
        sampleRate =  (sampleRate == null) ? "" : sampleRate;
        format =  (format == null)  ? "" : format;
        format = format.toLowerCase().trim();
        sampleRate = sampleRate.toLowerCase().trim();

        sampleRate = sampleRate.split(" ")[0];
        List<String> sampleRates = AudioCodecTables.sampleRatesFor(format);
        int primaryIndex = AudioCodecTables.defaultSampleRateIndex(format);

        if(!(sampleRates == null) && !sampleRates.isEmpty()){
            try {
                int sampleRateReported = Integer.parseInt(sampleRate);

                for(String sampleRate_ : sampleRates){
                    sampleRate_ = sampleRate_.toLowerCase().trim().split(" ")[0];
                    int sampleRateResolved = Integer.parseInt(sampleRate_);

                    if(sampleRateReported == sampleRateResolved){
                        return String.format(Locale.US, "%d Hz", sampleRateReported);
                    }
                }

                if(primaryIndex >= 0) {
                    int sampleRateResolved = Integer.parseInt(sampleRates.get(primaryIndex).toLowerCase().trim().split(" ")[0]);
                    return String.format(Locale.US, "%d Hz", sampleRateResolved);
                }

            }catch (NumberFormatException e){
                if(primaryIndex >= 0) {
                    int sampleRateResolved = Integer.parseInt(sampleRates.get(primaryIndex).toLowerCase().trim().split(" ")[0]);
                    return String.format(Locale.US, "%d Hz", sampleRateResolved);
                }
            }
        }

        return sampleRate;
    }


    /**
     * Returns the matched mode upper-cased, e.g. ("mp3", "vbr") gives "VBR", and any mode the
     * format lacks becomes "CBR", e.g. ("aac", "vbr"). wav, flac and unknown formats have no modes
     * and get the lowercased, trimmed input back.
     */
    public static String resolveBitrateMode(String format, String bitrateMode){
        format =  (format == null) ? "" : format;
        bitrateMode =  (bitrateMode == null) ? "" : bitrateMode;
        format = format.toLowerCase().trim();
        bitrateMode = bitrateMode.toLowerCase().trim();

        List<String> bitrateModes = AudioCodecTables.bitrateModesFor(format);

        if((bitrateModes == null) || bitrateModes.isEmpty()){
            return bitrateMode;
        }

        for(String bitrateMode_ : bitrateModes){
            if(bitrateMode.equalsIgnoreCase(bitrateMode_)){
                return bitrateMode_.toUpperCase();
            }
        }

        return "cbr".toUpperCase();
    }



    /**
     * Resolves a reported bitrate or VBR quality against the format's table. CBR results carry the
     * unit "kb/s", while the tables say "kbps". Formats without a list for the mode, such as
     * ("aac", "5", "vbr"), return the input's first word unchanged.
     */
    public static String resolveBitrate(String format, String bitrate, String bitrateMode){
        bitrateMode =  (bitrateMode == null) ? "" : bitrateMode;
        bitrate =  (bitrate == null) ? "" : bitrate;
        format =  (format == null)  ? "" : format;
        format = format.toLowerCase().trim();
        bitrateMode = bitrateMode.toLowerCase().trim();
        bitrate = bitrate.toLowerCase().trim();

        bitrate = bitrate.split(" ")[0];
        boolean vbr = "vbr".equalsIgnoreCase(bitrateMode);

        List<String> bitrates = vbr ? AudioCodecTables.vbrQualitiesFor(format) : AudioCodecTables.bitratesFor(format);
        if((bitrates == null) || bitrates.isEmpty()){
            return bitrate;
        }

        int primaryIndex = AudioCodecTables.defaultBitrateIndex(format, bitrateMode);

        try {
            float bitrateReported = Float.parseFloat(bitrate);

            if(!vbr){
                // Only AMR rates are snapped to the table: ("amr", "12.2") gives "12.2 kb/s" and
                // ("amr", "12") falls back to "12.2 kb/s".
                if("amr".equalsIgnoreCase(format) || "3gp".equalsIgnoreCase(format)){
                    for(String bitrate_ : bitrates){
                        bitrate_ = bitrate_.trim();
                        float bitrateResolved = Float.parseFloat(bitrate_.split(" ")[0]);

                        if(bitrateReported != bitrateResolved){
                            continue;
                        }

                        return String.format(Locale.US, "%s kb/s", bitrate_.split(" ")[0]);
                    }

                    if(primaryIndex >= 0) {
                        String bitrateResolved = bitrates.get(primaryIndex).split(" ")[0];
                        return String.format(Locale.US, "%s kb/s", bitrateResolved);
                    }
                }

                // Other CBR formats keep any numeric value without snapping: ("mp3", "130") gives
                // "130 kb/s" even though 130 is not listed.
                return String.format(Locale.US, "%s kb/s", bitrate);
            }

            // VBR compares quality numbers and returns the whole label: ("mp3", "5", "vbr") gives
            // "5 ( < 150 kbps)", and an unlisted number falls back to that same default.
            for(String bitrate_ : bitrates){
                float bitrateResolved = Float.parseFloat(bitrate_.trim().split(" ")[0]);

                if(bitrateReported != bitrateResolved){
                    continue;
                }

                return bitrate_;
            }

            if(primaryIndex >= 0) {
                return bitrates.get(primaryIndex);
            }

        } catch (NumberFormatException e) {
            // Non-numeric input such as "128k" falls back to the default entry: "128 kb/s" for CBR
            // mp3, or the full quality label for VBR.
            if(primaryIndex >= 0) {
                String bitrateResolved = bitrates.get(primaryIndex).split(" ")[0];
                bitrateResolved =  vbr ? bitrates.get(primaryIndex): String.format(Locale.US, "%s kb/s", bitrateResolved);
                return  bitrateResolved;
            }
        }

        return bitrate;
    }



    /**
     * Parses the first word as a rate and returns it as "<rate> fps". Values below 1 become "1.0
     * fps" and values above 30 become "30.0 fps". Whole numbers get one decimal ("25" gives "25.0
     * fps"), and fractional input keeps its own text ("29.97" gives "29.97 fps"). Unparseable
     * input becomes "30.0 fps".
     */
    public static String resolveFrameRate(String fps){
        fps =  (fps == null) ? "" : fps;

        fps = fps.toLowerCase().trim();
        String[] _fps = fps.split(" ");
        fps = _fps[0];

        String result;
        try {
            float primaryFps = Float.parseFloat(fps);

            if(primaryFps < 1.0F){
                result = minFpsLabel + " fps";
                return result;
            }

            if(primaryFps > 30.0F){
                result = maxFpsLabel + " fps";
                return result;
            }

            if(primaryFps == (int) primaryFps){
                result = String.format(Locale.US, "%.1f fps", primaryFps);
                return result;
            }

            result = String.format(Locale.US, "%s fps", fps);

        }catch (NumberFormatException e){
            result = maxFpsLabel + " fps";
        }

        return result;
    }

    /**
     * The string resource is used as a format pattern with the rotation as its only argument.
     * Locale.US keeps the digits ASCII.
     */
    public static String formatRotation(Context context, int rotation){
        String value = context.getString(R.string.avc_format_rotation);
        value = String.format(Locale.US, value, rotation);
        return value;
    }

    /**
     * Returns a channel layout name for the format. A listed name is returned lowercased, so
     * ("mp3", "Stereo") gives "stereo". The counts "2" and "1" map to "stereo" and "mono" without
     * checking the format's list, so ("amr", "2") gives "stereo". Other input uses the format
     * default, so ("mp3", "5.1") gives "stereo". Unknown formats always give "mono".
     */
    public static String resolveChannelLayout(String format, String channels){
        channels =  (channels == null) ? "" : channels;
        format =  (format == null)  ? "" : format;
        format = format.toLowerCase().trim();
        channels = channels.toLowerCase().trim();

        List<String> channelLayouts;
        int primaryIndex = AudioCodecTables.defaultChannelIndex(format);
        channelLayouts = AudioCodecTables.channelLayoutsFor(format);

        if((channelLayouts == null) || channelLayouts.isEmpty()){
            return "mono";
        }

        for(String bitrateMode_ : channelLayouts){
            if(channels.equalsIgnoreCase(bitrateMode_)){
                return channels;
            }
        }

        if(channels.equals(String.valueOf(2))){
            return "stereo";
        }
        else  if(channels.equals(String.valueOf(1))) {
            return "mono";
        }
        else if(primaryIndex >= 0){
            return  channelLayouts.get(primaryIndex);
        }

        return "mono";
    }


    /**
     * Orientation of a "WxH" string: "720x1280" is PORTRAIT and "480x480" is SQUARE. Unparseable
     * input counts as LANDSCAPE, which is why the landscape default is chosen for empty sizes
     * elsewhere.
     */
    public static VideoCodecTables.Orientation getOrientation(String frameSize){
        Point screenSize = parseResolution(frameSize);
        if(screenSize == null){
            return VideoCodecTables.Orientation.LANDSCAPE;
        }

        int width = screenSize.x;
        int height = screenSize.y;

        if(width < height){
            return VideoCodecTables.Orientation.PORTRAIT;
        }
        else if(width == height){
            return VideoCodecTables.Orientation.SQUARE;
        }

        return VideoCodecTables.Orientation.LANDSCAPE;
    }


}
