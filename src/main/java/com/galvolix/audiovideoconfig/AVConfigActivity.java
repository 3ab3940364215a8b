/*
 * Shows a read-only summary of video or audio encoding settings, lets the user open
 * AVUpdateConfigActivity to change them, and returns the final choice to the caller as JSON.
 * Callers start it through launch or launchWithOptions, which pack a config map into intent
 * extras. onCreate normalizes those extras through applyVideoConfig and applyAudioConfig, which
 * fill the text views and record the normalized values in savedState. The edit button sends the
 * shown values to the editor with request code 100. Its JSON reply is turned back into a Bundle by
 * parseResultBundle and applied again. Done calls collectResult, which reads the views back into
 * JSON and finishes with RESULT_OK.
 */
package com.galvolix.audiovideoconfig;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolix.audiovideoconfig.AvConfigHelper.AudioCodecTables;
import com.galvolix.audiovideoconfig.AvConfigHelper.VideoCodecTables;
import com.galvolix.audiovideoconfig.AvConfigHelper.QualityLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AVConfigActivity extends ToolbarActivity {

    /**
     * Set once in onCreate from ARG_MEDIA_TYPE: 1 selects the video path (video plus optional
     * audio), 2 the audio-only path; any other value makes onCreate finish early.
     */
    private int mediaType;

    /**
     * views for video stuff start
     */
    TextView videoFormatView;
    TextView videoCodecView;

    TextView videoFrameSizeView;

    TextView videoQualityView;

    TextView videoFrameRateView;

    TextView videoRotationView;

    CheckBox videoCheck;

    /**
     * views for audio stuff start
     */

    CheckBox audioCheck;

    TextView audioCodecView;

    TextView audioBitrateView;

    TextView audioBitDepthView;

    TextView audioSampleRateView;

    TextView audioChannelsView;

    TextView audioBitrateModeView;

    /**
     * Container of the audio rows; applyVideoConfig hides it when the video has no audio, and the
     * audio-only path always shows it.
     */
    LinearLayout audioSettingsLayout;



    /**
     * Last normalized values written by applyVideoConfig and applyAudioConfig, keyed by the ARG_*
     * names; parseResultBundle falls back to these when the editor reports "N/A" or channel -1.
     */
    Bundle savedState;
    /**
     * Read from the launch intent (default true) and only forwarded to the editor so it can decide
     * whether audio may be turned on.
     */
    private boolean canHaveAudio;

    /**
     * gather results from UI controls, and return
     */
    private void collectResult() {
        // Builds {"is_video", "video_info"?, "audio_info"?} from the current view texts, so the
        // views must already hold normalized labels set by the apply methods; the string form of
        // this object becomes the result intent's data.
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("is_video", mediaType == 1);
            /**
             * gather video data
             */
            if (mediaType == 1) {
                String format =
                        videoFormatView
                                .getText()
                                .toString();
                // The shown codec label is mapped to an encoder name here, while the format is
                // sent exactly as displayed.
                String codec = VideoCodecTables.toEncoderName(
                        videoCodecView
                                .getText()
                                .toString());
                boolean hasAudio = audioCheck.isChecked();

                // Only the first space-separated token is kept, so a label like "1280x720 (HD)" is
                // sent as "1280x720".
                String scale = videoFrameSizeView
                        .getText()
                        .toString()
                        .split(" ")[0]
                        .trim();
                String quality = videoQualityView
                        .getText()
                        .toString()
                        .trim();
                // A label like "30 fps" becomes "30"; a plain "30" passes through unchanged.
                String frameRate = videoFrameRateView
                        .getText()
                        .toString()
                        .replace("fps", "")
                        .trim();
                // Keeps the first token of the rotation label; if it equals the no-rotation string
                // the angle is sent as "0", otherwise the degree sign is stripped, e.g. "90° ..."
                // gives "90".
                String angleText = videoRotationView
                        .getText()
                        .toString()
                        .split(" ")[0];
                String rotation = getString(AvcStrings.avc_no_rotation).equals(angleText) ?
                        "0" : angleText.replace("\u00b0", "").trim();
                JSONObject videoData = new JSONObject();
                videoData.put("format", format);
                videoData.put("codec", codec);
                videoData.put("has_audio", hasAudio);
                // The quality label is matched to QualityLevel by its upper-cased name. Unknown
                // text falls back to HIGH instead of failing the result.
                try {
                    QualityLevel videoQuality =
                            QualityLevel.valueOf(quality
                                    .toUpperCase()
                                    .trim());
                    videoData.put("quality", videoQuality.toString());
                } catch (IllegalArgumentException ignored) {
                    QualityLevel fallbackQuality =
                            QualityLevel.HIGH;
                    videoData.put("quality", fallbackQuality.toString());
                }
                videoData.put("frame_rate", frameRate);
                videoData.put("rotation", rotation);

                videoData.put("scale", scale);
                resultJson.put("video_info", videoData);
            }

            /**
             * gather audio data
             */
            if (mediaType == 2 || (mediaType == 1 && audioCheck.isChecked())) {
                // Audio is reported for audio-only mode, or for video only while the audio
                // checkbox is ticked; otherwise "audio_info" is left out entirely.
                String chosenEncoder =
                        audioCodecView
                                .getText()
                                .toString();

                // Both the lossless flag and the encoder name are derived from the displayed
                // format text, so they stay consistent with what applyAudioConfig showed.
                boolean isLossless = AudioCodecTables.isLossless(chosenEncoder);

                String encoder = AudioCodecTables.encoderFor(chosenEncoder);

                // For lossless formats the bit-depth label's first token is sent, e.g. "16 bit"
                // becomes "16"; this value is only used in the lossless branch below.
                String bitRate = audioBitDepthView
                        .getText()
                        .toString()
                        .trim()
                        .split(" ")[0]
                        .trim();
                String sampleRate = audioSampleRateView
                        .getText()
                        .toString()
                        .split(" ")[0];
                String inputChannel = audioChannelsView
                        .getText()
                        .toString();
                // Only the exact texts "mono" and "stereo" map to 1 and 2; anything else is sent
                // as -1, which parseResultBundle later replaces with the saved channel value.
                int channel = -1;
                if ("mono".equals(inputChannel)) {
                    channel = 1;
                } else if ("stereo".equals(inputChannel)) {
                    channel = 2;
                }
                JSONObject audioData = new JSONObject();
                audioData.put("is_lossless", isLossless);
                audioData.put("codec", encoder);
                audioData.put("format", chosenEncoder);
                // Lossless output carries only bit_depth; lossy output carries bitrate_mode plus
                // either an integer quality (VBR) or a bitrate string (CBR).
                if (isLossless) {
                    audioData.put("bit_depth", bitRate);
                } else {
                    String bitrateMode =
                            audioBitrateModeView
                                    .getText()
                                    .toString()
                                    .toLowerCase();
                    audioData.put("bitrate_mode", bitrateMode);
                    // In VBR mode the bitrate view holds a quality label whose first token must be
                    // an integer for parseInt, e.g. "5 (...)" gives 5.
                    if ("vbr".equalsIgnoreCase(bitrateMode)) {
                        audioData.put(
                                "quality",
                                Integer.parseInt(audioBitrateView
                                        .getText()
                                        .toString().split(" ")[0]));
                    } else {
                        // CBR bitrate is sent with a "k" suffix: a label "128 kbps" gives kbit
                        // "128" and the value "128k".
                        String kbit = audioBitrateView
                                .getText()
                                .toString()
                                .split(" ")[0];
                        audioData.put(
                                "bitrate",
                                String.format(Locale.US, "%sk", kbit));
                    }

                }
                audioData.put("sample_rate", sampleRate);
                audioData.put("channels", channel);
                resultJson.put("audio_info", audioData);
            }

        } catch (JSONException ex) {
            // A JSON failure ends the screen with RESULT_CANCELED and no data, so the caller sees
            // it as a cancel.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // The JSON text is carried as the intent's data URI, which is the same channel
        // onActivityResult reads the editor's reply from.
        Intent returnIntent = new Intent();
        returnIntent.setData(Uri.parse(resultJson.toString()));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }

    /**
     * launch config UI
     *
     * @param activity      caller activity
     * @param mediaType     1 if video, 2 if audio
     * @param config        A mapping of name/value items, keyed by the ARG_* names
     *                      such as ARG_VIDEO_FORMAT, ARG_VIDEO_CODEC, ARG_AUDIO_FORMAT,
     *                      ARG_AUDIO_BIT_DEPTH, ARG_AUDIO_SAMPLE_RATE and ARG_AUDIO_CHANNEL
     * @param showFormat    boolean to indicate whether to allow editing of format or not
     * @param requestCode   -1 if you just want to show fields as read-only, valid request code otherwise
     */
    public static void launch(Activity activity,
                              int mediaType,
                              Map<String, String> config,
                              boolean showFormat,
                              int requestCode) {
        // Shortcut that marks the video as having audio, allows audio, and leaves the audio choice
        // unlocked.
        launchWithOptions(activity, mediaType, true, true, false, config, showFormat, requestCode);
    }

    /**
     * launch config UI
     *
     * @param activity          caller activity
     * @param mediaType         1 if video, 2 if audio
     * @param withAudio         flag to indicate whether the video has audio or not
     * @param couldHaveAudio    flag to indicate whether this video could have audio or not
     * @param isAudioLocked     flag to indicate whether selection of audio in video is locked or not
     * @param config            A mapping of name/value items, keyed by the ARG_* names
     *                          such as ARG_VIDEO_FORMAT, ARG_VIDEO_CODEC, ARG_AUDIO_FORMAT,
     *                          ARG_AUDIO_BIT_DEPTH, ARG_AUDIO_SAMPLE_RATE and ARG_AUDIO_CHANNEL
     * @param allowFormatEdit   boolean to indicate whether to allow editing of format or not
     * @param requestCode       -1 if you just want to show fields as read-only, valid request code otherwise
     */
    public static void launchWithOptions(Activity activity,
                                         int mediaType,
                                         boolean withAudio,
                                         boolean couldHaveAudio,
                                         boolean isAudioLocked,
                                         Map<String, String> config,
                                         boolean allowFormatEdit,
                                         int requestCode) {
        // Both the Intent and the start call need the caller activity, so a null one is rejected
        // up front with IllegalArgumentException.
        if (activity == null) {
            /* need an activity to launch config UI
             */
            throw new IllegalArgumentException();
        }
        Bundle arguments = new Bundle();
        // A null map is replaced with an empty one so every config.get below yields null, which
        // the apply methods later turn into defaults.
        if (config == null) {
            config = new HashMap<>();
        }
        // Each ARG_* entry is copied under the same key; onCreate and the apply methods read them
        // back by these exact names, including the mixed-case ARG_VIDEO_Can_HAS_AUDIO.
        arguments.putInt("ARG_MEDIA_TYPE", mediaType);
        arguments.putBoolean("ARG_FORMAT_EDITABLE", allowFormatEdit);
        arguments.putBoolean("ARG_VIDEO_HAS_AUDIO", withAudio);
        arguments.putBoolean("ARG_VIDEO_Can_HAS_AUDIO", couldHaveAudio);
        arguments.putString("ARG_VIDEO_FORMAT",
                config.get("ARG_VIDEO_FORMAT"));
        arguments.putString("ARG_VIDEO_CODEC",
                config.get("ARG_VIDEO_CODEC"));
        arguments.putString("ARG_VIDEO_FRAME_SIZE",
                config.get("ARG_VIDEO_FRAME_SIZE"));
        arguments.putString("ARG_ORIGINAL_VIDEO_FRAME_SIZE",
                config.get("ARG_ORIGINAL_VIDEO_FRAME_SIZE"));
        arguments.putString("ARG_VIDEO_QUALITY",
                config.get("ARG_VIDEO_QUALITY"));
        arguments.putString("ARG_VIDEO_MAIN_BITRATE",
                config.get("ARG_VIDEO_MAIN_BITRATE"));
        arguments.putString("ARG_VIDEO_FRAME_RATE",
                config.get("ARG_VIDEO_FRAME_RATE"));
        arguments.putString("ARG_ORIGINAL_VIDEO_FRAME_RATE",
                config.get("ARG_ORIGINAL_VIDEO_FRAME_RATE"));
        arguments.putString("ARG_VIDEO_ROTATION",
                config.get("ARG_VIDEO_ROTATION"));
        arguments.putBoolean("ARG_AUDIO_IN_VIDEO_IS_LOCKED",
                isAudioLocked);
        arguments.putString("ARG_AUDIO_CODEC",
                config.get("ARG_AUDIO_CODEC"));
        arguments.putString("ARG_AUDIO_FORMAT",
                config.get("ARG_AUDIO_FORMAT"));
        arguments.putString("ARG_BITRATE_MODE",
                config.get("ARG_BITRATE_MODE"));
        arguments.putString("ARG_BITRATE",
                config.get("ARG_BITRATE"));
        arguments.putString("ARG_AUDIO_QUALITY",
                config.get("ARG_AUDIO_QUALITY"));
        arguments.putString("ARG_AUDIO_BIT_DEPTH",
                config.get("ARG_AUDIO_BIT_DEPTH"));
        arguments.putString("ARG_AUDIO_SAMPLE_RATE",
                config.get("ARG_AUDIO_SAMPLE_RATE"));
        arguments.putString("ARG_AUDIO_CHANNEL",
                config.get("ARG_AUDIO_CHANNEL"));
        Intent launcherIntent =
                new Intent(activity,
                        AVConfigActivity.class);
        // Request code -1 marks the screen as view-only, which hides the edit action in onCreate.
        arguments.putBoolean("ARG_VIEW_ONLY",
                requestCode == -1);
        launcherIntent.putExtras(arguments);
        // Only a real request code uses startActivityForResult, so the caller gets the JSON result
        // only in that case.
        if (requestCode != -1) {
            activity.startActivityForResult(launcherIntent, requestCode);
        } else {
            activity.startActivity(launcherIntent);
        }
    }


    /**
     * Normalizes the audio settings in config, shows them, and records them in savedState; in
     * video mode it depends on the video format and codec views already being filled.
     */
    private void  applyAudioConfig(Bundle config) {
        /* initialize savedState if required
         */
        if (savedState == null) {
            // savedState may be first touched here in audio-only mode, so it is created lazily by
            // whichever apply method runs first.
            savedState = new Bundle();
        }

        /* use an empty bundle in case we have no bundle
         */
        if (config == null) {
            config = new Bundle();
        }


        /* take all required parameters
         */
        String format =
                config.getString("ARG_AUDIO_FORMAT");
        String bitrateMode =
                config.getString("ARG_BITRATE_MODE");
        String bitrate =
                config.getString("ARG_BITRATE");
        String quality =
                config.getString("ARG_AUDIO_QUALITY");
        String bitDepth =
                config.getString("ARG_AUDIO_BIT_DEPTH");
        String sampleRate =
                config.getString("ARG_AUDIO_SAMPLE_RATE");
        String channel =
                config.getString("ARG_AUDIO_CHANNEL");

        /* use default values in case of null values
         */
        if (format == null) {
            // Missing values become empty strings so the lowercase/trim calls below and the
            // resolver calls never see null.
            format = "";
        }
        if (bitrateMode == null) {
            bitrateMode = "";
        }
        if (bitrate == null) {
            bitrate = "";
        }
        if (sampleRate == null) {
            sampleRate = "";
        }
        if (channel == null) {
            channel = "";
        }
        if (bitDepth == null) {
            bitDepth = "";
        }
        if (quality == null) {
            quality = "";
        }

        // Lower-casing here lets the table lookups below match regardless of the case the caller
        // or editor used.
        format = format
                .toLowerCase().trim();
        bitrateMode = bitrateMode
                .toLowerCase().trim();
        bitrate = bitrate
                .toLowerCase()
                .trim();
        sampleRate = sampleRate
                .toLowerCase()
                .trim();
        channel = channel
                .toLowerCase()
                .trim();
        bitDepth = bitDepth
                .toLowerCase()
                .trim();

        // validate format
        if (!AudioCodecTables.isSupportedFormat(format)) {
            // Any format the audio tables do not recognize, including an empty one, is replaced
            // with "aac".
            format = "aac";
        }

        // For video, the audio format must also be allowed by the displayed container and codec,
        // which is why applyVideoConfig fills those views before calling this method.
        if (mediaType == 1) {
            String videoFmt =
                    videoFormatView.getText().toString();
            String videoCd =
                    videoCodecView.getText().toString();
            List<String> options =
                    VideoCodecTables.getAudioCodecs(videoFmt, videoCd);
            // With no listed audio codecs for the video pair, only "m4a" is rewritten (to "aac");
            // other formats are kept.
            if (options.isEmpty()) {
                String m4aFormat = "m4a";
                if (m4aFormat.equalsIgnoreCase(format)) {
                    format = "aac";
                }
            } else {
                /* just to ensure that values are as expected
                 */
                String lowercasemFormat = format.toLowerCase().trim();
                /* now check that the value is one of the allowed audio codecs
                 */
                boolean valid = options.contains(lowercasemFormat);
                if (!valid) {
                    // A format outside the allowed list is replaced by the list's first entry,
                    // e.g. a list ["opus", "vorbis"] turns "aac" into "opus".
                    format = options.get(0);
                }

            }
        }
        // retrieve audio format data
        boolean isLossless =
                AudioCodecTables.isLossless(format);
        // Lossless formats resolve a bit depth; lossy ones resolve a bitrate mode and then either
        // a bitrate or a quality value for that mode.
        if (isLossless) {
            bitDepth = AvConfigHelper.resolveBitDepth(format, bitDepth);
        } else {
            bitrateMode = AvConfigHelper.resolveBitrateMode(format, bitrateMode);
            // CBR relabels the row as bitrate and clears quality; the other branch relabels it as
            // quality and clears bitrate, so only one of the two is non-empty afterwards.
            if(bitrateMode.equalsIgnoreCase("cbr")){
                ((TextView)findViewById( AudioVideoIds.audio_bitrate_txt)).setText(getString( AvcStrings.avc_audio_bitrate));
                bitrate = AvConfigHelper.resolveBitrate(format, bitrate, "cbr");
                quality = "";
            }else{
                ((TextView)findViewById( AudioVideoIds.audio_bitrate_txt)).setText(getString( AvcStrings.avc_audio_quality));
                // VBR quality is resolved through resolveBitrate with mode "vbr", so the same
                // helper serves both modes.
                quality = AvConfigHelper.resolveBitrate(format, quality, "vbr");
                bitrate = "";
            }
        }
        // Sample rate and channel layout are resolved against the final format, after the
        // video-compatibility adjustment above.
        sampleRate = AvConfigHelper.resolveSampleRate(format, sampleRate);
        channel = AvConfigHelper.resolveChannelLayout(format, channel);
        /* now update UI
         */
        audioCodecView.setText(format);
        audioSampleRateView.setText(sampleRate);
        audioChannelsView.setText(channel);
        // Only one of the bit-depth row and the lossy bitrate rows is visible, matching which
        // values were resolved.
        if (isLossless) {
            audioBitDepthView.setText(bitDepth);
            findViewById(AudioVideoIds.bit_depth_container)
                    .setVisibility(View.VISIBLE);
            findViewById(AudioVideoIds.lossy_bitrate_settings)
                    .setVisibility(View.GONE);
        } else {
            audioBitrateModeView.setText(bitrateMode.toUpperCase());
            // The shared bitrate view shows the bitrate in CBR mode and the quality in VBR mode,
            // since the other one was cleared above.
            audioBitrateView.setText(TextUtils.isEmpty(bitrate) ? quality : bitrate);
            findViewById(AudioVideoIds.bit_depth_container)
                    .setVisibility(View.GONE);
            findViewById(AudioVideoIds.lossy_bitrate_settings)
                    .setVisibility(View.VISIBLE);
        }
        // savedState keeps only the first token of resolved labels, e.g. "44100 Hz" is stored as
        // "44100", matching the form parseResultBundle writes.
        savedState.putString(
                "ARG_AUDIO_FORMAT",
                format);
        // Only the values for the active branch are written, so keys from an earlier call stay in
        // savedState until overwritten.
        if (isLossless) {
            savedState.putString(
                    "ARG_AUDIO_BIT_DEPTH",
                    bitDepth.split(" ")[0]);
        } else {
            savedState.putString("ARG_BITRATE_MODE",
                    bitrateMode);
            if("cbr".equalsIgnoreCase(bitrateMode)){
                savedState.putString("ARG_BITRATE",
                        bitrate.split(" ")[0]);
            }else {
                savedState.putString("ARG_AUDIO_QUALITY",
                        quality.split(" ")[0]);
            }
        }
        savedState.putString(
                "ARG_AUDIO_SAMPLE_RATE",
                sampleRate.split(" ")[0]);
        savedState.putString(
                "ARG_AUDIO_CHANNEL",
                channel);
    }

    /**
     * initialize video controls/views
     */
    private void initVideoViews() {
        // Switches the video section to read-only display: the value text views are shown, and the
        // spinners and editors are hidden.
        videoCheck = findViewById( AudioVideoIds.video_check);
        videoFormatView =
                findViewById(AudioVideoIds.txt_video_format_value);

        videoCodecView = findViewById(AudioVideoIds.txt_video_codec_value);

        videoFrameSizeView =
                findViewById( AudioVideoIds.txt_frame_size_value);

        videoQualityView =
                findViewById( AudioVideoIds.txt_video_quality_value);

        videoFrameRateView = findViewById(AudioVideoIds.txt_video_frame_rate_value);

        videoRotationView = findViewById(AudioVideoIds.txt_video_rotation_value);

        videoFormatView.setVisibility(View.VISIBLE);
        videoCodecView.setVisibility(View.VISIBLE);
        videoFrameSizeView.setVisibility(View.VISIBLE);
        videoQualityView.setVisibility(View.VISIBLE);
        videoFrameRateView.setVisibility(View.VISIBLE);
        videoRotationView.setVisibility(View.VISIBLE);

        findViewById( AudioVideoIds.video_format_spinner).setVisibility(View.GONE);
        findViewById( AudioVideoIds.video_codec_spinner).setVisibility(View.GONE);
        findViewById( AudioVideoIds.frame_size_spinner).setVisibility(View.GONE);
        findViewById( AudioVideoIds.video_quality_config).setVisibility(View.GONE);
        findViewById(AudioVideoIds.frame_rate_settings).setVisibility(View.GONE);
        findViewById( AudioVideoIds.video_rotation_spinner).setVisibility(View.GONE);

        // The video checkbox is disabled and not clickable, so it only reflects state.
        videoCheck.setEnabled(false);
        videoCheck.setClickable(false);

    }


    /**
     * initialize audio controls/views
     */
    private void initAudioViews() {
        // Read-only setup for the audio section, mirroring initVideoViews: the value text views
        // are shown and the input widgets are hidden.
        audioSettingsLayout =
                findViewById(AudioVideoIds.audio_settings);

        audioCheck =
                findViewById(AudioVideoIds.audio_check);

        audioCodecView = findViewById(AudioVideoIds.txt_audio_codec_value);

        audioBitrateModeView =
                findViewById(AudioVideoIds.txt_audio_bitrate_mode_value);

        audioBitrateView = findViewById(AudioVideoIds.txt_audio_bitrate_value);

        audioBitDepthView = findViewById(AudioVideoIds.txt_audio_bit_depth_value);

        audioSampleRateView =
                findViewById(AudioVideoIds.txt_audio_sample_rate_value);

        audioChannelsView = findViewById(AudioVideoIds.txt_audio_channels_value);

        audioCodecView.setVisibility(View.VISIBLE);
        audioBitrateModeView.setVisibility(View.VISIBLE);
        audioBitrateView.setVisibility(View.VISIBLE);
        audioBitDepthView.setVisibility(View.VISIBLE);
        audioSampleRateView.setVisibility(View.VISIBLE);
        audioChannelsView.setVisibility(View.VISIBLE);

        findViewById(AudioVideoIds.audio_codec_spinner).setVisibility(View.GONE);
        findViewById(AudioVideoIds.bitrate_mode_radio_group).setVisibility(View.GONE);
        findViewById(AudioVideoIds.audio_bitrate_settings).setVisibility(View.GONE);
        findViewById(AudioVideoIds.bit_depth_spinner).setVisibility(View.GONE);
        findViewById(AudioVideoIds.sample_rate_spinner).setVisibility(View.GONE);
        findViewById(AudioVideoIds.audio_channels_spinner).setVisibility(View.GONE);

        // The audio checkbox only displays whether audio is included; it is changed from code in
        // applyVideoConfig and onCreate, never by the user here.
        audioCheck.setEnabled(false);
        audioCheck.setClickable(false);
    }

    /**
     * @param msg : message to be shown in a toast
     */
    private void showToast(String msg) {
        // Empty or null messages are ignored; otherwise a short toast is shown centered, using the
        // application context.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Toast toast = Toast.makeText(getApplicationContext(),
                msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Normalizes the video settings in config, shows them, records them in savedState, sets the
     * audio section's visibility, and then applies the audio part of the same bundle.
     */
    private void applyVideoConfig(Bundle config) {
        /* initialize savedState if required
         */
        if (savedState == null) {
            savedState = new Bundle();
        }

        /* use an empty bundle in case we have no bundle
         */
        if (config == null) {
            config = new Bundle();
        }

        // take all required arguments

        String videoFormat =
               config.getString("ARG_VIDEO_FORMAT");
        String videoCodec =
                config.getString("ARG_VIDEO_CODEC");
        String frameSize =
                config.getString("ARG_VIDEO_FRAME_SIZE");
        String frameRate =
                config.getString("ARG_VIDEO_FRAME_RATE");
        String rotation =
                config.getString("ARG_VIDEO_ROTATION");
        String qualityValue =
                config.getString("ARG_VIDEO_QUALITY");

        /* use default values if null
         */
        if (videoFormat == null) {
            videoFormat = "";
        }
        if (videoCodec == null) {
            videoCodec = "";
        }
        if (frameSize == null) {
            frameSize = "";
        }
        if (frameRate == null) {
            frameRate = "";
        }
        if (rotation == null) {
            rotation = "";
        }
        if (qualityValue == null) {
            qualityValue = "";
        }
        // A missing or unknown quality, including the empty default, becomes HIGH rather than
        // failing the screen.
        try {
            QualityLevel videoQuality =
                    QualityLevel.valueOf(qualityValue
                            .toUpperCase()
                            .trim());
            qualityValue = videoQuality.toString();
        } catch (IllegalArgumentException ignored) {
            QualityLevel fallbackQuality =
                    QualityLevel.HIGH;
            qualityValue = fallbackQuality.toString();
        }
        videoFormat = videoFormat
                .toLowerCase()
                .trim();
        videoCodec = videoCodec
                .toLowerCase()
                .trim();
        frameSize = frameSize
                .toLowerCase()
                .trim();
        frameRate = frameRate
                .toLowerCase()
                .trim();
        rotation = rotation
                .toLowerCase()
                .trim();

        // When the flag is absent the video is treated as having audio.
        boolean videoHasAudio =
                config.getBoolean("ARG_VIDEO_HAS_AUDIO",
                        true);

        // An unrecognized container, including an empty one, falls back to "mp4" before the codec
        // is resolved.
        if (!VideoCodecTables.isContainer(videoFormat)) {
            videoFormat = "mp4";
        }

        // Order matters: the codec is resolved against the final format, and the frame size is
        // then resolved against that codec.
        videoCodec = AvConfigHelper.resolveCodec(videoFormat, videoCodec);

        frameSize = AvConfigHelper.resolveFrameSize(frameSize, videoCodec);

        frameRate = AvConfigHelper.resolveFrameRate(frameRate);

        // Rotation is normalized to a numeric string first, because Integer.parseInt below needs
        // it to be an integer.
        rotation = AvConfigHelper.normalizeRotation(rotation);
        // A zero angle is shown with the no-rotation text appended, e.g. formatted "0" followed by
        // " (" + no-rotation label + ")"; other angles show only the formatted value.
        if (rotation.equals("0")) {
            rotation = AvConfigHelper.formatRotation(AVConfigActivity.this, Integer.parseInt(rotation)) + " (" + getString(AvcStrings.avc_no_rotation) + ")";
        } else {
            rotation = AvConfigHelper.formatRotation(AVConfigActivity.this, Integer.parseInt(rotation));
        }

        /* apply changes
         */
        videoFormatView.setText(videoFormat);
        videoCodecView.setText(videoCodec);
        videoQualityView.setText(qualityValue);
        videoFrameRateView.setText(frameRate);
        videoFrameSizeView.setText(frameSize);
        videoRotationView.setText(rotation);

        /* update view state
         */
        savedState.putString(
                "ARG_VIDEO_FORMAT",
                videoFormat);
        savedState.putString(
                "ARG_VIDEO_CODEC",
                videoCodec);
        savedState.putString(
                "ARG_VIDEO_FRAME_SIZE",
                frameSize);
        savedState.putString(
                "ARG_VIDEO_QUALITY",
                qualityValue);
        // The frame rate and rotation are stored as bare numbers, e.g. "30 fps" as "30", and "90°
        // ..." as "90".
        savedState.putString(
                "ARG_VIDEO_FRAME_RATE",
                frameRate.split(" ")[0]);
        savedState.putString(
                "ARG_VIDEO_ROTATION",
                rotation.split(" ")[0].replace("\u00b0", "").trim());
        // Stored as a string here, while parseResultBundle and launchWithOptions put the same key
        // as a boolean.
        savedState.putString(
                "ARG_VIDEO_HAS_AUDIO",
                String.valueOf(videoHasAudio));
        // The checkbox state and the audio section visibility both follow videoHasAudio, and
        // collectResult later reads the checkbox to decide whether to emit audio.
        CheckBox check = audioCheck;
        if (!videoHasAudio) {
            check.setChecked(false);
            audioSettingsLayout.setVisibility(View.GONE);
        } else {
            check.setChecked(true);
            audioSettingsLayout.setVisibility(View.VISIBLE);
        }
        // Called last, because applyAudioConfig reads the video format and codec views set above
        // to limit the allowed audio formats.
        applyAudioConfig(config);

    }


    /**
     * convert from returned result string to a bundle
     *
     * @param resultString result returned from AVUpdateConfigActivity
     * @return A Bundle of resultStrings, or null if resultString is null
     */
    private Bundle parseResultBundle(String resultString) {
        // Turns the editor's JSON reply into a Bundle keyed like the launch extras, resolving each
        // value and replacing "N/A" or -1 with the matching savedState entry.
        JSONObject resultJson;
        Bundle resultBundle = new Bundle();

        // Null input gives a null bundle; the apply methods treat a null bundle as empty and fall
        // back to defaults.
        if (resultString == null) {
            return null;
        }
        try {
            resultJson = new JSONObject(resultString);
            boolean hasAudio;
            boolean isVideo = resultJson.getBoolean("is_video");
            // A video reply must contain "video_info", and its has_audio flag decides whether
            // "audio_info" is read at all.
            if (isVideo) {
                JSONObject videoData = resultJson.getJSONObject("video_info");
                /* copy old state for some data
                 */
                resultBundle.putString(
                        "ARG_VIDEO_FORMAT",
                        videoData.getString("format"));

                String codec = videoData.getString("codec");
                resultBundle.putString(
                        "ARG_VIDEO_CODEC",
                       codec);

                hasAudio = videoData.getBoolean("has_audio");
                resultBundle.putBoolean(
                        "ARG_VIDEO_HAS_AUDIO",
                        hasAudio);
                String quality =
                        videoData.getString("quality");
                if (quality == null) {
                    quality = "";
                }
                try {
                    QualityLevel videoQuality =
                            QualityLevel.valueOf(quality
                                    .toUpperCase()
                                    .trim());
                    quality = videoQuality.toString();
                } catch (IllegalArgumentException ignored) {
                    QualityLevel fallbackQuality =
                            QualityLevel.HIGH;
                    quality = fallbackQuality.toString();
                }
                resultBundle.putString(
                        "ARG_VIDEO_QUALITY",
                        quality);
                // The frame rate is resolved first and then cut to its first token, so the bundle
                // holds a bare number.
                String frameRate = AvConfigHelper.resolveFrameRate(videoData.getString("frame_rate"));
                resultBundle.putString(
                        "ARG_VIDEO_FRAME_RATE",
                        frameRate.split(" ")[0]);
                String rotation = videoData.getString("rotation");
                // "N/A" means the editor left rotation unchanged, so the last applied value from
                // savedState is used instead.
                if ("N/A".equalsIgnoreCase(rotation)) {
                    rotation = savedState.getString("ARG_VIDEO_ROTATION");
                }
                rotation = AvConfigHelper.normalizeRotation(rotation);
                resultBundle.putString(
                        "ARG_VIDEO_ROTATION",
                        rotation.split(" ")[0].replace("\u00b0", "").trim());

                // The frame size also falls back to savedState on "N/A" and is resolved against
                // the codec returned in this same reply.
                String frameSize = videoData.getString("scale");
                if ("N/A".equalsIgnoreCase(frameSize)) {
                    frameSize = savedState.getString("ARG_VIDEO_FRAME_SIZE");
                }
                resultBundle.putString(
                        "ARG_VIDEO_FRAME_SIZE",
                        AvConfigHelper.resolveFrameSize(frameSize, codec).split(" ")[0].trim());
            } else {
                // Audio-only replies always carry "audio_info".
                hasAudio = true;
            }
            if (hasAudio) {
                JSONObject audioData = resultJson.getJSONObject("audio_info");
                /* copy old state of some params
                 */

                boolean isLossless = audioData.getBoolean("is_lossless");
                // The codec and format are copied as given; the format is also used below to
                // resolve every other audio value.
                resultBundle.putString("ARG_AUDIO_CODEC",
                        audioData.getString("codec"));

                String audioFormat = audioData.getString("format");
                resultBundle.putString("ARG_AUDIO_FORMAT",
                        audioFormat);

                if (isLossless) {
                    String bitDepth = audioData.getString("bit_depth");
                    // Each audio value follows the same pattern: "N/A" is replaced from
                    // savedState, the value is resolved for the format, and the first token is
                    // stored.
                    if ("N/A".equalsIgnoreCase(bitDepth)) {
                        bitDepth = savedState.getString("ARG_AUDIO_BIT_DEPTH");
                    }
                    bitDepth = AvConfigHelper.resolveBitDepth(audioFormat, bitDepth);
                    resultBundle.putString("ARG_AUDIO_BIT_DEPTH",
                            bitDepth.split(" ")[0]);
                } else {
                   // The bitrate mode decides whether "bitrate" or "quality" is read; the key that
                   // is not used is simply absent from the bundle.
                   String bitrateMode = audioData.getString("bitrate_mode");
                   resultBundle.putString("ARG_BITRATE_MODE", bitrateMode);
                    if("cbr".equalsIgnoreCase(bitrateMode)) {
                        String bitrate = audioData.getString("bitrate");
                        // This strips the "k" suffix collectResult adds, e.g. "128k" becomes
                        // "128", before the "N/A" check and resolution.
                        bitrate = bitrate.replace("k", "");
                        if ("N/A".equalsIgnoreCase(bitrate)) {
                            bitrate = savedState.getString("ARG_BITRATE");
                        }
                        bitrate = AvConfigHelper.resolveBitrate(audioFormat, bitrate, "cbr");
                        resultBundle.putString("ARG_BITRATE",
                                bitrate.split(" ")[0]);
                    } else {
                        String quality = audioData.getString("quality");
                        if ("N/A".equalsIgnoreCase(quality)) {
                            quality = savedState.getString("ARG_AUDIO_QUALITY");
                        }
                        quality = AvConfigHelper.resolveBitrate(audioFormat, quality, "vbr");
                        resultBundle.putString("ARG_AUDIO_QUALITY",
                                quality.split(" ")[0]);
                    }

                }
                String sampleRate = audioData.getString("sample_rate");
                if ("N/A".equalsIgnoreCase(sampleRate)) {
                    sampleRate = savedState.getString("ARG_AUDIO_SAMPLE_RATE");
                }
                sampleRate = AvConfigHelper.resolveSampleRate(audioFormat, sampleRate);
                resultBundle.putString(
                        "ARG_AUDIO_SAMPLE_RATE",
                        sampleRate.split(" ")[0]);
                // Channels arrive as an int; -1 (unknown text in collectResult) is replaced by the
                // saved layout before resolution.
                String channel = String.valueOf(audioData.getInt("channels"));
                if (("-1").equals(channel)) {
                    channel = savedState.getString("ARG_AUDIO_CHANNEL");
                }
                channel = AvConfigHelper.resolveChannelLayout(audioFormat, channel);
                resultBundle.putString(
                        "ARG_AUDIO_CHANNEL",
                        channel);
            }
        } catch (JSONException ex) {
            // On a JSON error the keys written so far are still returned, and the apply methods
            // fill in the rest with defaults.
            ex.printStackTrace();
            return resultBundle;
        }
        return resultBundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code the edit action uses, so only the editor's replies are handled
        // here.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // An empty or canceled reply changes nothing; a real reply reveals the save action
                // and divider, which onCreate hid.
                if (!TextUtils.isEmpty(data.getDataString())) {
                    String resultString = data.getDataString();
                    findViewById(AudioVideoIds.done_action).setVisibility(View.VISIBLE);
                    findViewById(AudioVideoIds.done_divider).setVisibility(View.VISIBLE);
                    Bundle resultBundle =
                            parseResultBundle(resultString);
                    // In video mode applyVideoConfig also re-applies the audio part, so audio-only
                    // mode is the only case that calls applyAudioConfig directly.
                    if (mediaType == 1) {
                        applyVideoConfig(resultBundle);
                    } else {
                        applyAudioConfig(resultBundle);
                    }

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView( ResourceLayouts.avc_media_config);
        // Set up front so finishing by back, up or cancel reports RESULT_CANCELED unless
        // collectResult overrides it.
        setResult(RESULT_CANCELED);
        if (getToolbarActionBar() != null) {
            getToolbarActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // The views must be bound before applyVideoConfig or applyAudioConfig run below, since
        // both write into these fields.
        initVideoViews();
        initAudioViews();

        canHaveAudio = getIntent().getBooleanExtra("ARG_VIDEO_Can_HAS_AUDIO", true);
        mediaType = getIntent().getIntExtra("ARG_MEDIA_TYPE",
                -1);
        // media type must be 1 (video) or 2 (audio)
        if (mediaType != 1 && mediaType != 2) {
            // Unknown media types show a toast and close right away, before any listener is
            // attached or config applied.
            showToast(getString( AvcStrings.avc_invalid_media_type_format));
            finish();
            return;
        }
        findViewById(AudioVideoIds.cancel_action)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });

        findViewById(AudioVideoIds.done_action)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collectResult();
                    }
                });

        findViewById( AudioVideoIds.edit_action)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Packs the displayed values, not the raw launch extras, so the editor
                        // starts from the normalized state; the original frame size and rate, the
                        // lock flag and the main bitrate come straight from the launch intent.
                        Bundle launchBundle = new Bundle();
                        if (mediaType == 1) {
                            launchBundle.putString("ARG_VIDEO_FORMAT",
                                    videoFormatView.getText().toString());
                            launchBundle.putString("ARG_VIDEO_CODEC",
                                    videoCodecView.getText().toString());
                            // The quality label is expected to be a QualityLevel name, since
                            // applyVideoConfig sets it from that enum.
                            launchBundle.putString("ARG_VIDEO_QUALITY",
                                    QualityLevel.valueOf(videoQualityView.getText()
                                            .toString()
                                            .toUpperCase()
                                            .trim())
                                            .toString());
                            // Only the first token is passed, e.g. "30 fps" goes out as "30",
                            // matching the bare form the apply methods store.
                            launchBundle.putString("ARG_VIDEO_FRAME_RATE",
                                    videoFrameRateView.getText().toString().split(" ")[0]);
                            launchBundle.putString("ARG_VIDEO_FRAME_SIZE",
                                    videoFrameSizeView.getText().toString().split(" ")[0]);
                            launchBundle.putString("ARG_ORIGINAL_VIDEO_FRAME_SIZE",
                                    getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_SIZE"));
                            launchBundle.putString("ARG_ORIGINAL_VIDEO_FRAME_RATE",
                                    getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_RATE"));
                            launchBundle.putBoolean("ARG_AUDIO_IN_VIDEO_IS_LOCKED",
                                    getIntent().getBooleanExtra("ARG_AUDIO_IN_VIDEO_IS_LOCKED",
                                            false));
                            launchBundle.putString("ARG_VIDEO_MAIN_BITRATE",
                                    getIntent().getStringExtra("ARG_VIDEO_MAIN_BITRATE"));

                            launchBundle.putBoolean("ARG_VIDEO_HAS_AUDIO",
                                    audioCheck.isChecked());
                            launchBundle.putBoolean("ARG_VIDEO_Can_HAS_AUDIO",
                                    canHaveAudio);
                        }


                        // For audio only the format and bitrate mode are forwarded; the editor
                        // gets the remaining audio values some other way or falls back to its own
                        // defaults.
                        launchBundle.putString("ARG_AUDIO_FORMAT",
                                audioCodecView.getText().toString());
                        launchBundle.putString("ARG_BITRATE_MODE",
                                audioBitrateModeView.getText().toString());

                        launchBundle.putBoolean("ARG_FORMAT_EDITABLE",
                                getIntent().getBooleanExtra("ARG_FORMAT_EDITABLE",
                                        true));

                        // Request code 100 ties this launch to the branch handled in
                        // onActivityResult.
                        AVUpdateConfigActivity.launch(
                                AVConfigActivity.this,
                                mediaType,
                                launchBundle,
                                100);

                    }
                });
        // Save stays hidden until an edit result arrives, so an unedited screen can only be closed
        // as canceled.
        findViewById(AudioVideoIds.done_action).setVisibility(View.GONE);
        findViewById(AudioVideoIds.done_divider).setVisibility(View.GONE);
        ((TextView) findViewById(AudioVideoIds.done_action)).
                setText(getString(AvcStrings.avc_save));
        // View-only launches hide the edit action and relabel cancel as OK; the result is still
        // RESULT_CANCELED.
        if (getIntent().getBooleanExtra("ARG_VIEW_ONLY",
                false)) {

            findViewById(AudioVideoIds.edit_divider).setVisibility(View.GONE);
            findViewById(AudioVideoIds.edit_action).setVisibility(View.GONE);
            ((TextView) findViewById(AudioVideoIds.cancel_action)).
                    setText(getString(android.R.string.ok));
        }

        // The launch extras serve directly as the config bundle, since launchWithOptions stored
        // every setting under its ARG_* key.
        if (mediaType == 1) {
            setToolbarTitle(getString(AvcStrings.avc_video_settings));
            applyVideoConfig(getIntent().getExtras());
        } else {
            setToolbarTitle(getString( AvcStrings.avc_audio_settings));
            findViewById( AudioVideoIds.video_settings).setVisibility(View.GONE);
            applyAudioConfig(getIntent().getExtras());
            // In audio-only mode the audio section is always shown and marked as included.
            audioCheck.setChecked(true);
            audioSettingsLayout.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes with whatever result is set, which stays RESULT_CANCELED unless
        // collectResult already finished the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
