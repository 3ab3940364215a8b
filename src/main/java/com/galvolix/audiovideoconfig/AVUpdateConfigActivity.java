/*
 * Lets the user edit the output settings of a video or audio export and returns them as JSON to
 * the activity that started it. launch starts the screen with a media type and intent extras.
 * onCreate reads flags, binds views and fills the pickers from AudioCodecTables and
 * VideoCodecTables, defaulting each one to its matching intent extra. Selection listeners chain
 * the pickers: a container change refills video codecs; a codec change refills frame sizes,
 * rotations and audio codecs; an audio codec change refills the bitrate, bit depth, sample rate
 * and channel pickers. Done runs saveResult, which reads the selections, checks the frame rate and
 * returns the JSON in the result intent's data URI.
 */
package com.galvolix.audiovideoconfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.galvolix.audiovideoconfig.AvConfigHelper.AudioCodecTables;
import com.galvolix.audiovideoconfig.AvConfigHelper.VideoCodecTables;
import com.galvolix.audiovideoconfig.AvConfigHelper.QualityLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for the settings of one export. Each picker is rebuilt from the codec tables whenever a
 * choice above it changes, so later pickers only offer entries the tables list for the current
 * choices.
 */
public class AVUpdateConfigActivity extends ToolbarActivity {

    // ── Media type: 1 = video, 2 = audio ─────────────────────────────────────
    private int mediaType;

    // Video
    private NestedScrollView videoSettingsView;
    private Spinner videoFormatSpinner, videoCodecSpinner, frameSizeSpinner, videoQualitySpinner, rotationSpinner;
    private EditText frameRateEdit;
    private TextView videoFormatValueText;          // shown when format is locked
    /**
     * Read from ARG_VIDEO_Can_HAS_AUDIO in onCreate. When false, the audio checkbox of a video is
     * disabled and its toggle row gets no click listener.
     */
    private boolean canHaveAudio = true;

    // Audio
    private LinearLayout audioSettingsContainer;
    /**
     * Whether the export carries audio. For a video, saveResult writes audio_info only while this
     * is checked.
     */
    private CheckBox audioCheck;
    private Spinner audioCodecSpinner;
    private TextView audioCodecValueText;           // shown when format is locked

    // Lossy bitrate group
    private LinearLayout lossyBitrateContainer;
    private RadioGroup bitrateModeGroup;
    private RadioButton cbrRadio, vbrRadio;
    private Spinner audioBitrateSpinner;

    private LinearLayout bitDepthContainer;
    private Spinner bitDepthSpinner;

    private Spinner sampleRateSpinner, audioChannelsSpinner;

    /**
     * Read from ARG_FORMAT_EDITABLE. When false, the container picker (video) or the audio codec
     * picker (audio) is hidden and replaced by a read-only label that the update methods keep in
     * sync.
     */
    private boolean formatEditable = true;

    // ── Init helpers ──────────────────────────────────────────────────────────

