/*
 * Lets the user choose a time range of one video and export it with an FFmpeg command. Loading
 * runs from onCreate through an async file probe into setupVideo, which starts playback; once the
 * player is prepared, the trim screen opens and its range comes back through onActivityResult. The
 * trim button leads to a save dialog whose ExportInfo feeds buildTrimCommand. That command either
 * copies the streams as they are (quick cut) or re-encodes them with the settings map, which the
 * settings screen can change. The playback position is saved on pause and restored on resume.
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
import android.widget.RadioGroup;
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

import app.model.MediaInfo;
import app.storage.StoragePaths;
import app.util.AppUtils;
import app.util.ThrottledClickListener;
import app.media.core.ffmpeg.CommandChain;
import media.editor.core.util.ThumbnailLoader;
import media.editor.core.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoTrimmer extends ConvertLauncherActivity {

    /**
     * ButterKnife fills both views in onCreate, so they are null until bind runs, and
     * setupListeners depends on that order.
     */
    EnVideoView mEnVideoView;
    RadioGroup mTrimOptsGroup;

    /**
     * Playback position in milliseconds to seek to on resume; it is kept at 200 or later, except
     * that onPrepared sets 0 for clips of 200 ms or less.
     */
    private int trimStartPosition;
    private MediaInfo mediaSource;
    /**
     * Export settings keyed by ARG_* names; buildMediaArgs receives the map, the settings screen
     * result is merged into it, and the re-encode command reads it.
     */
    private Map<String, String> settings = new HashMap<>();
    /**
     * Makes the trim screen open automatically on the first prepare only.
     */
    private boolean seekInitialized = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        ButterKnife.bind(this);
        setTitle(R.string.trimmer_title);

        // Listeners go on before loading so the prepare and error callbacks exist by the time
        // setupVideo sets the video path.
        setupListeners();
        loadVideoFromIntent(getIntent());
    }

    /**
     * Called from the probe callback once mediaSource is set; the spinner cannot be cancelled and
     * is dismissed by the prepared or error listener.
     */
    private void setupVideo() {
        setToolbarTitle(mediaSource.getTitle());
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.progress_dialog_preparing_video));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        String sourcePath = mediaSource != null ? mediaSource.getPath() : null;
        if (sourcePath == null) {
            progressDialog.dismiss();
            finish();
            return;
        }

        // Starts with the whole clip selected, from 0 to the full duration.
        mEnVideoView.initTrimRange((int) mediaSource.getDuration(), 0, (int) mediaSource.getDuration());
        // Quick cut is preselected when the codecs allow stream copy; otherwise its button is
        // disabled and slow cut is forced.
        if (canQuickCut()) {
            findViewById(R.id.quick_cut).setEnabled(true);
            mTrimOptsGroup.check(R.id.quick_cut);
        } else {
            findViewById(R.id.quick_cut).setEnabled(false);
            mTrimOptsGroup.check(R.id.slow_cut);
        }
        reportVideoInfo();

        // The dialog is shown only while the activity is not finishing, so it never attaches to a
        // closing window.
        if (!isFinishing()) {
            progressDialog.show();
        }
        mEnVideoView.setVideoPath(sourcePath);
    }

    /**
     * Stream copy is allowed when the video codec name contains vp8 or vp9 and the audio is absent
     * or vorbis/ogg, or when it contains mpeg4 or h264 whatever the audio; e.g. h264 with aac
     * gives true, vp9 with aac gives false, and an empty codec name gives false.
     */
    private boolean canQuickCut() {
        if (mediaSource == null) return false;

        String videoCodec = mediaSource.getVideoCodec();
        String audioCodec = mediaSource.getAudioCodec();
        boolean hasAudio = mediaSource.hasAudio();

        if (TextUtils.isEmpty(videoCodec)) {
            return false;
        }
        boolean quickVideo = videoCodec.contains("vp8") || videoCodec.contains("vp9");
        boolean compatibleContainer = videoCodec.contains("mpeg4") || videoCodec.contains("h264");
        return (quickVideo && (!hasAudio || audioCodec.contains("vorbis") || audioCodec.contains("ogg")))
                || compatibleContainer;
    }

    /**
     * Builds the FFmpeg command for the selected range, using positions in milliseconds from the
     * video view.
     */
    private CommandChain buildTrimCommand(ExportInfo exportInfo) {
        final long startPos = mEnVideoView.getStartPosition();
        final long endPos = mEnVideoView.getEndPosition();
        final long selectedTime = endPos - startPos;
        boolean quickTrim = mTrimOptsGroup.getCheckedRadioButtonId() == R.id.quick_cut;

        CommandChain.Builder builder = new CommandChain.Builder();
        builder.addDefaults();
        // Putting -ss before -i makes FFmpeg seek in the input before it reads any frames.
        builder.addOption("-ss", AppUtils.formatLocalTime("HH:mm:ss.SSS", startPos));
        builder.addOption("-i", mediaSource.getPath());

        if (quickTrim) {
            // Ultra fast video trimming, it keeps the original settings
            builder.addOption("-c", "copy");
        } else {
            // Only the presence of a rotation is checked here; the transpose filter itself is
            // added through buildVideoFilter.
            String rotationFilter = getRotationFilter(settings.get("ARG_VIDEO_ROTATION"));
            if (!TextUtils.isEmpty(rotationFilter)) {
                // The rotation is applied by the filter, so the rotation metadata is cleared.
                builder.addOption("-metadata:s:v:0", "rotate=0");
            }
            String videoFilter = buildVideoFilter();
            if (!TextUtils.isEmpty(videoFilter)) {
                builder.addOption("-filter:v", videoFilter);
            }
            addVideoOptions(builder);
            // ARG_VIDEO_HAS_AUDIO is a string flag; a missing value parses as false, so the output
            // then gets no audio stream.
            if (!Boolean.valueOf(settings.get("ARG_VIDEO_HAS_AUDIO"))) {
                builder.addArgument("-an");
            } else {
                addAudioOptions(builder);
            }
        }

        // -t is a length in seconds, not an end time: start 2000 and end 7500 give 5.5.
        builder.addOption("-t", (double) selectedTime / 1000 + "");
        builder.addHeader(exportInfo.title, exportInfo.artist, exportInfo.album);
        builder.addOutput(exportInfo.path, true);
        return builder.build();
    }

    /**
     * Appends the audio encoder options derived from the settings map.
     */
    private void addAudioOptions(CommandChain.Builder builder) {
        if (builder == null) {
            builder = new CommandChain.Builder();
        }
        builder.addOption(AvConfigHelper.buildAudioOptions(settings));
    }

    /**
     * Joins the frame-size filter and the rotation filter with a comma; either part may be empty,
     * so the result can be empty.
     */
    private String buildVideoFilter() {
        String frameSize = settings.get("ARG_VIDEO_FRAME_SIZE");
        String rotation = getRotationFilter(settings.get("ARG_VIDEO_ROTATION"));
        Point targetSize = AvConfigHelper.parseResolution(frameSize);
        Point originalSize = AvConfigHelper.parseResolution(mediaSource.getResolution()); // Returns original size
        String frameFilter = "";
        // targetSize is the parsed ARG_VIDEO_FRAME_SIZE setting and originalSize is the parsed
        // getResolution().
        if (targetSize != null && !targetSize.equals(originalSize)) {
            // Target size differs from the source size: pad and scale to the target aspect ratio
            int targetWidth = targetSize.x;
            int targetHeight = targetSize.y;
            // targetSar is width over height and targetDar its inverse, e.g. 1280x720 gives
            // 1.777... and 0.5625.
            double targetSar = (double) targetWidth / targetHeight;
            double targetDar = (double) targetHeight / targetWidth;

            if (originalSize != null) {
                int paddedWidth = originalSize.x;
                int paddedHeight = originalSize.y;
                double sourceSar = (double) paddedWidth / paddedHeight;

                // A source wider than the target keeps its width and grows its height to targetDar
                // times that width; otherwise the height stays and the width grows. E.g. a
                // 1280x720 source to a 640x640 target: 1.777 > 1.0, so the pad is 1280x1280.
                if (sourceSar > targetSar) {
                    double scale = (double) paddedWidth;
                    paddedHeight = (int) (targetDar * scale);
                    paddedWidth = originalSize.x;
                } else {
                    double scale = (double) paddedHeight;
                    paddedWidth = (int) (targetSar * scale);
                    paddedHeight = originalSize.y;
                }
                // Padding never shrinks either side below the source size.
                if (paddedHeight < originalSize.y) {
                    paddedHeight = originalSize.y;
                }
                if (paddedWidth < originalSize.x) {
                    paddedWidth = originalSize.x;
                }
                // Round odd sizes up to the next even value
                if (paddedHeight % 2 != 0) {
                    // Integer halving then adding 2 gives the next even number: a 720x1280 source
                    // to a 1280x720 target pads the width to (int)(1.777... * 1280) = 2275, which
                    // becomes 1137 * 2 + 2 = 2276.
                    int tempHeight = paddedHeight / 2;
                    paddedHeight = tempHeight * 2 + 2;
                }
                if (paddedWidth % 2 != 0) {
                    int tempWidth = paddedWidth / 2;
                    paddedWidth = tempWidth * 2 + 2;
                }
                // Pads centred to the target ratio, scales to the target size, then sets the
                // display aspect ratio, so the picture is letterboxed rather than stretched.
                frameFilter = "pad=" + paddedWidth + ":" + paddedHeight + ":(ow-iw)/2:(oh-ih)/2" +
                        ",scale=" + targetWidth + ":" + targetHeight +
                        ",setdar=dar=" + targetSar;
            } else { // Source size unknown: pad by expression
                // Makes the same choice as above inside FFmpeg at run time: a is the input aspect
                // ratio, compared with targetSar to pick which side to extend.
                frameFilter ="pad='if(gt(a," + targetSar + ")," +
                        "iw," +
                        "ih*" + targetSar + ")':'if(gt(a," + targetSar + ")," +
                        "iw*" + targetDar + "," +
                        "ih)':(ow-iw)/2:(oh-ih)/2" +
                        ",scale=" + targetWidth + ":" + targetHeight +
                        ",setdar=dar=" + targetSar;
            }
            frameFilter += ",setsar=sar=1/1"; // Add square pixels
        }
        boolean rotate = !TextUtils.isEmpty(rotation);
        boolean applyFrame = !TextUtils.isEmpty(frameFilter);
        String totalFilter = frameFilter;
        // The comma is added only when both parts are non-empty, so the filter never starts or
        // ends with a comma.
        if (applyFrame && rotate) {
            totalFilter += ",";
        }
        totalFilter += rotation;
        return totalFilter;
    }

    /**
     * Appends the encoder options for the chosen format, size and quality, then passes the frame
     * rate from the settings map as -r.
     */
    private void addVideoOptions(CommandChain.Builder builder) {
        String videoFormat = settings.get("ARG_VIDEO_FORMAT");
        String frameSize = settings.get("ARG_VIDEO_FRAME_SIZE");
        String videoQuality = settings.get("ARG_VIDEO_QUALITY");
        String frameRate = settings.get("ARG_VIDEO_FRAME_RATE");
        Point convertedFrameSize = AvConfigHelper.parseResolution(frameSize);
        if (builder == null) {
            builder = new CommandChain.Builder();
        }
        builder.addOption(AvConfigHelper.buildVideoOptions(this, videoFormat, convertedFrameSize, videoQuality));
        builder.addOption("-r", frameRate);
    }

    /**
     * Extension for a stream-copied output: webm when the video codec name contains vp8 or vp9,
     * mp4 for anything else; the codec name must not be null.
     */
    private String getOutputExtension() {
        String videoCodec = mediaSource.getVideoCodec();
        String audioCodec = mediaSource.getAudioCodec();
        boolean hasAudio = mediaSource.hasAudio();
        if (!videoCodec.contains("vp8") && !videoCodec.contains("vp9")) {
            return "mp4";
        }
        return "webm";
    }

    /**
     * Both OK and any dismissal, including a cancel, finish the activity, so the screen ends once
     * the dialog closes.
     */
    private void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        builder.setCancelable(true);
        Dialog errorDialog = builder.create();
        if (!isFinishing()) {
            errorDialog.show();
        }
    }

    /**
     * Proposes up to 15 characters of the title, or VID when it is empty, plus a millisecond
     * timestamp; e.g. the title Holiday at the beach becomes "Holiday at the -" followed by the
     * time.
     */
    private void showSaveDialog() {
        final String uniqueSuffix = "-" + System.currentTimeMillis();
        String oldName = mediaSource.getTitle();
        final int index = oldName.lastIndexOf(uniqueSuffix);
        if (index >= 0) {
            oldName = oldName.substring(0, index);
        }
        if (oldName.length() > 15) {
            oldName = oldName.substring(0, 15);
        }
        final String name = oldName.isEmpty() ? "VID" : oldName;

        boolean quick = mTrimOptsGroup.getCheckedRadioButtonId() == R.id.quick_cut;
        final String videoName = name + uniqueSuffix;
        // The proposed extension matches the source for quick cut, otherwise it comes from the
        // ARG_VIDEO_FORMAT setting.
        String outputExtension = quick ? getOutputExtension() : settings.get("ARG_VIDEO_FORMAT");
        String path = StoragePaths.VIDEO_CUT_DIR;
        ExportFileDialog.show(getFragmentManager(), path, "video_cut",
                videoName, outputExtension, 0, new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExport(ExportInfo exportInfo) {
                        // The trim starts only here, once the user has confirmed the export.
                        processTrim(exportInfo);
                    }
                });
    }

    /**
     * Reads the range again so the length passed to launchConvert matches the -t value in the
     * command.
     */
    private void processTrim(ExportInfo originalExportInfo) {
        final long startPos = mEnVideoView.getStartPosition();
        final long endPos = mEnVideoView.getEndPosition();
        final long selectedTime = endPos - startPos;
        launchConvert(buildTrimCommand(originalExportInfo), originalExportInfo.path,
                selectedTime, getString(R.string.process_trimming_title));
    }

    /**
     * Passes the source's extension, frame rate, resolution, audio codec, size and duration, along
     * with the settings map, to buildMediaArgs. The extension is mp4 unless quick cut is possible,
     * and a size of zero or less falls back to the file's length on disk.
     */
    private void reportVideoInfo() {
        if (mediaSource == null) return;
        String videoFormat = mediaSource.getVideoCodec();
        String extension = canQuickCut() ? getOutputExtension() : "mp4";
        long size = mediaSource.getSize() > 0 ? mediaSource.getSize() : new File(mediaSource.getPath()).length();
        AvConfigHelper.buildMediaArgs(extension, mediaSource.getFrameRate(), mediaSource.getResolution(),
                mediaSource.getAudioCodec(),
                size, mEnVideoView.getTotalDuration(), mediaSource.hasAudio(),
                false, settings);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the trim screen's request code, sent from the trim click listener.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK && data != null) {
                int startTime = data.getIntExtra("EXTRA_TRIM_START_POSITION", -1);
                int trimTime = data.getIntExtra("EXTRA_TRIM_TIME", -1);
                // A result is used only with a non-negative start and at least one second
                // selected; e.g. start 3000 and trim 5000 restore the range 3000 to 8000.
                if (startTime >= 0 && trimTime >= 1000) {
                    // The resume position has a 200 ms floor, while the range restored below uses
                    // the raw start.
                    trimStartPosition = startTime >= 200 ? startTime : 200;
                    mEnVideoView.restoreTrimRange(startTime, trimTime + startTime);
                }
            }

        } else if (requestCode == 1001) {
            // 1001 is the settings screen's request code; its parsed result overwrites matching
            // keys in settings and leaves the other keys as they are.
            if (resultCode == RESULT_OK && data != null && data.getDataString() != null) {
                Map<String, String> result = AvConfigHelper.parseMediaInfo(data.getDataString());
                if (result != null && !result.isEmpty()) {
                    settings.putAll(result);
                }
            }
        }
    }

    private void pausePlayback() {
        mEnVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused before it is stopped, and the spinner is dismissed so it does not
        // outlive the activity's window.
        pausePlayback();
        mEnVideoView.stopPlayback();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        // Remembers where playback was so onResume can seek back, with the same 200 ms floor used
        // elsewhere.
        trimStartPosition = mEnVideoView.getCurrentPosition();
        if (trimStartPosition < 200)
            trimStartPosition = 200;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the field is still 0, because the video loads asynchronously.
        mEnVideoView.seekTo(trimStartPosition);
    }

    private void setupListeners() {
        mTrimOptsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only slow cut re-encodes, so the settings button is enabled for slow cut alone.
                final boolean precise = (i != R.id.quick_cut);
                findViewById(R.id.change_settings_btn).setEnabled(precise);
            }
        });

        findViewById(R.id.trim).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onTrimRequested();
            }
        });

        findViewById(R.id.change_settings_btn).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the settings screen with the current settings; its result comes back as
                // request 1001 and is merged in onActivityResult.
                AVConfigActivity.launchWithOptions(VideoTrimmer.this, 1,
                        Boolean.valueOf(settings.get("ARG_VIDEO_HAS_AUDIO")),
                        mediaSource.hasAudio(), false, settings, true,
                        1001);
            }
        });

        mEnVideoView.addOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Clips of 200 ms or less start at 0, longer ones at 200 ms.
                trimStartPosition = (mEnVideoView.getTotalDuration() <= 200) ? 0 : 200;
                mEnVideoView.seekTo(trimStartPosition);
                // The first prepare opens the trim screen automatically; later prepares only seek.
                if (!seekInitialized) {
                    mEnVideoView.performTrimClick();
                    seekInitialized = true;
                }
            }
        });
        mEnVideoView.addOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only the spinner is closed, so a failed load does not leave the screen blocked.
                return true;
            }
        });
        mEnVideoView.setOnTrimClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
                // Gives the trim screen the path, the duration and the current range; the chosen
                // range comes back as request 1000.
                Intent intent = VidTrimmer.createIntent(VideoTrimmer.this,
                        mediaSource.getPath(),
                        mEnVideoView.getTotalDuration(),
                        1000,
                        -1,
                        mEnVideoView.getStartPosition(),
                        mEnVideoView.getEndPosition(),
                        getString(R.string.trim_view_video_btn_txt),
                        mediaSource.getTitle());
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * Maps a rotation in degrees to FFmpeg transpose filters: 90 gives one clockwise turn
     * (transpose=1), 270 one counter-clockwise turn (transpose=2), and 180 two counter-clockwise
     * turns. Surrounding spaces are trimmed, and null or any other value, such as 45, gives an
     * empty string.
     */
    private String getRotationFilter(String rotationDegrees) {
        if (rotationDegrees == null) {
            return "";
        }
        String filter;
        switch (rotationDegrees.trim()) {
            case "90":
                filter = "transpose=1";
                break;
            case "180":
                filter = "transpose=2,transpose=2";
                break;
            case "270":
                filter = "transpose=2";
                break;
            default:
                filter = "";
        }
        return filter;
    }

    /**
     * Resolves the intent's URI to a file path and probes it through ThumbnailLoader; setupVideo
     * runs only when the probe returns info with a video stream, and any failure shows the error
     * dialog, which closes the screen.
     */
    private void loadVideoFromIntent(Intent intent) {
        if (intent == null) {
            Toast.makeText(getApplicationContext(), R.string.invalid_video_path, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String path = FileUtils.getPathFromUri(VideoTrimmer.this, intent.getData());
        ThumbnailLoader.getFileInfoAsync(VideoTrimmer.this, new ThumbnailLoader.ThumbnailCallback() {
            @Override
            public void onError() {
                showErrorDialog(getResources().getQuantityString(R.plurals.read_file_error, 1));
            }

            @Override
            public void onSuccess(app.media.core.ffmpeg.MediaInfo... response) {
                // Only the first returned entry is used.
                app.media.core.ffmpeg.MediaInfo info = response[0];
                boolean inputValid = info != null;
                if (!inputValid || !info.hasVideo()) {
                    showErrorDialog(getResources().getQuantityString(R.plurals.read_file_error, 1));
                    return;
                }
                // mediaSource must be set before setupVideo, which reads it throughout.
                mediaSource = MediaInfo.create(VideoTrimmer.this, info);
                VideoTrimmer.this.setupVideo();
            }
        }, path);
    }

    /**
     * Playback is paused so the video does not keep running behind the save dialog.
     */
    private void onTrimRequested() {
        pausePlayback();
        showSaveDialog();
    }


}
