/*
 * Collects a few fields of one media file from ffmpeg-side metadata. The path, title, duration,
 * audio bitrate and extension are stored. The codec, duration text, sample rate, channel count and
 * file size are passed to methods that keep nothing. The album id is filled only through
 * setAlbumId.
 */
package app.model;

import android.content.Context;
import android.text.TextUtils;

import media.editor.core.util.FileUtils;
import app.util.AppUtils;

import java.io.File;

public class MediaStats {
  private String path;
  private String title;
  private long duration;
  private String audioBitrate;
  private String extension;
  private long albumId;

  public static MediaStats create(Context context, app.media.core.ffmpeg.MediaInfo mac) {
    if (mac == null) {
      return null;
    }
    // Returns null for null metadata. The album id is never set here and stays 0.
    MediaStats item = new MediaStats();
    // None of these steps depends on another, so unlike MediaInfo.create their order does not
    // matter.
    item.setPath(mac.path);
    item.setTitle(AppUtils.queryTitle(context,mac.path));
    item.setDuration(mac.durationMillis);
    item.setAudioBitrate(mac.audioBitrate);
    item.reserveLabel(mac.audioCodec);
    item.setDuration(mac.durationMillis);
    item.validateLocation(mac.durationText);
    item.validateMaker(mac.audioSampleRate);
    item.validateModel(mac.audioChannels);
    String ext = FileUtils.getExtension(mac.path);
    // As in MediaInfo, an extension longer than one character loses its first character before
    // setExtension maps null or "null" to "".
    item.setExtension(TextUtils.isEmpty(ext) || ext.length() <= 1 ? ext : ext.substring(1));
    item.reserveSize(new File(mac.path).length());
    return item;
  }

  public void validateModel(String model) {
    if (model != null) {
      model.equalsIgnoreCase("null");
    }
  }

  public void validateMaker(String make) {
    if (make != null) {
      make.equalsIgnoreCase("null");
    }
  }

  public void validateLocation(String loc) {
    // Not stored.
  }

  public void reserveSize(long size) {
    // Not stored.
  }

  public void reserveLabel(String label) {
    // Not stored.
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public String getAudioBitrate() {
    return audioBitrate;
  }

  public void setAudioBitrate(String audioBitrate) {
    // Only a real null becomes "". Unlike setExtension, the text "null" is kept as given.
    audioBitrate = audioBitrate == null ?
            "" : audioBitrate;
    this.audioBitrate = audioBitrate;
  }

  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    // Null, or the text "null" in any letter case, becomes "", so getExtension does not return
    // null once this has run.
    extension = extension == null || extension.equalsIgnoreCase("null") ?
            "" : extension;
    this.extension = extension;
  }

  public long getAlbumId() {
    return albumId;
  }

  public void setAlbumId(long albumId) {
    this.albumId = albumId;
  }
}