    /**
     * Bind and initialise all audio-related views, then apply mediaType-aware
     * visibility rules:
     *
     *   audio (2) → audio checkbox always checked and disabled
     *   video (1) → audio checkbox restored from the intent
     */
    private void initAudioViews() {
        // Must run after onCreate has set mediaType, formatEditable and canHaveAudio, because the
        // branches below depend on them.
        audioSettingsContainer = findViewById(AudioVideoIds.audio_settings);
        audioCheck             = findViewById(AudioVideoIds.audio_check);
        audioCodecValueText    = findViewById(AudioVideoIds.txt_audio_codec_value);
        audioCodecSpinner      = findViewById(AudioVideoIds.audio_codec_spinner);
        lossyBitrateContainer  = findViewById(AudioVideoIds.lossy_bitrate_settings);
        bitrateModeGroup       = findViewById(AudioVideoIds.bitrate_mode_radio_group);
        cbrRadio               = findViewById(AudioVideoIds.cbr_mode_radio);
        vbrRadio               = findViewById(AudioVideoIds.vbr_mode_radio);
        audioBitrateSpinner    = findViewById(AudioVideoIds.audio_bitrate_spinner);
        bitDepthContainer      = findViewById(AudioVideoIds.bit_depth_container);
        bitDepthSpinner        = findViewById(AudioVideoIds.bit_depth_spinner);
        sampleRateSpinner      = findViewById(AudioVideoIds.sample_rate_spinner);
        audioChannelsSpinner   = findViewById(AudioVideoIds.audio_channels_spinner);

        // ── Audio checkbox toggles the audio settings container ───────────────
        audioCheck.setClickable(false);
        // Registered before the setChecked calls below, so the initial checked state also sets the
        // visibility of the audio container.
        audioCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                audioSettingsContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        if (mediaType == 1) {
            // Video: whether audio is present is restored from the intent
            audioCheck.setChecked(getIntent().getBooleanExtra("ARG_VIDEO_HAS_AUDIO", true));
            // When the caller locks audio for this video, the box keeps the value from the intent
            // and cannot be toggled.
            boolean audioInVideoLocked = getIntent().getBooleanExtra("ARG_AUDIO_IN_VIDEO_IS_LOCKED", false);
            if (canHaveAudio && !audioInVideoLocked) {
                findViewById(AudioVideoIds.audio_check_toggle).setOnClickListener(
                        v -> audioCheck.setChecked(!audioCheck.isChecked()));
            }
            audioCheck.setEnabled(canHaveAudio && !audioInVideoLocked);
        } else {
            // Audio: no video, checkbox always checked and permanently locked.
            audioCheck.setChecked(true);
            audioCheck.setEnabled(false);
        }

        // Switching between CBR and VBR rebuilds the bitrate or quality list for the current
        // codec.
        bitrateModeGroup.setOnCheckedChangeListener((group, checkedId) -> updateBitrateOptions());
        // Any change to the audio codec reroutes the lossless and lossy pickers, including the
        // resets done by updateVideoCodecs and populateAudioCodecs.
        audioCodecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                updateAudioFormat();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Only an audio export applies the locked format here; for video, the lock applies to the
        // container picker in initVideoViews.
        if (mediaType == 2 && !formatEditable) {
            audioCodecSpinner.setVisibility(View.GONE);
            audioCodecValueText.setVisibility(View.VISIBLE);
        } else {
            audioCodecSpinner.setVisibility(View.VISIBLE);
            audioCodecValueText.setVisibility(View.GONE);
        }

        // Edit mode shows the pickers unconditionally and hides the matching read-only value
        // labels.
        bitrateModeGroup.setVisibility(View.VISIBLE);
        findViewById(AudioVideoIds.audio_bitrate_settings).setVisibility(View.VISIBLE);
        bitDepthSpinner.setVisibility(View.VISIBLE);
        sampleRateSpinner.setVisibility(View.VISIBLE);
        audioChannelsSpinner.setVisibility(View.VISIBLE);
        findViewById(AudioVideoIds.txt_audio_bitrate_mode_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_audio_bitrate_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_audio_bit_depth_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_audio_sample_rate_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_audio_channels_value).setVisibility(View.GONE);
    }

    /**
     * Fills the audio codec picker and selects the codec named by ARG_AUDIO_FORMAT. For video, the
     * choices come from the selected container and video codec, so those spinners must already be
     * populated. For audio, the full supported list is used.
     */
    private void populateAudioCodecs() {
        Bundle arguments = (getIntent().getExtras() != null)
                ? getIntent().getExtras() : new Bundle();

        String currentAudioFormat = arguments.getString("ARG_AUDIO_FORMAT");

        List<String> codecs = AudioCodecTables.getSupportedFormats();
        if (mediaType == 1) {
            String videoFmt   = (String) videoFormatSpinner.getSelectedItem();
            String videoCodec = (String) videoCodecSpinner.getSelectedItem();
            codecs = VideoCodecTables.getAudioCodecs(videoFmt, videoCodec);
        }

        int defaultIndex = 0;

        if (!TextUtils.isEmpty(currentAudioFormat)) {
            // Matching uses the lowercased, trimmed extra, so " AAC " would match an "aac" entry.
            // No match, or a missing extra, selects the first codec.
            int idx = codecs.indexOf(currentAudioFormat.toLowerCase().trim());
            defaultIndex = (idx != -1) ? idx : 0;
        }

        audioCodecSpinner.setAdapter(new ArrayAdapter<>(this,
                ResourceLayouts.avc_spinner_item,
                android.R.id.text1,
                codecs == null ? new ArrayList<>() : codecs));
        audioCodecSpinner.setSelection(defaultIndex);

        // Called directly so the dependent pickers are rebuilt now, instead of relying on the
        // spinner's selection callback, which need not fire when the position is unchanged.
        updateAudioFormat();
    }

    /**
     * Starts this screen for a result. type is stored as ARG_MEDIA_TYPE (1 video, 2 audio) in
     * args, or in a fresh Bundle when args is null. The JSON comes back to from's onActivityResult
     * under reqCode.
     */
    static void launch(Activity from, int type, Bundle args, int reqCode) {
        if (from == null) throw new IllegalArgumentException();
        if (args == null) args = new Bundle();
        args.putInt("ARG_MEDIA_TYPE", type);
        Intent intent = new Intent(from, AVUpdateConfigActivity.class);
        intent.putExtras(args);
        from.startActivityForResult(intent, reqCode);
    }

