/*
 * Extracts the audio track from a video picked through the launching intent and hands an ffmpeg
 * command to the shared conversion launcher. onCreate registers the listeners and then loads the
 * file, whose metadata arrives asynchronously and fills mediaInfo, codecArgs and the copy option
 * in setupAfterLoad. The user picks one codec across three radio groups that behave as one, and
 * can adjust the trim range and the encoder settings in other activities whose results return
 * through onActivityResult. Extract opens a save dialog, and its callback builds the command from
 * selectedCodecId, the trim range and that codec's argument map.
 */
package com.galvolix.AVbox.activity.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.activity.ConvertLauncherActivity;
import com.galvolix.audiovideoconfig.AVConfigActivity;
import com.galvolix.audiovideoconfig.AvConfigHelper;
import com.galvolix.envideoview.EnVideoView;
import com.galvolix.savefiledialog.ExportFileDialog;
import com.galvolix.savefiledialog.ExportInfo;
import com.galvolix.videotrimmer.VidTrimmer;

import java.util.HashMap;
import java.util.Map;

import app.model.MediaInfo;
import app.storage.StoragePaths;
import app.util.AppUtils;
import app.util.ThrottledClickListener;
import app.media.core.ffmpeg.CommandChain;
import media.editor.core.util.ThumbnailLoader;
import media.editor.core.util.FileUtils;

public class AudioExtractor extends ConvertLauncherActivity {

    /**
     * Changed at runtime: the copy_codec value is rewritten per loaded file. Its key set decides
     * which codecs get entries in codecArgs.
     */
    private Map<Integer, String> codecExtensions = new HashMap<Integer, String>() {{
        // This entry is only a placeholder: once the file is probed, refreshCopyCodecOption
        // replaces it with the container matching the source codec.
        put(R.id.copy_codec, "m4a");
        put(R.id.mp3_codec, "mp3");
        put(R.id.m4a_codec, "m4a");
        put(R.id.ogg_codec, "ogg");
        put(R.id.flac_codec, "flac");
        put(R.id.wav_codec, "wav");
        put(R.id.amr_codec, "amr");
        put(R.id.threeGP_codec, "3gp");
    }};

    EnVideoView mEnVideoView;
    RadioGroup mMainCodecGroup;
    RadioGroup mFirstCodecGroup;
    RadioGroup mSecondCodecGroup;
    /**
     * Keyed by radio button id, and every value is a mutable map of encoder settings.
     * buildCodecArgs rebuilds the whole array, so any edits merged in from the settings screen
     * only last until it runs again.
     */
    SparseArray<Map<String, String>> codecArgs = new SparseArray<>();
    Button mBtnChangeSettings;

    /**
     * Holds the id of whichever radio button is checked, across all three groups; both the codec
     * arguments and the file extension are looked up by it.
     */
    private int selectedCodecId;
    private MediaInfo mediaInfo;
    private ProgressDialog progressDialog;
    /**
     * Raised while one group listener clears the other groups, so the listener callbacks this
     * triggers do not overwrite selectedCodecId.
     */
    private boolean updatingCodecGroups;
    /**
     * Playback position in milliseconds that is sought to on resume and after prepare; the code
     * keeps it at 200 or more whenever the video is longer than that.
     */
    private int resumePosition;
    /**
     * Makes sure the automatic trim click in onPrepared runs only on the first prepare, not on
     * later re-prepares.
     */
    private boolean initialPlaybackStarted = false;

    private void pausePlayback() {
        mEnVideoView.pause();
    }

    /**
     * Needs mediaInfo to be loaded. An "AAC LC" stream gives "m4a", so the copy option is labelled
     * with m4a and selected. An unmatched codec such as "opus" gives "", which hides the copy
     * option and selects mp3 instead.
     */
    private void refreshCopyCodecOption() {
        String audioEx = toAudioExtension(mediaInfo.getAudioCodec().toLowerCase().trim());
        ((RadioButton) findViewById(R.id.copy_codec)).setText(getString(R.string.extract_audio_fast, audioEx));
        codecExtensions.put(R.id.copy_codec, audioEx);
        boolean show = !TextUtils.isEmpty(audioEx);
        findViewById(R.id.copy_codec).setVisibility(!show ? View.GONE : View.VISIBLE);
        selectedCodecId = !show ? R.id.mp3_codec : R.id.copy_codec;
        mMainCodecGroup.check(selectedCodecId);
        updateSettingsButton();
    }

