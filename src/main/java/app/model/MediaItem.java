package app.model;

import android.content.Context;
import android.text.TextUtils;

import media.editor.core.util.FileUtils;
import app.util.AppUtils;

import java.io.File;

/**
 * Adds a capture time and an offset to MediaInfo. Both are reset only through setDuration.
 */
public class MediaItem extends MediaInfo {

  private long capturedAt;

  private long offset;

  public long getOffset() {
    return offset;
  }

  /**
   * Every duration change clears the offset to 0 and copies the time into capturedAt, so the
   * three values stay consistent.
   */
  @Override
  public void setDuration(long time) {
    super.setDuration(time);
    offset = 0;
    capturedAt = time;
  }

  @Override
  public void setHasAudio(boolean hasAudio) {
    super.setHasAudio(hasAudio);
  }

  public long getCapturedAt() {
    return capturedAt;
  }

  /**
   * Returns null for null metadata.
   */
  public static MediaInfo create(Context context, app.media.core.ffmpeg.MediaInfo mac) {
    if (mac == null) {
      return null;
    }
    MediaItem item = new MediaItem();
    item.setPath(mac.path);
    item.setTitle(AppUtils.queryTitle(context,mac.path));
    item.setDuration(mac.durationMillis);
    item.setAudioBitrate(mac.audioBitrate);
    item.setAudioCodec(mac.audioCodec);
    item.setDuration(mac.durationMillis);
    item.setDurationText(mac.durationText);
    item.setFrameRate(mac.videoFps);
    item.setVideoBitrate(mac.videoBitrate);
    item.setAudioSampleRate(mac.audioSampleRate);
    item.setAudioChannels(mac.audioChannels);
    item.setVideoCodec(mac.videoCodec);
    String ext = FileUtils.getExtension(mac.path);
    // A null, empty or one-character extension is kept as it is; otherwise the first character is
    // dropped.
    item.setExtension(TextUtils.isEmpty(ext) || ext.length() <= 1 ? ext : ext.substring(1));
    // Rotation must be set before the resolution, because applyRotation reads the normalized rotation
    // back through getRotation.
    item.setRotation(mac.rotation);
    item.setResolution(applyRotation(mac.videoResolution, item.getRotation()));
    item.setSize(new File(mac.path).length());
    item.setHasAudio(mac.hasAudio());
    return item;
  }
}