    /**
     * Central audio-format router — called whenever the audio encoder changes
     * (spinner tap) or is programmatically selected.
     *
     * Routing table:
     *
     *   lossless  →  hide bitrate group  →  show bit-depth picker
     *   lossy     →  show bitrate group  →  hide bit-depth picker
     *
     * Sample-rate and channel-layout pickers are populated from
     * AudioCodecTables in all cases, with "no change" as the first entry.
     */
    private void updateAudioFormat() {
        String fmt = (String) audioCodecSpinner.getSelectedItem();
        audioCodecValueText.setText(fmt);           // keep read-only label in sync

        // Lossless codecs are configured by bit depth and lossy codecs by bitrate, so exactly one
        // of the two containers is shown.
        if (AudioCodecTables.isLossless(fmt)) {
            /* ── Lossless path ───────────────────────────────────────────── */
            lossyBitrateContainer.setVisibility(View.GONE);

            bitDepthContainer.setVisibility(View.VISIBLE);
            List<String> depths = AudioCodecTables.bitDepthsFor(fmt);
            if (null == depths) {
                depths = new ArrayList<>();
            }
            // The "no change" entry is placed at position 0 and selected; saveResult maps it to
            // N/A for bit_depth.
            depths.add(0, getString(AvcStrings.avc_no_change));
            bitDepthSpinner.setAdapter(new ArrayAdapter<>(
                    this, ResourceLayouts.avc_spinner_item, android.R.id.text1, depths));
            bitDepthSpinner.setSelection(0);
        } else {
            /* ── Lossy path ──────────────────────────────────────────────── */
            lossyBitrateContainer.setVisibility(View.VISIBLE);
            bitDepthContainer.setVisibility(View.GONE);

            // Use the bitrate mode from the intent if supported, else CBR
            List<String> modes = AudioCodecTables.bitrateModesFor(fmt);
            // The mode from the intent is used only if the codec lists it (compared lowercased and
            // trimmed). Any other value, including "cbr", leaves CBR as the default.
            String bitrateModeArg = getIntent().getStringExtra("ARG_BITRATE_MODE");

            int defaultRadioId = cbrRadio.getId();
            if (!TextUtils.isEmpty(bitrateModeArg) && modes.contains(bitrateModeArg.toLowerCase().trim())) {
                if ("vbr".equalsIgnoreCase(bitrateModeArg)) {
                    defaultRadioId = vbrRadio.getId();
                }
            }
            // The VBR radio is hidden for codecs that do not list "vbr", which leaves CBR as the
            // only choice.
            if (null != modes && modes.contains("vbr")) {
                vbrRadio.setVisibility(View.VISIBLE);
            } else {
                vbrRadio.setVisibility(View.GONE);
            }

            if (defaultRadioId == bitrateModeGroup.getCheckedRadioButtonId()) {
                // .check will not fire the listener if
                // we selecting the already selected item
                updateBitrateOptions();
            } else {
                bitrateModeGroup.check(defaultRadioId); // → listener → updateBitrateOptions()
            }
        }

        // "No change" is prepended so the user can opt to leave sample rate
        // untouched during export.
        List<String> rates = AudioCodecTables.sampleRatesFor(fmt);
        if (null == rates) {
            rates = new ArrayList<>();
        }
        // Selecting index 0 resets the rate each time the codec changes; saveResult turns that
        // entry into N/A.
        rates.add(0, getString(AvcStrings.avc_no_change));
        sampleRateSpinner.setAdapter(new ArrayAdapter<>(
                this, ResourceLayouts.avc_spinner_item, android.R.id.text1, rates));
        sampleRateSpinner.setSelection(0);

        List<String> channels = AudioCodecTables.channelLayoutsFor(fmt);
        if (null == channels) {
            channels = new ArrayList<>();
        }
        // Because "no change" comes first, saveResult sends channels as -1 unless "mono" or
        // "stereo" is picked.
        channels.add(0, getString(AvcStrings.avc_no_change));
        audioChannelsSpinner.setAdapter(new ArrayAdapter<>(
                this, ResourceLayouts.avc_spinner_item, android.R.id.text1, channels));
        audioChannelsSpinner.setSelection(0);
    }

    // ── Save result ───────────────────────────────────────────────────────────

