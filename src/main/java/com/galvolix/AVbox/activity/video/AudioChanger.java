/*
 * Lets the user mute a video, replace its audio with a picked file, or mix a picked file over the
 * existing audio, then export the result through an ffmpeg command. onCreate wires the listeners
 * and reads the video from the launching intent asynchronously. Once that succeeds, videoSource is
 * set, the preview loads, and checking a mode runs setAudioMode, which seeds the shared params map
 * of output settings. Saving runs onSaveClicked, then saveFile, then ExportFileDialog, then
 * saveOutput, which builds the command from audioMode, audioSource, params and the trim range and
 * hands it to launchConvert. The trimmer, settings and audio-picker screens report back through
 * onActivityResult, which updates the trim range, params or audioSource.
 */
package com.galvolix.AVbox.activity.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.activity.ConvertLauncherActivity;
import com.galvolix.AVbox.dialog.AudioTrackVolume;
import com.galvolix.audiovideoconfig.AVConfigActivity;
import com.galvolix.audiovideoconfig.AvConfigHelper;
import com.galvolix.envideoview.EnVideoView;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.musicplayerdialog.PlayerDialogFragment;
import com.galvolix.savefiledialog.ExportFileDialog;
import com.galvolix.savefiledialog.ExportInfo;
import com.galvolix.videotrimmer.VidTrimmer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.model.MediaStats;
import app.storage.StoragePaths;
import app.util.AppUtils;
import app.util.ThrottledClickListener;
import app.media.core.ffmpeg.CommandChain;
import app.media.core.ffmpeg.MediaInfo;
import media.editor.core.util.ThumbnailLoader;
import media.editor.core.util.FileUtils;

public class AudioChanger extends ConvertLauncherActivity {

    TextView mTxtAudioFileName;
    EnVideoView mEnVideoView;
    RadioGroup mRadioGroup;
    LinearLayout mSelectAudio;
    LinearLayout mAudioVolumeControl;
    Button mChangeOutSettings;
    Button mBtnSelectAudio;
    Button mAudioVolumeControlBtn;
    LinearLayout mRepeatAudioToggle;
    CheckBox mRepeatAudioCheckBox;

    /**
     * Holds the checked radio id (R.id.mute, R.id.change_audio or R.id.mix_audio). It stays 0
     * until setAudioMode first runs.
     */
    private int audioMode;
    private MediaStats audioSource;
    private app.model.MediaInfo videoSource;
    private ProgressDialog progressDialog;
    private AudioTrackVolume volumeDialog;

    /**
     * Output settings keyed by names such as ARG_VIDEO_FORMAT. buildMediaArgs fills it on the
     * first setAudioMode call, and settings returned by AVConfigActivity are merged over it.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Playback position in ms that onResume seeks back to. onPause and the trim result keep it at
     * 200 or more.
     */
    private int startPosition;
    /**
     * Set once the user returns output settings. From then on mute mode re-encodes instead of
     * copying the video stream.
     */
    private boolean configChanged = false;

    /**
     * Request codes that onActivityResult uses to tell the trimmer, settings and audio-picker
     * results apart.
     */
    private static final int REQUEST_CODE_RESET_VIDEO = 4002;
    private static final int REQUEST_CODE_CHANGE_SETTINGS = 4000;
    private static final int REQUEST_CODE_SELECT_AUDIO = 4001;