    /**
     * When the copy option is chosen, the stream is passed through unchanged; any other codec gets
     * the encoder options from its codecArgs map. With a trim of 5000 to 12500 ms, the command
     * carries -ss 00:00:05.000 and -t 7.5. A start of 0 leaves out -ss entirely.
     */
    private CommandChain buildFfmpegCommand(ExportInfo exportInfo) {
        boolean doCopy = selectedCodecId == R.id.copy_codec;

        long startTime = mEnVideoView.getStartPosition();
        long stopTime = mEnVideoView.getEndPosition();
        long duration = stopTime - startTime;

        CommandChain.Builder cmdBuilder = new CommandChain.Builder();
        cmdBuilder.addDefaults();
        cmdBuilder.addOption("-i", mediaInfo.getPath());
        // Tells ffmpeg to drop the video stream, so the output holds audio only.
        cmdBuilder.addArgument("-vn");
        if (startTime > 0) {
            cmdBuilder.addOption("-ss", AppUtils.formatLocalTime("HH:mm:ss.SSS", startTime));
        }

        if (doCopy) {
            cmdBuilder.addOption("-acodec", "copy");
        } else {
            addCodecArgs(cmdBuilder);
        }

        cmdBuilder.addOption("-t", "" + (duration / 1000.0d));
        cmdBuilder.addHeader(exportInfo.title, exportInfo.artist, exportInfo.album);
        cmdBuilder.addOutput(exportInfo.path, true);

        return cmdBuilder.build();
    }

    /**
     * Adds audio encoding option to FFMPEG command
     *
     * @param builder Builder to apply option on
     */
    private void addCodecArgs(CommandChain.Builder builder) {
        if (builder == null) {
            builder = new CommandChain.Builder();
        }

        // Turns the selected codec's argument map into command options through the config helper,
        // so settings changed on the config screen reach the command.
        builder.addOption(AvConfigHelper.buildAudioOptions(codecArgs.get(selectedCodecId)));
    }

    private void startExtraction() {
        showSaveDialog();
    }

    /**
     * Creates the map bean which represents the encoder configuration, known as codec arguments
     */
    private void buildCodecArgs() {
        // The copy entry is built from the probed stream itself, while every other codec gets the
        // helper's default arguments for its extension.
        codecArgs.clear();
        for (Integer codecId : codecExtensions.keySet()) {
            Map<String, String> fileArgs;
            if (codecId == R.id.copy_codec) {
                fileArgs = new HashMap<>();
                fileArgs.put("ARG_BITRATE_MODE", "cbr");
                fileArgs.put("ARG_AUDIO_FORMAT", toAudioExtension(mediaInfo.getAudioCodec()));
                fileArgs.put("ARG_AUDIO_CODEC", mediaInfo.getAudioCodec());
                // Keeps only the number before the first space, so a value such as "128 kb/s"
                // becomes "128"; the sample rate below is trimmed the same way.
                String bitRate = mediaInfo.getAudioBitrate().split(" ")[0];
                if (TextUtils.isEmpty(bitRate)) {
                    bitRate = "";
                }
                fileArgs.put("ARG_BITRATE", bitRate);
                fileArgs.put("ARG_AUDIO_SAMPLE_RATE", mediaInfo.getAudioSampleRate().split(" ")[0]);
                fileArgs.put("ARG_AUDIO_CHANNEL", mediaInfo.getAudioChannels());
            } else {
                fileArgs = AvConfigHelper.putAudioArgs(codecExtensions.get(codecId), null);
            }

            codecArgs.put(codecId, fileArgs);
        }
    }