    /**
     * Build the JSON result from the current UI state and return it to the
     * caller as an activity result.
     */
    private void saveResult() {
        // Every exit from this method finishes the activity, except a rejected frame rate. That
        // case only shows a toast, so the user can correct the value.
        JSONObject result = new JSONObject();
        try {
            // is_video is true only for mediaType 1. For video, video_info is written once the
            // frame rate passes; audio_info is written for audio, and for video only while the
            // audio box is checked.
            result.put("is_video", mediaType == 1);

            /* ── Video block ──────────────────────────────────────────────── */
            if (mediaType == 1) {
                String format    = (String) videoFormatSpinner.getSelectedItem();
                String codecRaw  = VideoCodecTables.toEncoderName((String) videoCodecSpinner.getSelectedItem());
                boolean hasAudio = audioCheck.isChecked();
                String scale     = "N/A";

                String selectedFrameSize = (String) frameSizeSpinner.getSelectedItem();
                // Frame size gives N/A for "no change". "current" takes the first token of
                // ARG_ORIGINAL_VIDEO_FRAME_SIZE, lowercased. Any other entry takes its own first
                // token, so "1280x720 (HD)" becomes "1280x720".
                if (!getString(AvcStrings.avc_no_change).equalsIgnoreCase(selectedFrameSize)) {
                    if (getString(AvcStrings.avc_current).equalsIgnoreCase(selectedFrameSize)) {
                        String targetSize = getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_SIZE");
                        scale = targetSize.toLowerCase().split(" ")[0];
                    } else {
                        scale = selectedFrameSize.split(" ")[0];
                    }
                    scale = scale.trim();
                }

                // Maps the spinner position straight onto the enum, so the avc_quality_modes array
                // must list its entries in the same order as QualityLevel.
                String quality   = QualityLevel.values()[videoQualitySpinner.getSelectedItemPosition()].toString();

                // The frame rate is accepted only as a number from 1 to 30 inclusive. "24" and
                // "29.97" pass; "0.5", "31" and "abc" show the range hint and keep the screen
                // open. frame_rate receives the raw trimmed text, not the parsed float.
                String fpsStr    = frameRateEdit.getText().toString().trim();
                try {
                    float fps = Float.parseFloat(fpsStr);
                    if (fps < 1 || fps > 30) {
                        showToast(getString(AvcStrings.avc_frame_rate_hint,
                                AvConfigHelper.minFpsLabel, AvConfigHelper.maxFpsLabel));
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast(getString(AvcStrings.avc_frame_rate_hint,
                            AvConfigHelper.minFpsLabel, AvConfigHelper.maxFpsLabel));
                    return;
                }

                String rotation  = (String) rotationSpinner.getSelectedItem();
                // A label such as "90° ..." becomes "90": the first space-separated token with the
                // degree sign removed. "no change" becomes N/A.
                rotation = getString(AvcStrings.avc_no_change).equals(rotation) ? "N/A" : rotation.split(" ")[0].replace("°", "").trim();

                JSONObject videoInfo = new JSONObject();
                videoInfo.put("format",      format);
                videoInfo.put("codec",       codecRaw);
                videoInfo.put("has_audio",   hasAudio);
                videoInfo.put("quality",     quality);
                videoInfo.put("frame_rate",  fpsStr);
                videoInfo.put("rotation",    rotation);
                videoInfo.put("scale",       scale);
                result.put("video_info", videoInfo);
            }

            /* ── Audio block — present only when audio is included ─────────  */
            if (mediaType == 2 || (mediaType == 1 && audioCheck.isChecked())) {
                // Each audio block carries the displayed format name plus the encoder name looked
                // up from AudioCodecTables.
                String audioFormat = (String) audioCodecSpinner.getSelectedItem();

                boolean isLossless = AudioCodecTables.isLossless(audioFormat);

                String codecRaw   = AudioCodecTables.encoderFor(audioFormat);

                // Only emit a sample rate if the user actually chose one
                String sampleRate = "N/A";
                String audioRate  = (String) sampleRateSpinner.getSelectedItem();
                if (!getString(AvcStrings.avc_no_change).equals(audioRate)) {
                    // Keeps only the first token, so "44100 Hz" gives "44100".
                    sampleRate = audioRate.split(" ")[0].trim();
                }

                // channel count
                int channels = -1;
                String ch = (String) audioChannelsSpinner.getSelectedItem();
                // Any other entry leaves channels at -1, including "no change" and any layout
                // besides mono and stereo.
                if ("mono".equals(ch))      channels = 1;
                else if ("stereo".equals(ch)) channels = 2;
                // otherwise -1

                JSONObject audioInfo = new JSONObject();
                audioInfo.put("is_lossless", isLossless);
                audioInfo.put("codec",       codecRaw);
                audioInfo.put("format",      audioFormat);
                if (isLossless) {
                    // Bit depth is written only for lossless codecs. "no change" becomes N/A;
                    // otherwise the first token is kept, so "24 bit" gives "24".
                    String bitDepth = bitDepthSpinner.getSelectedItem().toString().trim();
                    if (getString(AvcStrings.avc_no_change).equalsIgnoreCase(bitDepth)) {
                        bitDepth = "N/A";
                    } else {
                        bitDepth = bitDepth.split(" ")[0].trim();
                    }
                    audioInfo.put("bit_depth",   bitDepth);
                } else {
                    // The mode comes from the checked radio, so a hidden VBR radio means CBR
                    // output. VBR writes bitrate_mode "VBR" and the first token of the quality
                    // entry. CBR writes "CBR" and the bitrate with spaces removed and "kbps"
                    // shortened, so "128 kbps" becomes "128k".
                    if (bitrateModeGroup.getCheckedRadioButtonId() == AudioVideoIds.vbr_mode_radio) {
                        String quality = (String) audioBitrateSpinner.getSelectedItem();
                        if (getString(AvcStrings.avc_no_change).equals(quality)) {
                            quality = "N/A";
                        } else {
                            quality = quality.split(" ")[0];
                        }
                        audioInfo.put("bitrate_mode", "vbr".toUpperCase());
                        audioInfo.put("quality",  quality);
                    } else {
                        String bitrate = (String) audioBitrateSpinner.getSelectedItem();
                        if (getString(AvcStrings.avc_no_change).equals(bitrate)) {
                            bitrate = "N/A";
                        } else {
                            bitrate = bitrate.replace(" ", "").replace("kbps", "k");
                        }
                        audioInfo.put("bitrate_mode", "cbr".toUpperCase());
                        audioInfo.put("bitrate",   bitrate);
                    }
                }
                audioInfo.put("sample_rate", sampleRate);
                audioInfo.put("channels",    channels);
                result.put("audio_info", audioInfo);
            }

        } catch (JSONException e) {
            // A JSON failure returns RESULT_CANCELED instead of a partial result.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Intent returnIntent = new Intent();
        // Pass the JSON string as the data URI — the caller parses it from there.
        returnIntent.setData(Uri.parse(result.toString()));
        // RESULT_OK is set only here; every other way out keeps the RESULT_CANCELED set in
        // onCreate or by the cancel button.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Shows a short toast centred on the screen; null or empty messages are ignored.
     */
    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) return;
        Toast mToastToShow = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        mToastToShow.setGravity(Gravity.CENTER, 0, 0);
        mToastToShow.show();
    }

    // ── Video settings ───────────────────────────────────────────────────────

    private void initVideoViews() {
        // Binds the video pickers and wires their chain: a container change calls
        // updateVideoCodecs, and a codec change calls updateVideoOptions.
        videoSettingsView        = findViewById(AudioVideoIds.video_settings);
        videoFormatSpinner       = findViewById(AudioVideoIds.video_format_spinner);
        videoFormatValueText     = findViewById(AudioVideoIds.txt_video_format_value);
        videoCodecSpinner        = findViewById(AudioVideoIds.video_codec_spinner);
        frameSizeSpinner         = findViewById(AudioVideoIds.frame_size_spinner);
        frameRateEdit            = findViewById(AudioVideoIds.video_frame_rate_edit);
        rotationSpinner          = findViewById(AudioVideoIds.video_rotation_spinner);
        videoQualitySpinner      = findViewById(AudioVideoIds.video_quality_spinner);

        // Reset the frame-rate input as the user types when it is out of range
        // or not a number.
        frameRateEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int st, int c, int a) { }

            // Runs on every edit. An empty field is left alone, but text that does not parse, or
            // falls outside 1 to 30, is replaced by AvConfigHelper.maxFpsLabel, so typing "45"
            // resets the field. The setText call fires this watcher again with the replacement, so
            // maxFpsLabel must itself parse to a value from 1 to 30 for the re-entry to stop.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String r = s.toString();
                if (TextUtils.isEmpty(r)) return;
                try {
                    float f = Float.parseFloat(r);
                    if (f < 1 || f > 30) {
                        frameRateEdit.setText(AvConfigHelper.maxFpsLabel);
                    }
                } catch (NumberFormatException e) {
                    frameRateEdit.setText(AvConfigHelper.maxFpsLabel);
                }
            }
        });

        videoFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateVideoCodecs();
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Change frame-size when the selection in the spinner is changed
        frameSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                onFrameSizeChanged();
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        videoCodecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateVideoOptions();
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Only a video export hides the container picker when the format is locked; the label
        // shows the container that updateVideoCodecs sets.
        if (mediaType == 1 && !formatEditable) {
            videoFormatSpinner.setVisibility(View.GONE);
            videoFormatValueText.setVisibility(View.VISIBLE);
        } else {
            videoFormatSpinner.setVisibility(View.VISIBLE);
            videoFormatValueText.setVisibility(View.GONE);
        }

        // Edit mode keeps every video picker visible and hides the matching read-only value
        // labels.
        videoCodecSpinner.setVisibility(View.VISIBLE);
        frameSizeSpinner.setVisibility(View.VISIBLE);
        findViewById(AudioVideoIds.video_quality_config).setVisibility(View.VISIBLE);
        findViewById(AudioVideoIds.frame_rate_settings).setVisibility(View.VISIBLE);
        rotationSpinner.setVisibility(View.VISIBLE);

        findViewById(AudioVideoIds.txt_video_codec_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_frame_size_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_video_quality_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_video_frame_rate_value).setVisibility(View.GONE);
        findViewById(AudioVideoIds.txt_video_rotation_value).setVisibility(View.GONE);
    }

    private void onFrameSizeChanged() {
    }

    /**
     * Fills the container picker, the quality picker and the frame-rate field from the intent,
     * then builds the pickers that depend on the codec.
     */
    private void loadVideoSettings() {
        Bundle arguments = (getIntent().getExtras() != null)
                ? getIntent().getExtras() : new Bundle();

        String quality = arguments.getString("ARG_VIDEO_QUALITY");
        if (null == quality) {
            quality = "";
        }

        // ARG_VIDEO_QUALITY is matched case-insensitively against QualityLevel names. A missing or
        // unknown value falls back to HIGH, including the empty string used for null.
        try {
            quality = QualityLevel.valueOf(quality.toUpperCase().trim()).toString();
        } catch (IllegalArgumentException e) {
            quality = QualityLevel.HIGH.toString();
        }

        String defaultFormat =  arguments.getString("ARG_VIDEO_FORMAT");

        List<String> formats = VideoCodecTables.getContainers();
        int fmtPos = 0;
        if (!TextUtils.isEmpty(defaultFormat)) {
            // Unlike the codec lookups, the container extra must match a list entry exactly;
            // otherwise the first container is used.
            fmtPos = (formats.indexOf(defaultFormat) != -1) ? formats.indexOf(defaultFormat) : 0;
        }

        videoFormatSpinner.setAdapter(new ArrayAdapter<>(this,
                ResourceLayouts.avc_spinner_item, android.R.id.text1, formats));
        videoFormatSpinner.setSelection(fmtPos);

        videoQualitySpinner.setAdapter(new ArrayAdapter<>(this,
                ResourceLayouts.avc_spinner_item,
                android.R.id.text1,
                getResources().getStringArray(AvcConstants.avc_quality_modes)));
        // The enum ordinal picks the spinner row, mirroring the position-to-enum mapping in
        // saveResult.
        videoQualitySpinner.setSelection(QualityLevel.valueOf(quality).ordinal());

        // Only the first token of the resolved frame rate is shown, so a value like "30 fps"
        // appears as "30".
        String frameRate = AvConfigHelper.resolveFrameRate(getIntent().getStringExtra("ARG_VIDEO_FRAME_RATE")).split(" ")[0];
        frameRateEdit.setText(frameRate);
        frameRateEdit.clearFocus();

        // Called directly rather than waiting for the spinners' selection callbacks, so the
        // dependent pickers are filled before onCreate goes on to populateAudioCodecs.
        updateVideoCodecs();
        updateVideoOptions();
        onFrameSizeChanged();
    }

    /**
     * Rebuilds the bitrate picker for the checked mode. CBR lists bitrates; VBR lists quality
     * levels and relabels the row. Nothing happens while no radio is checked (id -1).
     */
    private void updateBitrateOptions() {
        int modeId = bitrateModeGroup.getCheckedRadioButtonId();
        if (modeId == -1) return;

        String fmt = (String) audioCodecSpinner.getSelectedItem();
        List<String> options;
        if (modeId == AudioVideoIds.cbr_mode_radio) {
            options = AudioCodecTables.bitratesFor(fmt);
            ((TextView) findViewById(AudioVideoIds.audio_bitrate_txt)).setText(getString(AvcStrings.avc_audio_bitrate));
        } else {
            options = AudioCodecTables.vbrQualitiesFor(fmt);
            ((TextView) findViewById(AudioVideoIds.audio_bitrate_txt)).setText(getString(AvcStrings.avc_audio_quality));
        }
        if (null == options) {
            options = new ArrayList<>();
        }

        TextView qualityHint = (TextView) findViewById(AudioVideoIds.audio_quality_hint);
        // The range hint is shown only in VBR mode with at least two entries, and quotes the first
        // and last entries of the table list. In CBR mode it is cleared.
        qualityHint.setText((modeId == AudioVideoIds.cbr_mode_radio || options.size() < 2) ? null :
                getString(AvcStrings.avc_audio_quality_hint, options.get(0), options.get(options.size() - 1)));

        audioBitrateSpinner.setAdapter(new ArrayAdapter<>(
                this, ResourceLayouts.avc_spinner_item, android.R.id.text1, options));

        // Inserted into the list the adapter already holds, so "no change" becomes entry 0 and is
        // selected. It is added after the hint, so the hint quotes only table entries.
        options.add(0, getString(AvcStrings.avc_no_change));
        audioBitrateSpinner.setSelection(0);
    }

    /**
     * Runs when the video codec changes. It rebuilds frame sizes and rotations for that codec,
     * then the audio codec list, because the allowed audio codecs depend on both container and
     * video codec.
     */
    private void updateVideoOptions() {
        String videoFmt  = (String) videoCodecSpinner.getSelectedItem();

        List<String> frameSizes = getFrameSizeOptions(videoFmt);
        if (null == frameSizes) {
            frameSizes = new ArrayList<>();
        }
        frameSizeSpinner.setAdapter(new ArrayAdapter<>(this,
                ResourceLayouts.avc_spinner_item, android.R.id.text1, frameSizes));
        frameSizeSpinner.setSelection(0);

        List<String> rotations;
        // h.263 offers only 0° and 180° and no "no change" entry, so saveResult writes the first
        // token of the chosen rotation label there rather than N/A.
        if ("h.263".equalsIgnoreCase(videoFmt)) {
            rotations = new ArrayList<>(Arrays.asList(
                    AvConfigHelper.formatRotation(this, 0) + " (" + getString(AvcStrings.avc_no_rotation) + ")",
                    AvConfigHelper.formatRotation(this, 180)
            ));
        } else {
            rotations = new ArrayList<>(Arrays.asList(
                    getString(AvcStrings.avc_no_change),
                    AvConfigHelper.formatRotation(this, 0) + " (" + getString(AvcStrings.avc_no_rotation) + ")",
                    AvConfigHelper.formatRotation(this, 90),
                    AvConfigHelper.formatRotation(this, 180),
                    AvConfigHelper.formatRotation(this, 270)
            ));
        }
        rotationSpinner.setAdapter(new ArrayAdapter<>(this,
                ResourceLayouts.avc_spinner_item,
                android.R.id.text1, rotations));
        rotationSpinner.setSelection(0);

        populateAudioCodecs();
    }

    /**
     * Runs when the container changes. It updates the locked-format label and rebuilds the video
     * codec list, preselecting ARG_VIDEO_CODEC as resolved by AvConfigHelper.resolveCodec for this
     * container (matched lowercased and trimmed). It then rebuilds frame sizes and audio codecs
     * for the new pair.
     */
    private void updateVideoCodecs() {
        String container = (String) videoFormatSpinner.getSelectedItem();
        videoFormatValueText.setText(container);

        List<String> codecs = VideoCodecTables.videoCodecsFor(container);
        if (null == codecs) {
            codecs = new ArrayList<>();
        }

        int selectIndex = codecs.indexOf(AvConfigHelper.resolveCodec(container,
                getIntent().getStringExtra("ARG_VIDEO_CODEC")).toLowerCase().trim());

        // First item in list order
        if (selectIndex < 0) {
            selectIndex = 0;
        }
        videoCodecSpinner.setAdapter(new ArrayAdapter<>(
                this, ResourceLayouts.avc_spinner_item, android.R.id.text1, codecs));
        videoCodecSpinner.setSelection(selectIndex);

        // Reads the codec selected just above, so the frame sizes match it; updateVideoOptions
        // rebuilds them again whenever the codec changes.
        List<String> frameSizes = getFrameSizeOptions((String) videoCodecSpinner.getSelectedItem());
        if (null == frameSizes) {
            frameSizes = new ArrayList<>();
        }
        frameSizeSpinner.setAdapter(new ArrayAdapter<>(this,
                ResourceLayouts.avc_spinner_item, android.R.id.text1, frameSizes));
        frameSizeSpinner.setSelection(0);

        // Resets the audio picker to the first compatible codec; populateAudioCodecs, run from
        // updateVideoOptions, reapplies ARG_AUDIO_FORMAT.
        List<String> audioFormats = VideoCodecTables.getAudioCodecs(container, (String) videoCodecSpinner.getSelectedItem());
        if (null == audioFormats) {
            audioFormats = new ArrayList<>();
        }
        audioCodecSpinner.setAdapter(new ArrayAdapter<>(this,
                ResourceLayouts.avc_spinner_item, android.R.id.text1, audioFormats));
        audioCodecSpinner.setSelection(0);
    }

    /**
     * Builds the frame-size entries for a codec from VideoCodecTables, oriented like the original
     * video, with "no change" first in every case. When the original size is known and its aspect
     * ratio differs from 16:9, each table size is followed by a copy rescaled to the original
     * ratio, and the original-size label is placed second.
     */
    private List<String> getFrameSizeOptions(String videoCodec) {
        if (videoCodec == null) videoCodec = "";
        videoCodec = VideoCodecTables.normalizeCodec(videoCodec);

        List<String> targetList = new ArrayList<String>(VideoCodecTables
                .buildResolutions(videoCodec, AvConfigHelper.getOrientation(getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_SIZE"))));

        // h.263 keeps the plain table sizes and gets no original-size entry.
        if ("h.263".equalsIgnoreCase(videoCodec)) {
            targetList.add(0, getString(AvcStrings.avc_no_change));
            return targetList;
        }

        /* If edit mode there should be main size */
        String targetSize = getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_SIZE");
        if (TextUtils.isEmpty(targetSize)) {
            targetList.add(0, getString(AvcStrings.avc_no_change));
            return targetList;
        }

        if (null == AvConfigHelper.parseResolution(targetSize)) {
            targetList.add(0, getString(AvcStrings.avc_no_change));
            return targetList;
        }

        /* Calculate main size resolution */
        Point mainPoint = AvConfigHelper.parseResolution(
                AvConfigHelper.resolveFrameSize(targetSize, (String) videoCodecSpinner.getSelectedItem()));
        if (null == mainPoint) {
            targetList.add(0, getString(AvcStrings.avc_no_change));
            return targetList;
        }
        double AR = (double) Math.max(mainPoint.x, mainPoint.y) / (double) Math.min(mainPoint.x, mainPoint.y);
        double TARGET_AR = 1.777777778;
        // Ratios are compared after rounding to two decimals, so 1280x720 (1.777…) and 1366x768
        // (1.778…) both count as 16:9. In that case the list is returned unscaled, with the
        // original size as entry 1.
        if (String.format(Locale.US, "%.2f", TARGET_AR).equals(String.format(Locale.US, "%.2f", AR))) {
            targetList.add(0, getString(AvcStrings.avc_no_change));
            targetList.add(1, String.format(Locale.US, getString(AvcStrings.avc_main_frame_size), mainPoint.x, mainPoint.y));
            return targetList;
        }

        /* Main size and aspect ratio modify each size to Preserve AR and add new current size */
        List<String> newList = new ArrayList<String>();
        VideoCodecTables.Orientation orientation;
        int tmpWidth, tmpHeight;
        for (String size : targetList) {
            size = AvConfigHelper.resolveFrameSize(size, (String) videoCodecSpinner.getSelectedItem());
            Point point = AvConfigHelper.parseResolution(size);
            if (null == point) {
                continue;
            }
            orientation = AvConfigHelper.getOrientation(size);

            // Portrait sizes keep their width and stretch the height by AR; other sizes keep their
            // height and widen by AR. With a 600x400 original (AR 1.5), a landscape 1920x1080
            // entry becomes 1620x1080.
            if (orientation == VideoCodecTables.Orientation.PORTRAIT) {
                tmpWidth = point.x;
                tmpHeight = (int) ((double) tmpWidth * AR);
            } else {
                tmpHeight = point.y;
                tmpWidth = (int) ((double) tmpHeight * AR);
            }

            // Odd dimensions are rounded down for h.264: a height of 361 with AR 1.5 gives a width
            // of 541, stored as 540.
            if ("h.264".equalsIgnoreCase(videoCodec)) {
                if (tmpWidth % 2 != 0) {
                    tmpWidth = (tmpWidth / 2) * 2;
                }
                if (tmpHeight % 2 != 0) {
                    tmpHeight = (tmpHeight / 2) * 2;
                }
            }
            newList.add(String.format(Locale.US, "%dx%d", tmpWidth, tmpHeight));
        }

        /* Insert the new list into the old one */
        List<String> tmpList = new ArrayList<String>();

        // Each table size is followed by its rescaled copy from the same index, for example
        // 1920x1080, 1620x1080, 1280x720, 1080x720.
        for (int index = 0; index < targetList.size(); index++) {
            tmpList.add(targetList.get(index));
            tmpList.add(newList.get(index));
        }

        targetList = tmpList;

        /* Add the original size */
        targetList.add(0, getString(AvcStrings.avc_no_change));
        targetSize = String.format(Locale.US, getString(AvcStrings.avc_main_frame_size), mainPoint.x, mainPoint.y);
        targetList.add(1, targetSize);

        return targetList;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setResult(RESULT_CANCELED) is set up front, so back, up and cancel all report a cancel;
        // only saveResult replaces it.
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.avc_media_config);

        if (getToolbarActionBar() != null) getToolbarActionBar().setDisplayHomeAsUpEnabled(true);
        setResult(RESULT_CANCELED);

        Bundle arguments = (getIntent().getExtras() != null)
                ? getIntent().getExtras() : new Bundle();

        // These flags must be read before initVideoViews and initAudioViews, which branch on them.
        // A missing ARG_MEDIA_TYPE reads as 0 and follows the non-video branches.
        formatEditable = arguments.getBoolean("ARG_FORMAT_EDITABLE", true);
        mediaType      = arguments.getInt("ARG_MEDIA_TYPE");
        canHaveAudio   = arguments.getBoolean("ARG_VIDEO_Can_HAS_AUDIO", true);

        findViewById(AudioVideoIds.done_action).setOnClickListener(v -> saveResult());
        findViewById(AudioVideoIds.cancel_action).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        initVideoViews();
        initAudioViews();

        findViewById(AudioVideoIds.edit_action).setVisibility(View.GONE);
        findViewById(AudioVideoIds.edit_divider).setVisibility(View.GONE);

        // For video, loadVideoSettings must run before populateAudioCodecs, which reads the
        // selected container and video codec.
        if (mediaType == 1) {
            setToolbarTitle(getString(AvcStrings.avc_edit_video_settings_title));
            // Video without audio: hide the audio container
            if (!getIntent().getBooleanExtra("ARG_VIDEO_HAS_AUDIO", true))
                audioSettingsContainer.setVisibility(View.GONE);
            else
                audioSettingsContainer.setVisibility(View.VISIBLE);
            loadVideoSettings();
            populateAudioCodecs();
        } else {
            // Audio
            setToolbarTitle(getString(AvcStrings.avc_edit_audio_settings_title));
            // Audio exports hide the whole video section and show the audio settings.
            populateAudioCodecs();
            audioSettingsContainer.setVisibility(View.VISIBLE);
            videoSettingsView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes with the RESULT_CANCELED set in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
