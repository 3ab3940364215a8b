/*
 * Holds metadata for one media file and passes it between Android components as a Parcelable;
 * create builds it from an ffmpeg-side MediaInfo. Most string setters store null, or the text
 * "null" in any letter case, as an empty string. setResolution also derives the orientation.
 * create sets the rotation first so that applyRotation can swap width and height for sideways
 * video before the orientation is computed. Reading from and writing to a Parcel share one fixed
 * field order.
 */
package app.model;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import media.editor.core.util.FileUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.Locale;

public class MediaInfo implements Parcelable {
  private String title;
  private String extension;
  private String resolution;
  private String path;
  private String frameRate;
  private long size;
  private String audioBitrate;
  private String audioCodec;
  private String videoCodec;
  private String durationText;
  private String audioSampleRate;
  private String audioChannels;
  private String videoBitrate;
  private String notes;
  private int rotation;
  private long duration;
  private Orientation orientation;
  private int extraCount;
  private boolean hidden;
  private boolean hasAudio;

  /**
   * Returns "WxH" as a Point, or null in these cases: the text is null, it is not exactly two
   * numbers split by 'x', or either number is zero, negative or too large for an int. Case and
   * anything after the first space are ignored. For example, "1920X1080 (SAR 1:1)" gives (1920,
   * 1080) and "0x720" gives null.
   */
  public static Point parseResolution(String resStr) {
    resStr = resStr == null ? "" : resStr;
    resStr = resStr.toLowerCase();
    resStr = resStr.split(" ")[0];
    int width = -1;
    int height = -1;
    if (resStr != null) {
      String[] arr = resStr.split("x");
      if (arr.length == 2) {
        try {
          width = Integer.parseInt(arr[0]);
          height = Integer.parseInt(arr[1]);
          if (width <= 0 || height <= 0) {
            width = height = -1;
          }
        } catch (NumberFormatException e) {
          width = height = -1;
        }
      }
    }
    return width <= 0 || height <= 0 ? null : new Point(width, height);
  }

  protected static String applyRotation(String resStr, int rotation) {
    // The rotation is folded into 0..359 first, so -90 becomes 270. For 0 or 180 the text comes
    // back unchanged. Any other angle swaps the two numbers and drops anything after the first
    // space, so "1920x1080" becomes "1080x1920". Text that parseResolution rejects is returned as
    // given.
    rotation = (rotation < 0 ? ((rotation % 360) + 360) : ((rotation % 360)));
    if (rotation == 0 || rotation == 180) {
      return resStr;
    }
    Point res = parseResolution(resStr);
    if (res == null) {
      return resStr;
    }
    return String.format(Locale.US, "%dx%d", res.y, res.x);
  }

  public static MediaInfo create(Context context, app.media.core.ffmpeg.MediaInfo mac) {
    // Returns null for null metadata. Because the rotation is set first, setResolution receives
    // the already swapped size, so a 1920x1080 clip rotated by 90 comes out PORTRAIT. The size
    // comes from File.length, which is 0 for a path that does not exist.
    if (mac == null) {
      return null;
    }
    MediaInfo item = new MediaInfo();
    item.setPath(mac.path);
    item.setTitle(AppUtils.queryTitle(context, mac.path));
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
    // An extension longer than one character loses its first character. An empty or one-character
    // value passes through unchanged, and setExtension then turns null into "".
    item.setExtension(TextUtils.isEmpty(ext) || ext.length() <= 1 ? ext : ext.substring(1));
    item.setRotation(mac.rotation);
    item.setResolution(applyRotation(mac.videoResolution, item.getRotation()));
    item.setSize(new File(mac.path).length());
    item.setHasAudio(mac.hasAudio());
    return item;
  }

  /**
   * Rewrites the resolution field itself to its lower-cased first space-separated token, so
   * getResolution returns that trimmed form after setResolution. A width below the height gives
   * PORTRAIT, equal sides give SQUARE, and otherwise the result is LANDSCAPE. A zero, negative or
   * unparseable number also gives LANDSCAPE. For example, "1080x1920" gives PORTRAIT.
   */
  private Orientation computeOrientation() {
    resolution = resolution == null ? "" : resolution;
    resolution = resolution.toLowerCase();
    resolution = resolution.split(" ")[0];
    int width = -1;
    int height = -1;
    if (resolution != null) {
      String[] arr = resolution.split("x");
      if (arr.length == 2) {
        try {
          width = Integer.parseInt(arr[0]);
          height = Integer.parseInt(arr[1]);
          if (width <= 0 || height <= 0) {
            return Orientation.LANDSCAPE;
          }
        } catch (NumberFormatException e) {
          return Orientation.LANDSCAPE;
        }
      }
    }
    return width < height ? Orientation.PORTRAIT : (width == height ? Orientation.SQUARE : Orientation.LANDSCAPE);
  }

  /**
   * LANDSCAPE also serves as computeOrientation's result when a number in the size cannot be read
   * or is not positive.
   */
  public enum Orientation {
    LANDSCAPE, PORTRAIT, SQUARE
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

  public void setDurationText(String durationText) {
    // A real null and the text "null" in any letter case are both stored as "". The other string
    // setters that apply this check follow the same rule.
    durationText = durationText == null || durationText.equalsIgnoreCase("null") ? "" : durationText;
    this.durationText = durationText;
  }

  public int getRotation() {
    return rotation;
  }