    /**
     * In case of an error, an error dialog is shown to the user. After dismiss, the activity
     * is finished.
     *
     * @param message The error sub-title, i.e. some specific details.
     */
    private void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(message);
        // Both pressing OK and any dismissal finish the activity, so the user never stays on a
        // screen that has no usable input.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AudioExtractor.this.finish();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AudioExtractor.this.finish();
            }
        });
        builder.setCancelable(true);
        Dialog alert = builder.create();
        // The dialog is not shown while the activity is already finishing.
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Starts extracting the audio from the video.
     *
     * @param exportInfo Information about the export; parameters needed for extraction
     */
    private void startProcessing(ExportInfo exportInfo) {
        // The progress title shows the upper-cased extension, for example "MP3". The trim duration
        // is passed along, presumably so the launcher can measure progress against it.
        launchConvert(buildFfmpegCommand(exportInfo), exportInfo.path,
                mEnVideoView.getTrimDuration(), getString(R.string.process_extract_audio_title,
                        codecExtensions.get(selectedCodecId).toUpperCase()));
    }

    /**
     * Using the audio codec, tries to find the audio file container which is appropriate.
     *
     * @param audioCodec Audio codec from metadata
     * @return Audio file extension
     */
    private String toAudioExtension(String audioCodec) {
        // Matching is by substring on the lower-cased, trimmed name, checked in order: "aac",
        // "mp4" or "m4a" come first, then mp3, ogg or vorbis, amr, pcm (giving wav) and flac. A
        // null, empty or unmatched codec returns "".
        if (TextUtils.isEmpty(audioCodec)) {
            return "";
        }
        audioCodec = audioCodec.toLowerCase().trim();
        String audioFormat = "";
        if (audioCodec.contains("aac") || audioCodec.contains("mp4") || audioCodec.contains("m4a")) {
            audioFormat = "m4a";
        } else if (audioCodec.contains("mp3")) {
            audioFormat = "mp3";
        } else if (audioCodec.contains("ogg") || audioCodec.contains("vorbis")) {
            audioFormat = "ogg";
        } else if (audioCodec.contains("amr")) {
            audioFormat = "amr";
        } else if (audioCodec.contains("pcm")) {
            audioFormat = "wav";
        } else if (audioCodec.contains("flac")) {
            audioFormat = "flac";
        }
        return audioFormat;
    }

    /**
     * Loads the metadata of the file which is being extracted from.
     *
     * @param data Input intent for the extractor activity.
     */
    private void loadInputFile(Intent data) {
        // A missing intent ends the screen at once with a short toast, since there is nothing to
        // extract from.
        if (data == null) {
            Toast.makeText(getApplicationContext(), R.string.invalid_video_path, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String fileName = FileUtils.getPathFromUri(this, data.getData());

        ThumbnailLoader.getFileInfoAsync(this, new ThumbnailLoader.ThumbnailCallback() {
            @Override
            public void onError() {
                showError(getResources().getQuantityString(R.plurals.read_file_error, 1));
            }

            @Override
            public void onSuccess(app.media.core.ffmpeg.MediaInfo... results) {
                // Only the first probe result is used. A failed probe or a file with no video gets
                // the generic read error, while a video without an audio stream gets its own
                // message.
                app.media.core.ffmpeg.MediaInfo probeInfo = results[0];
                // Check for errors
                if (probeInfo == null || !probeInfo.hasVideo()) {
                    showError(getResources().getQuantityString(R.plurals.read_file_error, 1));
                    return;
                }
                if (!probeInfo.hasAudio()) {
                    showError(getString(R.string.extact_audio_no_audio_stream));
                    return;
                }
                AudioExtractor.this.mediaInfo = MediaInfo.create(AudioExtractor.this, probeInfo);
                setupAfterLoad();
            }
        }, fileName);
    }

    /**
     * Makes the initial setup operations after the file metadata are loaded.
     */
    private void setupAfterLoad() {
        setToolbarTitle(mediaInfo.getTitle());
        // Order matters here: the argument maps must exist before refreshCopyCodecOption selects a
        // codec, and both need mediaInfo, which is set just before this call.
        buildCodecArgs();
        refreshCopyCodecOption();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progress_dialog_preparing_video));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        String uri = mediaInfo.getPath();
        if (TextUtils.isEmpty(uri)) {
            progressDialog.dismiss();
            finish();
        } else {
            // The trim range starts out covering the whole file, from 0 to its full duration in
            // milliseconds.
            mEnVideoView.initTrimRange((int) mediaInfo.getDuration(), 0, (int) mediaInfo.getDuration());
            if (!isFinishing()) {
                // The spinner cannot be cancelled by the user; it is dismissed by the prepared or
                // error listener once setVideoPath finishes or fails.
                progressDialog.show();
            }
            mEnVideoView.setVideoPath(uri);
        }
    }

    private void updateSettingsButton() {
        // Radio callbacks can fire before the file has loaded, so nothing is relabelled until
        // mediaInfo exists.
        if (mediaInfo == null) {
            return;
        }
        if (selectedCodecId == R.id.copy_codec) {
            mBtnChangeSettings.setText(getString(R.string.extract_audio_view_settings));
        } else {
            mBtnChangeSettings.setText(getString(R.string.change_video_settings));
        }
    }

    private void setupListeners() {
        findViewById(R.id.extract).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startExtraction();
            }
        });
        mBtnChangeSettings.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // For the copy option the config screen is opened with request code -1, which
                // matches no branch in onActivityResult, so its settings are only viewed and never
                // merged back. The arguments are sent as a fresh map, so the stored map is only
                // changed by a returned result.
                boolean doCopy = selectedCodecId == R.id.copy_codec;
                int requestCode = doCopy ? -1 : 3001;
                Map<String, String> argsMap = new HashMap<>();
                argsMap.putAll(codecArgs.get(selectedCodecId));
                AVConfigActivity.launch(AudioExtractor.this, 2, argsMap,
                        false, requestCode);
            }
        });
        mEnVideoView.addOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A video of 200 ms or less is sought to its start; any longer video is sought to
                // 200 ms.
                resumePosition = mEnVideoView.getTotalDuration() <= 200 ?
                        0 : 200;
                mEnVideoView.seekTo(resumePosition);
                if (!initialPlaybackStarted) {
                    mEnVideoView.performTrimClick();
                    initialPlaybackStarted = true;
                }
            }
        });
        mEnVideoView.addOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Returns true to report the error as handled, after the spinner has been
                // dismissed.
                return true;
            }
        });
        mEnVideoView.setOnTrimClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
                // Playback is paused first, and the current start and end positions are handed
                // over; the trimmer's result comes back under request code 3000.
                Intent launchIntent = VidTrimmer.createIntent(AudioExtractor.this, mediaInfo.getPath(),
                        mEnVideoView.getTotalDuration(), 1000,
                        -1, mEnVideoView.getStartPosition(),
                        mEnVideoView.getEndPosition(), getString(R.string.trim_view_video_btn_txt),
                        mediaInfo.getTitle());
                startActivityForResult(launchIntent, 3000);
            }
        });

        mMainCodecGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck on another group calls back into that group's listener with -1, and
                // that callback resets the flag to false before it returns. For this reason the
                // flag is raised again before the second clearCheck. If a user checks mp3 in the
                // main group, both other groups are cleared without their callbacks changing the
                // selection.
                if (checkedId != -1 && !updatingCodecGroups) {
                    updatingCodecGroups = true;
                    mFirstCodecGroup.clearCheck();

                    updatingCodecGroups = true;
                    mSecondCodecGroup.clearCheck();
                    selectedCodecId = checkedId;
                    updateSettingsButton();
                }
                updatingCodecGroups = false;
            }
        });

        mFirstCodecGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1 && !updatingCodecGroups) {
                    updatingCodecGroups = true;
                    mSecondCodecGroup.clearCheck();

                    updatingCodecGroups = true;
                    mMainCodecGroup.clearCheck();
                    selectedCodecId = checkedId;
                    updateSettingsButton();
                }
                updatingCodecGroups = false;
            }
        });

        mSecondCodecGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1 && !updatingCodecGroups) {
                    updatingCodecGroups = true;
                    mFirstCodecGroup.clearCheck();

                    updatingCodecGroups = true;
                    mMainCodecGroup.clearCheck();
                    selectedCodecId = checkedId;
                    updateSettingsButton();
                }
                updatingCodecGroups = false;
            }
        });

        // Default selection until the file loads; refreshCopyCodecOption later replaces both the
        // selection and the copy option's extension.
        selectedCodecId = R.id.copy_codec;
        codecExtensions.put(selectedCodecId, "m4a");

        ((RadioButton) findViewById(R.id.mp3_codec)).setText(codecExtensions.get(R.id.mp3_codec));
        ((RadioButton) findViewById(R.id.copy_codec)).setText(codecExtensions.get(selectedCodecId));
        findViewById(R.id.copy_codec).setVisibility(View.VISIBLE);
    }

    private void showSaveDialog() {
        // Builds the default name from the title, cut to 15 characters, or "AUD" when the title is
        // empty, followed by "-" and the current time in milliseconds. The extension comes from
        // the selected codec, so a copy from an AAC source offers .m4a.
        String timeStamp = "-" + System.currentTimeMillis();
        String inputName = mediaInfo.getTitle();
        int extPtr = inputName.lastIndexOf(timeStamp);
        if (extPtr >= 0) {
            inputName = inputName.substring(0, extPtr);
        }
        if (inputName.length() > 15) {
            inputName = inputName.substring(0, 15);
        }
        if (inputName.isEmpty()) {
            inputName = "AUD";
        }
        inputName += timeStamp;
        String fileExt = codecExtensions.get(selectedCodecId);
        String defaultDir = StoragePaths.EXTRACT_AUDIO_DIR;
        ExportFileDialog.show(getFragmentManager(), defaultDir, "video_extract_audio",
                inputName, fileExt, 0, new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExport(ExportInfo exportInfo) {
                        startProcessing(exportInfo);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a 3001 result, the parsed options are merged into the selected codec's stored map in
        // place, so the next command built uses them.
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK && data != null && data.getDataString() != null) {
                Map<String, String> encodingOptions = AvConfigHelper.parseMediaInfo(data.getDataString());
                if (encodingOptions != null && !encodingOptions.isEmpty()) {
                    codecArgs.get(selectedCodecId).putAll(encodingOptions);
                }
            }
        } else if (requestCode == 3000 && resultCode == RESULT_OK
                && data != null) {
            int start = data.getIntExtra("EXTRA_TRIM_START_POSITION", -1);
            int time = data.getIntExtra("EXTRA_TRIM_TIME", -1);
            // A trim result is only applied when the start is at least 0 and the length is at
            // least 1000 ms. For example, a start of 0 with a length of 5000 gives the range 0 to
            // 5000, with resume clamped to 200.
            if (start >= 0 && time >= 1000) {
                resumePosition = start < 200 ?
                        200 : start;
                mEnVideoView.restoreTrimRange(start, time + start);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_extractor);
        ButterKnife.bind(this);
        setTitle(R.string.audio_extractor_title);
        ((TextView) findViewById(R.id.txt_change_settings)).setText(R.string.audio_settings);
        // Listeners and the default selection are set before loading, because the asynchronous
        // load later overrides that selection and the prepared listener must already be registered
        // when setVideoPath runs.
        setupListeners();
        loadInputFile(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pausePlayback();
        mEnVideoView.stopPlayback();
        // Dismisses the spinner if it is still showing, since otherwise it would outlive the
        // activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        // Records where playback stopped so that onResume can seek back to it, never earlier than
        // 200 ms.
        resumePosition = mEnVideoView.getCurrentPosition();
        if (resumePosition < 200) {
            resumePosition = 200;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEnVideoView.seekTo(resumePosition);
    }

}
