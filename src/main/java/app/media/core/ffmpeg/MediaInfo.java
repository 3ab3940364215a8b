/*
 * Holds what a probe found about one media file, as public text fields filled in by the log
 * parser. hasAudio and hasVideo are true when any field of that kind was set.
 */
package app.media.core.ffmpeg;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MediaInfo {

    public MediaInfo(String path) {
        this.path = path;
    }

    public String path;
    // Set to -1 when the duration text cannot be parsed.
    public long durationMillis;
    public String durationText;
    public String videoCodec;
    public String videoResolution;
    public String videoBitrate;
    public String videoFps;
    public String audioCodec;
    public String audioSampleRate;
    public String audioChannels;
    public String audioBitrate;
    public String rotation;

    public boolean hasAudio() {
        return audioCodec != null || audioBitrate != null
                || audioSampleRate != null || audioChannels != null;
    }

    public boolean hasVideo() {
        return videoCodec != null || videoResolution != null
                || videoBitrate != null;
    }
}