    /**
     * Both tapping OK and any other dismissal finish the activity, so the screen cannot stay open
     * without a usable video.
     */
    private void showErrorAndFinish(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        builder.setCancelable(true);

        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void loadVideoPreview() {
        setToolbarTitle(videoSource.getTitle());

        // The mix option is hidden for silent videos because every mix filter reads the video's
        // own audio as [0:a].
        findViewById(R.id.mix_audio).setVisibility(videoSource.hasAudio() ? View.VISIBLE : View.GONE);
        mRadioGroup.check(R.id.change_audio);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progress_dialog_preparing_video));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The trim range starts out covering the whole video, from 0 to its duration.
        mEnVideoView.initTrimRange((int) videoSource.getDuration(), 0, (int) videoSource.getDuration());
        if (!isFinishing()) {
            // The dialog cannot be cancelled. It closes only from the prepared or error listener
            // set in setupListeners.
            progressDialog.show();
        }
        mEnVideoView.setVideoPath(videoSource.getPath());
    }

    /**
     * The decision uses the values read as the video and audio codecs plus the hasAudio flag. It
     * must stay in step with getOutputExtension, which picks the container from the same checks.
     */
    private boolean canCopyVideoCodec() {
        if (videoSource == null) return false;
        final String videoCodec = videoSource.getVideoCodec();
        final String audioCodec = videoSource.getAudioCodec();
        final boolean hasAudio = videoSource.hasAudio();
        if (TextUtils.isEmpty(videoCodec)) return false;
        // VP8/VP9 qualifies only when there is no audio or the audio is vorbis/ogg. For example,
        // vp9 with aac audio falls through every branch and returns false.
        if ((videoCodec.contains("vp8") || videoCodec.contains("vp9"))
                && (!hasAudio || audioCodec.contains("vorbis") || audioCodec.contains("ogg"))) {
            return true;
        } else if (videoCodec.contains("h263") && (!hasAudio || audioCodec.contains("amr"))) {
            return true;
        } else return videoCodec.contains("mpeg4")
                || videoCodec.contains("h264")
                || videoCodec.contains("h263");
    }


    /**
     * Builds the ffmpeg command that mutes the video, replaces its audio
     * or mixes a new audio track into it.
     */
    private CommandChain buildFfmpegCommand(ExportInfo info) {
        long startMs = mEnVideoView.getStartPosition();
        long durationMs = mEnVideoView.getEndPosition() - startMs;

        final CommandChain.Builder builder = new CommandChain.Builder();
        builder.addDefaults();
        // Placing -ss before -i seeks within the input. The trim start in ms is written as
        // HH:mm:ss.SSS.
        builder.addOption("-ss", AppUtils.formatLocalTime("HH:mm:ss.SSS", startMs));
        builder.addOption("-i", videoSource.getPath());

        if (audioMode == R.id.mute) {
            addMuteArgs(builder);
        } else {
            // Both replace and mix go through addAudioMixArgs. The flag only selects whether the
            // original audio is blended in.
            addAudioMixArgs(audioMode == R.id.mix_audio, builder);
        }

        // Duration in seconds, for example 12500 ms becomes 12.5. In the audio modes,
        // addAudioMixArgs has already added its own -t from the trim duration.
        builder.addOption("-t", "" + (durationMs / 1000.0d));
        builder.addHeader(info.title, info.artist, info.album);
        builder.addOutput(info.path, true);

        return builder.build();
    }

    private void addMuteArgs(CommandChain.Builder builder) {
        if (builder == null) builder = new CommandChain.Builder();
        // -an drops every audio stream from the output.
        builder.addArgument("-an");

        // The video is stream-copied only when its codec allows it and the user hasn't changed any
        // output settings. Otherwise it is re-encoded with the size and rotation filters and the
        // encoder options.
        if (canCopyVideoCodec() && !configChanged) {
            builder.addOption("-vcodec", "copy");
        } else {
            String rotation = params.get("ARG_VIDEO_ROTATION");
            // When the rotation is applied as a filter, the rotate tag is reset to 0 so players do
            // not rotate the already turned frames a second time.
            if (!TextUtils.isEmpty(getRotationFilter(rotation))) {
                builder.addOption("-metadata:s:v:0", "rotate=0");
            }
            String videoFilter = buildVideoFilter();
            if (!TextUtils.isEmpty(videoFilter)) {
                builder.addOption("-filter:v", videoFilter);
            }
            addVideoOptions(builder);
        }

    }

    /**
     * Input 0 is the video and the audio file is added as inputs 1 to count. For example, count 3
     * yields "[1:a][2:a][3:a]concat=n=3:v=0:a=1[a1];", which joins the copies into one stream
     * labelled [a1].
     */
    private void addAudioMixArgs(boolean mixAudio, CommandChain.Builder builder) {
        if (builder == null) builder = new CommandChain.Builder();
        long audioDuration = audioSource.getDuration();
        // A non-positive duration is treated as 100 so the division below never divides by zero.
        if (audioDuration <= 0) audioDuration = 100;
        final long trimDuration = mEnVideoView.getTrimDuration();
        // When repeating, the audio input is added enough times to cover the trimmed video
        final long reps = (trimDuration / audioDuration) + 1;
        // Without the repeat checkbox, the audio is always added exactly once. For example, a trim
        // duration of 25000 and an audio duration of 10000 give reps = 3.
        long count = reps >= 1 && mRepeatAudioCheckBox.isChecked() ? reps : 1;
        String anyAudioPlaceHolder = "";
        for (int i = 0; i < count; i++) {
            builder.addOption("-i", audioSource.getPath());
            anyAudioPlaceHolder += "[" + (i + 1) + ":a]";
        }
        String command = anyAudioPlaceHolder + "concat=n=" + count + ":v=0:a=1[a1];";

        if (!mixAudio) {
            // In replace mode, asplit=1 only relabels the joined audio as [a], the label that the
            // map option expects.
            command += "[a1]asplit=1[a]";
        } else {
            float mainAudioVolume;
            float addedAudioVolume;
            if (volumeDialog != null) {
                mainAudioVolume = volumeDialog.getMainVolume();
                addedAudioVolume = volumeDialog.getAddedVolume();
            } else {
                mainAudioVolume = 100;
                addedAudioVolume = 100;
            }
            // Dialog volumes are percentages, so 100 leaves a track unchanged and 50 becomes a
            // factor of 0.5.
            float mainVolumeFactor = mainAudioVolume / 100;
            float addedVolumeFactor = addedAudioVolume / 100;
            // A volume filter is inserted only for a track whose factor differs from 1.
            // duration=first makes the mix end with the video's own audio.
            if (mainVolumeFactor == 1 && addedVolumeFactor == 1) {
                command += "[0:a][a1]amix=inputs=2:duration=first[a]";
            } else if (mainVolumeFactor != 1 && addedVolumeFactor != 1) {
                command += "[0:a]volume=" + mainVolumeFactor + "[a2];";
                command += "[a1]volume=" + addedVolumeFactor + "[a3];[a2][a3]" +
                        "amix=inputs=2:" +
                        "duration=first[a]";
            } else if (mainVolumeFactor == 1) {
                command += "[a1]volume=" + addedVolumeFactor + "[a3];[0:a][a3]amix=inputs=2:duration=first[a]";
            } else {
                command += "[0:a]volume=" + mainVolumeFactor + "[a2];[a2][a1]amix=inputs=2:duration=first[a]";
            }
        }

        String rotation = params.get("ARG_VIDEO_ROTATION");
        if (!TextUtils.isEmpty(getRotationFilter(rotation))) {
            builder.addOption("-metadata:s:v:0", "rotate=0");
        }

        String videoFilter = buildVideoFilter();
        // When a video filter exists, it runs on [0:v] inside the same filter graph and its [v]
        // output is mapped. Otherwise the original video stream is mapped directly.
        builder.addOption("-filter_complex", !TextUtils.isEmpty(videoFilter) ? command + ";[0:v]" + videoFilter + "[v]" : command);
        builder.addOption("-map", TextUtils.isEmpty(videoFilter) ? "0:v" : "[v]");
        builder.addOption("-map", "[a]");

        addVideoOptions(builder);
        // The new audio is encoded with the audio options from params.
        addConfigArgs(builder);
        builder.addOption("-t", "" + (mEnVideoView.getTrimDuration() / 1000.0d));
    }

    /**
     * Returns an empty string when the size is unchanged and there is no rotation. Otherwise it
     * returns a comma-separated filter chain of pad, scale, setdar and setsar, followed by any
     * transpose.
     */
    private String buildVideoFilter() {
        String frameSize = params.get("ARG_VIDEO_FRAME_SIZE");
        String rotation = params.get("ARG_VIDEO_ROTATION");
        String filter = "";

        Point outputSize = AvConfigHelper.parseResolution(frameSize);
        Point videoSize = AvConfigHelper.parseResolution(videoSource.getResolution());
        // Padding and scaling are added only when a target size is set and differs from the source
        // size.
        if (outputSize != null && !outputSize.equals(videoSize)) {
            final int width = outputSize.x;
            final int height = outputSize.y;
            // dar is the target width/height and sar is its inverse. The source is padded to the
            // target's shape before scaling so the picture is not stretched.
            final double dar = (double) width / height;
            final double sar = (double) height / width;

            if (videoSize != null) {
                int hPad = videoSize.y;
                int wPad = videoSize.x;

                // A source wider than the target is padded in height, otherwise in width. For
                // example, 1920x1080 into 720x720 gives dar 1.0, hPad 1920 and wPad 1920, and the
                // filter becomes pad=1920:1920:(ow-iw)/2:(oh-ih)/2,scale=720:720,setdar=dar=1.0.
                if ((double) videoSize.x / (double) videoSize.y > dar) {
                    hPad = (int) (videoSize.x * sar);
                } else {
                    wPad = (int) (videoSize.y * dar);
                }
                if (hPad < videoSize.y) {
                    hPad = videoSize.y;
                }
                if (wPad < videoSize.x) {
                    wPad = videoSize.x;
                }
                // Odd pad sizes are rounded up to the next even number, so 1081 becomes 1082,
                // because ffmpeg's common yuv420 output needs even dimensions.
                if (hPad % 2 != 0) {
                    hPad = ((hPad / 2) * 2) + 2;
                }
                if (wPad % 2 != 0) {
                    wPad = ((wPad / 2) * 2) + 2;
                }
                filter = "pad=" +
                        wPad +
                        ":" + hPad +
                        ":(ow-iw)/2:(oh-ih)/2," +
                        "scale=" + width + ":" + height +
                        "," +
                        "setdar=dar=" + dar;

            } else {
                // If the source size cannot be parsed, the same padding is expressed with ffmpeg's
                // input aspect ratio a, evaluated when the filter runs.
                filter = "pad='if(gt(a," + dar + "),iw,ih*" + dar + ")':" +
                        "'if(gt(a," + dar + "),iw*" + sar + ",ih)':(ow-iw)/2:(oh-ih)/2," +
                        "scale=" + width + ":" + height +
                        "," +
                        "setdar=dar=" + dar;
            }

            filter += ",setsar=sar=1/1";
        }

        if (!TextUtils.isEmpty(filter) && !TextUtils.isEmpty(getRotationFilter(rotation))) {
            filter += ",";
        }

        filter += getRotationFilter(rotation);
        return filter;
    }

    /**
     * Picks webm for VP8/VP9, 3gp for h263 with amr or no audio, and mp4 otherwise. setAudioMode
     * uses it only when the codec can be copied.
     */
    private String getOutputExtension() {
        final String videoCodec = videoSource.getVideoCodec();
        final String audioCodec = videoSource.getAudioCodec();
        final boolean hasAudio = videoSource.hasAudio();

        if ((videoCodec.contains("vp8") || videoCodec.contains("vp9"))) {
            return "webm";
        } else {
            if (videoCodec.contains("h263") && (!hasAudio || audioCodec.contains("amr"))) {
                return "3gp";
            } else {
                return "mp4";
            }
        }
    }

    /**
     * Unlike showErrorAndFinish, this only reports the error and leaves the activity open.
     */
    private void showError(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void saveOutput(ExportInfo info) {
        final CommandChain ffmpegCommand = buildFfmpegCommand(info);
        final String filepath = info.path;
        // The progress title follows the mode. The trimmed duration in ms goes to launchConvert
        // together with the command and output path.
        int title = audioMode == R.id.change_audio ? R.string.process_changing_audio_title
                : audioMode == R.id.mix_audio ? R.string.process_mix_audio_title
                : R.string.process_mute_video_title;
        launchConvert(ffmpegCommand, filepath, mEnVideoView.getTrimDuration(), getString(title));

    }

    private void addConfigArgs(CommandChain.Builder builder) {
        if (builder == null) builder = new CommandChain.Builder();
        builder.addOption(AvConfigHelper.buildAudioOptions(params));
    }

    private void setupListeners() {
        mTxtAudioFileName.setSoundEffectsEnabled(false);
        // Tapping the file name previews the picked audio in a player dialog, and does nothing
        // before a file is chosen.
        mTxtAudioFileName.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (audioSource != null) {
                    PlayerDialogFragment.show(AudioChanger.this, audioSource.getPath());
                }
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // NO_ID arrives when the group is cleared, and it is ignored so audioMode keeps a
                // real mode.
                if (checkedId == RadioGroup.NO_ID) {
                    return;
                }
                setAudioMode(checkedId);
            }
        });


        mRepeatAudioToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row toggles the checkbox, which addAudioMixArgs reads when deciding
                // how many copies of the audio to add.
                mRepeatAudioCheckBox.toggle();
            }
        });

        mEnVideoView.addOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Playback starts 200 ms in, or at 0 when the video is 200 ms or shorter.
                startPosition = mEnVideoView.getTotalDuration() <= 200 ? 0 : 200;
                mEnVideoView.seekTo(startPosition);
            }
        });
        mEnVideoView.addOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Returning true tells MediaPlayer the error was handled.
                return true;
            }
        });
        mEnVideoView.setOnTrimClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the trimmer opens with the current start and end
                // positions.
                stopVideo();
                Intent intent = VidTrimmer.createIntent(AudioChanger.this, videoSource.getPath(),
                        mEnVideoView.getTotalDuration(),
                        1000, -1, mEnVideoView.getStartPosition(),
                        mEnVideoView.getEndPosition(),
                        getString(R.string.trim_view_video_btn_txt),
                        videoSource.getTitle());
                startActivityForResult(intent, REQUEST_CODE_RESET_VIDEO);
            }
        });
        findViewById(R.id.audio_changer_save).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onSaveClicked();
            }
        });

        mChangeOutSettings.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Audio settings are offered only when the video has audio and the mode isn't
                // mute.
                AVConfigActivity.launchWithOptions(AudioChanger.this, 1,
                        Boolean.valueOf(params.get("ARG_VIDEO_HAS_AUDIO")) && audioMode != R.id.mute,
                        audioMode != R.id.mute, true, params, true, REQUEST_CODE_CHANGE_SETTINGS);
            }
        });

        mBtnSelectAudio.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                pickAudioFile();
            }
        });

        mAudioVolumeControlBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                showVolumeDialog();
            }
        });
    }

    /**
     * In ffmpeg, transpose=1 turns 90° clockwise and transpose=2 turns 90° counter-clockwise, so
     * 180 applies two counter-clockwise turns. Any other value, "0" included, yields an empty
     * filter.
     */
    private String getRotationFilter(String rotation) {
        if (rotation == null) return "";
        String command = "";
        switch (rotation.trim()) {
            case "90":
                command = "transpose=1";
                break;
            case "180":
                command = "transpose=2,transpose=2";
                break;
            case "270":
                command = "transpose=2";
                break;
        }

        return command;
    }


    private void setAudioMode(int mode) {
        // Does nothing until the video info has loaded, because the checks below read videoSource.
        if (videoSource == null) {
            return;
        }

        if (volumeDialog != null) {
            // Every mode switch resets the volumes and unchecks repeat.
            volumeDialog.resetVolumes();
        }
        audioMode = mode;
        mRepeatAudioCheckBox.setChecked(false);
        if (audioMode == R.id.change_audio || audioMode == R.id.mix_audio) {
            mRepeatAudioToggle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout while muting.
            mRepeatAudioToggle.setVisibility(View.INVISIBLE);
        }
        if (audioMode == R.id.mute) {
            mBtnSelectAudio.setEnabled(false);
            mSelectAudio.setVisibility(View.GONE);
        } else {
            mBtnSelectAudio.setEnabled(true);
            mSelectAudio.setVisibility(View.VISIBLE);
            // Any picked audio is cleared on every switch to replace or mix, even from the other
            // audio mode, so a file must be picked again.
            audioSource = null;
            mTxtAudioFileName.setText(null);
        }

        if (audioMode == R.id.mix_audio) {
            mAudioVolumeControl.setVisibility(View.VISIBLE);
        } else {
            mAudioVolumeControl.setVisibility(View.GONE);
        }

        mChangeOutSettings.setText(getString(R.string.change_video_settings));
        // Defaults are built only while params is empty, so settings returned from
        // AVConfigActivity survive mode changes. The format is the copy-compatible container when
        // the codec allows it, otherwise mp4.
        if (params == null || params.isEmpty()) {
            AvConfigHelper.buildMediaArgs(canCopyVideoCodec() ? getOutputExtension() : "mp4",
                    videoSource.getFrameRate(),
                    videoSource.getResolution(), videoSource.getAudioCodec(), videoSource.getSize(),
                    videoSource.getDuration(), true, true, params);
        }
    }

    private void loadSelectedVideo(Intent data) {
        // Without an intent there is no video to edit, so a toast is shown and the activity
        // closes.
        if (data == null) {
            Toast.makeText(getApplicationContext(), R.string.invalid_video_path, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {

            final String filePath = FileUtils.getPathFromUri(this, data.getData());
            ThumbnailLoader.getFileInfoAsync(this, new ThumbnailLoader.ThumbnailCallback() {
                @Override
                public void onError() {
                    showErrorAndFinish(getResources().getQuantityString(R.plurals.read_file_error, 1));
                }

                @Override
                public void onSuccess(MediaInfo... info) {
                    MediaInfo mediaInfo = info[0];
                    // The file must hold a video stream, otherwise an error dialog closes the
                    // activity.
                    if (mediaInfo == null || mediaInfo.hasVideo() == false) {
                        showErrorAndFinish(getResources().getQuantityString(R.plurals.read_file_error, 1));
                    } else {
                        videoSource = app.model.MediaInfo.create(AudioChanger.this, info[0]);
                        loadVideoPreview();
                    }
                }
            }, filePath);

        }
    }

    /**
     * Adds encoder options built from the format, frame size and quality, then -r with the chosen
     * frame rate.
     */
    private void addVideoOptions(CommandChain.Builder builder) {
        String frameRate = params.get("ARG_VIDEO_FRAME_RATE");
        String frameSize = params.get("ARG_VIDEO_FRAME_SIZE");
        String quality = params.get("ARG_VIDEO_QUALITY");

        if (builder == null) builder = new CommandChain.Builder();
        builder.addOption(AvConfigHelper.buildVideoOptions(this,
                params.get("ARG_VIDEO_FORMAT"), AvConfigHelper.parseResolution(frameSize), quality));
        builder.addOption("-r", frameRate);
    }

    private void onSaveClicked() {
        // Save is blocked only when replace or mix mode has no audio file picked. Mute needs none.
        if (!(audioMode != R.id.change_audio && audioMode != R.id.mix_audio || audioSource != null)) {
            AppUtils.showToast(getApplicationContext(), R.string.audio_changer_choose_audio_hint);
            return;
        }
        saveFile();
    }


    private void saveFile() {
        // A "-" plus the current time in ms is appended to the name. For example, "Holiday trip to
        // the coast" is cut to 15 characters as "Holiday trip to", and the name becomes "Holiday
        // trip to-" followed by that time.
        final String tag = "-" + System.currentTimeMillis();
        String title = videoSource.getTitle();
        final int indexOfTag = title.lastIndexOf(tag);
        if (indexOfTag >= 0) {
            title = title.substring(0, indexOfTag);
        }

        if (title.length() > 15) {
            title = title.substring(0, 15);
        }
        // An empty title falls back to "VID" so the name never starts with the tag.
        if (title.isEmpty()) {
            title = "VID";
        }
        title += tag;
        // The extension comes from the format stored in params.
        final String extension = params.get("ARG_VIDEO_FORMAT");
        final String filepath = StoragePaths.CHANGE_AUDIO_DIR;
        ExportFileDialog.show(getFragmentManager(), filepath, "video_change_audio", title, extension, 0,
                new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExport(ExportInfo info) {
                        saveOutput(info);
                    }
                });
    }

    private void showVolumeDialog() {
        int mainAudioVolume;
        int addedAudioVolume;

        if (volumeDialog != null) {
            addedAudioVolume = volumeDialog.getAddedVolume();
            mainAudioVolume = volumeDialog.getMainVolume();
        } else {
            mainAudioVolume = 100;
            addedAudioVolume = 100;
        }

        // A new dialog starts from the previous volumes, or 100/100 the first time. The instance
        // is kept so addAudioMixArgs can read its values.
        volumeDialog = AudioTrackVolume.newInstance(this, mainAudioVolume, addedAudioVolume);
    }

    private void clearAudioSelection() {
        mTxtAudioFileName.setText(null);
        audioSource = null;
    }

    private void stopVideo() {
        mEnVideoView.pause();
    }

    private void pickAudioFile() {
        final Intent intent = MediaPickActivity.createLaunchIntent(this, 1, 0, null, null, false);
        startActivityForResult(intent, REQUEST_CODE_SELECT_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RESET_VIDEO) {
            if (resultCode == RESULT_OK && data != null) {
                int start = data.getIntExtra("EXTRA_TRIM_START_POSITION", -1);
                int duration = data.getIntExtra("EXTRA_TRIM_TIME", -1);
                // The trim result is accepted only with a start of at least 0 and a duration of at
                // least 1000 ms. For example, start 5000 and duration 3000 give the range 5000 to
                // 8000.
                if (start >= 0 && duration >= 1000) {
                    // A start below 200 ms still resumes playback at 200.
                    startPosition = start >= 200 ? start : 200;
                    mEnVideoView.restoreTrimRange(start, start + duration);
                }
            }
        } else if (requestCode == REQUEST_CODE_CHANGE_SETTINGS) {
            if (resultCode == RESULT_OK && data != null && data.getDataString() != null) {
                Map<String, String> map = AvConfigHelper.parseMediaInfo(data.getDataString());
                if (map != null && !map.isEmpty()) {
                    // Returned settings override matching keys in params and turn off stream copy
                    // for muting.
                    configChanged = true;
                    params.putAll(map);
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_AUDIO && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                final String filePath = FileUtils.getPathFromUri(this, data.getData());
                // A URI that cannot be turned into a path is ignored without a message.
                if (filePath == null) return;

                ThumbnailLoader.getFileInfoAsync(this, new ThumbnailLoader.ThumbnailCallback() {
                    @Override
                    public void onError() {
                        showError(getResources().getQuantityString(R.plurals.read_file_error, 1));
                    }

                    @Override
                    public void onSuccess(MediaInfo... info) {

                        MediaInfo mediaInfo = info[0];
                        // The picked file must hold an audio stream. The label shows
                        // title.extension, formatted with Locale.US.
                        if (mediaInfo == null || mediaInfo.hasAudio() == false) {
                            showError(getResources().getQuantityString(R.plurals.read_file_error, 1));
                        } else {
                            audioSource = MediaStats.create(AudioChanger.this, info[0]);
                            mTxtAudioFileName.setText(String.format(Locale.US, "%s.%s",
                                    audioSource.getTitle(), audioSource.getExtension()));
                        }
                    }
                }, filePath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_changer);
        ButterKnife.bind(this);
        setTitle(R.string.audio_changer_title);
        // Listeners are set before the video starts loading, so the prepared and error listeners
        // are in place when loading ends.
        clearAudioSelection();
        setupListeners();
        loadSelectedVideo(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVideo();
        // Playback is stopped and the progress dialog dismissed so neither outlives the destroyed
        // activity.
        mEnVideoView.stopPlayback();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVideo();
        // The current position is saved for onResume, with a floor of 200 ms.
        startPosition = mEnVideoView.getCurrentPosition();
        if (startPosition < 200) {
            startPosition = 200;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEnVideoView.seekTo(startPosition);
    }


}