  public void setVideoBitrate(String videoBitrate) {
    videoBitrate = videoBitrate == null || videoBitrate.equalsIgnoreCase("null") ? "" : videoBitrate;
    this.videoBitrate = videoBitrate;
  }

  public String getExtension() {
    return extension;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getAudioBitrate() {
    return audioBitrate;
  }

  /**
   * MediaItem overrides this, and each call on a MediaItem also resets that subclass's offset and
   * capture time.
   */
  public void setDuration(long time) {
    duration = time;
  }

  public void setAudioBitrate(String audioBitrate) {
    audioBitrate = audioBitrate == null || audioBitrate.equalsIgnoreCase("null") ?
            "" : audioBitrate;
    this.audioBitrate = audioBitrate;
  }

  public void setHasAudio(boolean hasAudio) {
    this.hasAudio = hasAudio;
  }

  public Orientation getOrientation() {
    return orientation;
  }

  /**
   * Parses the text and folds it into 0..359, so "-90" becomes 270 and "450" becomes 90. Null or
   * non-numeric text makes Integer.parseInt throw NumberFormatException, and the rotation then
   * becomes 0.
   */
  public void setRotation(String rotation) {
    try {
      this.rotation = Integer.parseInt(rotation);
      this.rotation = this.rotation >= 0 ? (this.rotation % 360) : (((this.rotation % 360) + 360) % 360);
    } catch (NumberFormatException e) {
      this.rotation = 0;
    }
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getFrameRate() {
    return frameRate;
  }

  public void setFrameRate(String frameRate) {
    frameRate = frameRate == null || frameRate.equalsIgnoreCase("null") ?
            "" : frameRate;
    this.frameRate = frameRate;
  }

  public String getAudioSampleRate() {
    return audioSampleRate;
  }

  public void setAudioSampleRate(String audioSampleRate) {
    audioSampleRate = audioSampleRate == null || audioSampleRate.equalsIgnoreCase("null") ?
            "" : audioSampleRate;
    this.audioSampleRate = audioSampleRate;
  }

  public String getAudioChannels() {
    return audioChannels;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public void setAudioChannels(String audioChannels) {
    audioChannels = audioChannels == null || audioChannels.equalsIgnoreCase("null") ?
            "" : audioChannels;
    this.audioChannels = audioChannels;
  }

  public String getAudioCodec() {
    return audioCodec;
  }

  public void setAudioCodec(String audioCodec) {
    audioCodec = audioCodec == null || audioCodec.equalsIgnoreCase("null") ?
            "" : audioCodec;
    this.audioCodec = audioCodec;
  }

  public long getSize() {
    return size;
  }

  public void setVideoCodec(String videoCodec) {
    videoCodec = videoCodec == null || videoCodec.equalsIgnoreCase("null") ?
            "" : videoCodec;
    this.videoCodec = videoCodec;
  }

  public boolean hasAudio() {
    return hasAudio;
  }

  public String getResolution() {
    return resolution;
  }

  public void setResolution(String res) {
    // This is the only setter that refreshes orientation. It also rewrites the stored text through
    // computeOrientation, so the value read back may differ from the value passed in.
    res = res == null || res.equalsIgnoreCase("null") ? "" : res;
    resolution = res;
    orientation = computeOrientation();
  }

  public String getVideoCodec() {
    return videoCodec;
  }

  public void setExtension(String extension) {
    extension = extension == null || extension.equalsIgnoreCase("null") ? "" : extension;
    this.extension = extension;
  }

  public MediaInfo() {
  }

  /**
   * Fields must be read in exactly the order writeToParcel writes them, so any change here needs
   * the same change there. Orientation is not parcelled, so getOrientation returns null on an
   * unparcelled instance until setResolution is called.
   */
  protected MediaInfo(Parcel in) {
    videoCodec = in.readString();
    audioCodec = in.readString();
    extension = in.readString();
    durationText = in.readString();
    resolution = in.readString();
    frameRate = in.readString();
    audioBitrate = in.readString();
    audioChannels = in.readString();
    videoBitrate = in.readString();
    rotation = in.readInt();
    // A nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
    hasAudio = in.readByte() != 0;
    title = in.readString();
    duration = in.readLong();
    size = in.readLong();
    extraCount = in.readInt();
    path = in.readString();
    notes = in.readString();
    hidden = in.readByte() != 0;
    audioSampleRate = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(videoCodec);
    dest.writeString(audioCodec);
    dest.writeString(extension);
    dest.writeString(durationText);
    dest.writeString(resolution);
    dest.writeString(frameRate);
    dest.writeString(audioBitrate);
    dest.writeString(audioChannels);
    dest.writeString(videoBitrate);
    dest.writeInt(rotation);
    // Booleans go out as a single byte because the Parcel constructor decodes them with readByte.
    dest.writeByte((byte) (hasAudio ? 1 : 0));
    dest.writeString(title);
    dest.writeLong(duration);
    dest.writeLong(size);
    dest.writeInt(extraCount);
    dest.writeString(path);
    dest.writeString(notes);
    dest.writeByte((byte) (hidden ? 1 : 0));
    dest.writeString(audioSampleRate);
  }

  /**
   * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
   * createFromParcel delegates to the Parcel constructor, and newArray supplies a typed array of
   * the requested length.
   */
  @SuppressWarnings("unused")
  public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
    @Override
    public MediaInfo createFromParcel(Parcel in) {
      return new MediaInfo(in);
    }

    @Override
    public MediaInfo[] newArray(int size) {
      return new MediaInfo[size];
    }
  };
}
