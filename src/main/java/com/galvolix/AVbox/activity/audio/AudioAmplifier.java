/*
 * Lets the user preview an audio file at a chosen volume gain and then export it as an MP3 with
 * that gain applied. The file comes from the launching intent's data URI and is probed
 * asynchronously. It plays from its original path until the circular knob or the Silent/Max
 * buttons commit a gain other than 1.0. Each commit renders the first 30 seconds through an ffmpeg
 * volume filter into a private temporary WAV, and the preview player switches to it. The shared
 * taskToken field ties each render to the latest commit, and cancelTranscode kills the ffmpeg
 * process that ProcessCallback recorded. Saving stops any render and transcodes the whole original
 * file through the inherited launchConvert.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.activity.ConvertLauncherActivity;
import com.galvolix.AVbox.view.CircleBar;
import com.galvolix.AVbox.view.OnCircleBarRotatingListener;
import com.galvolix.AVbox.view.TypefaceTextView;
import com.galvolix.savefiledialog.ExportFileDialog;
import com.galvolix.savefiledialog.ExportInfo;

import app.logging.NoopTracker;
import app.model.MediaStats;
import app.storage.StoragePaths;
import app.util.ThrottledClickListener;
import app.media.core.ffmpeg.CommandChain;
import app.media.core.ffmpeg.MediaInfo;
import app.media.core.ffmpeg.ShellObserver;
import media.editor.core.util.ThumbnailLoader;
import media.editor.core.util.FileUtils;

import java.io.File;
import java.util.Locale;

public class AudioAmplifier extends ConvertLauncherActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    CircleBar mCircleBar;
    TypefaceTextView mTxtGainValue;
    Button mSilent;
    Button mNormal;
    Button mMax;
    TextView mMode;

    View mAmplify;
    ProgressBar mProgress;
    ImageView mPlay;
    /**
     * Layout id of the highlighted preset button (bt_silent, bt_normal or bt_max), or -1 when the
     * gain matches none of them; onClick uses it to ignore repeat taps on the current preset.
     */
    private int selectedModeId = -1;

    /**
     * Path the preview player opens: the original file, or tempWavPath after a successful render.
     */
    private String sourcePath;
    /**
     * Stays null until the asynchronous probe in loadAudioFile succeeds.
     */
    private MediaStats audioInfo;

    /**
     * Linear volume factor for ffmpeg's volume filter, from 0.1 to 8.0 (shown as 10% to 800%); 1.0
     * means the audio is left unchanged.
     */
    private float gain;

    /**
     * True between onStop and onStart; while it is set, resumePreview won't start playback.
     */
    private boolean stopped;
    private MediaPlayer previewPlayer;

    private float committedGain;

    private String tempWavPath;
    /**
     * Identifies the latest requested render, and 0 means no render is wanted; every AmplifyTask
     * phase compares its own token against it.
     */
    private long taskToken = 0L;
    /**
     * ffmpeg process of the current render, recorded by ProcessCallback so that cancelTranscode
     * can destroy it.
     */
    private Process ffmpegProcess;

    /**
     * Error dialog built by ErrorDialogTask; it is kept here so that onDestroy can dismiss it.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_amplifier);
        // Binding must come first, because setupCircleBar and every listener below touch the bound
        // widgets.
        ButterKnife.bind(this);
        setupCircleBar();
        mSilent.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mMax.setOnClickListener(this);

        mAmplify.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Pauses the preview before the save dialog opens.
                pausePreview();
                showSaveDialog();

            }
        });
        mPlay.setOnClickListener(this);

        // Also deletes any WAV left in the private directory, so a stale render is never
        // previewed.
        tempWavPath = createTempWavPath();

        Drawable progressIndicatorDrawable = mProgress.getIndeterminateDrawable();
        if (progressIndicatorDrawable != null) {
            progressIndicatorDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        // Runs before audioInfo exists, so the normal-mode reset it triggers skips loading a
        // preview; loadFromIntent then starts the probe that loads one.
        resetPreview();
        loadFromIntent();
    }

    private void resetPreview() {
        mProgress.setVisibility(View.INVISIBLE);
        mPlay.setVisibility(View.VISIBLE);
        mPlay.setImageResource(R.drawable.ic_amplify_preview_play);

        // Puts the knob at the normal level and assigns gain 1.0 directly rather than deriving it
        // from the knob formula; applyGainLevel(100) then highlights the Normal button.
        mCircleBar.setProgressValue(0.12658228f);
        this.gain = 1.0f;
        updateGainText(gain * 100.0f);
        applyGainLevel(gain * 100.0f);
    }

    private void startAmplifyTask() {
        // The new token is stamped before the running ffmpeg is killed, so the killed task sees a
        // stale token and discards its result; the serial executor runs queued tasks one at a
        // time.
        taskToken = System.nanoTime();
        cancelTranscode();
        new AmplifyTask(taskToken, gain, audioInfo.getPath(),
                tempWavPath).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[]{null});
    }

    /**
     * Renders a gain-adjusted WAV excerpt for the preview and swaps it in. It returns ffmpeg's
     * exit code when still current, and 1 whenever it was superseded, cancelled or failed.
     */
    private class AmplifyTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Token and parameters are captured at creation, so later changes to the activity's gain
         * don't alter this render.
         */
        private long token;
        private float gain;
        private String inputPath;
        private String outputPath;

        AmplifyTask(long token, float gain, String inputPath, String outputPath) {
            this.token = token;
            this.gain = gain;
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            NoopTracker.log("AmpTask:doInBackground",taskToken + ", " +token);

            // a newer gain change replaces this task
            if (taskToken != token || isCancelled() || isFinishing()) {
                return 1;
            }

            try {
                // Gives quick successive changes time to supersede this task before ffmpeg starts;
                // for example, a Max tap 100 ms after a knob release makes this token stale, so
                // the check below returns 1 without rendering.
                Thread.sleep(200);
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (taskToken != token || isCancelled() ||
                    isFinishing()) {
                return 1;

            }

            try {

                CommandChain.Builder builder = new CommandChain.Builder();

                builder.addArgument("-y");
                // Placed before -i, the -t option limits reading to the first 30 seconds of input,
                // keeping preview renders short; -y lets each render overwrite the previous temp
                // WAV.
                builder.addOption("-t","30");
                builder.addOption("-i", inputPath);
                builder.addArgument("-vn");
                builder.addOption("-filter:a", "volume=" + gain);
                builder.addPath(outputPath);

                if (taskToken == token && !isCancelled() && !isFinishing()) {
                    // The exit code is reported only if no newer request arrived while ffmpeg ran,
                    // so a run killed by cancelTranscode isn't treated as a result.
                    int retCode = ThumbnailLoader.runCommand(
                            AudioAmplifier.this, builder.build(), new ProcessCallback());
                    if (taskToken == token && !isCancelled() && !isFinishing()) {
                        return retCode;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 1;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread; it pauses playback and replaces the play icon with the
            // spinner while the render runs.
            NoopTracker.log("AmpTask:onPre",taskToken + ", " +token);
            if (taskToken != token || isCancelled() || isFinishing()) {
                return;
            }
            pausePreview();
            mPlay.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Integer result) {
            NoopTracker.log("AmpTask:onPostExecute", taskToken + ", " + token);

            if (taskToken != token || isCancelled() || isFinishing()) {
                return;
            }
            // A failed render keeps the previous preview source and only restores the play button.
            if (result != 0) {
                mProgress.setVisibility(View.INVISIBLE);
                mPlay.setVisibility(View.VISIBLE);
                return;
            }

            mProgress.setVisibility(View.INVISIBLE);
            mPlay.setVisibility(View.VISIBLE);
            // On success the preview switches to the rendered WAV and starts playing it.
            sourcePath = tempWavPath;
            preparePreview();
            resumePreview();
        }
    }

    /**
     * Stores the spawned process in the activity so that cancelTranscode can destroy it later.
     */
    private class ProcessCallback extends ShellObserver {

        @Override
        public void onProcessStart(Process p) {
            ffmpegProcess = p;
        }
    }

    private void showSaveDialog() {
        // Proposes an export title: the source title, cut at the last copy of this fresh
        // "-<millis>" suffix, clipped to 15 characters, replaced by "AUD" when empty, then given
        // the suffix. For example, "Evening rehearsal take" becomes "Evening rehears" plus the
        // suffix.
        String uniqueId = "-" + System.currentTimeMillis();
        String title = audioInfo.getTitle();
        int idx = title.lastIndexOf(uniqueId);
        if (idx >= 0) {
            title = title.substring(0, idx);
        }
        if (title.length() > 15) {
            title = title.substring(0, 15);
        }
        if (title.isEmpty()) {
            title = "AUD";
        }
        title += uniqueId;
        String dir = StoragePaths.AUDIO_AMPLIFY_DIR;
        String prefix = "audio_amplify";
        String ext = "mp3";
        ExportFileDialog.show(getFragmentManager(),
                dir, prefix, title, ext, 0, new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExportResult(ExportInfo exportInfo) {
                        onSaveTargetChosen(exportInfo);
                    }
                });
    }

    private void onSaveTargetChosen(ExportInfo exportInfo) {
        // Zeroing the token makes any queued or running preview task drop its result, and the
        // running ffmpeg is killed before the full export is launched with the source duration and
        // a title string.
        taskToken = 0L;
        cancelTranscode();
        CommandChain commands = buildTranscodeCommand(exportInfo);
        launchConvert(commands, exportInfo.path,
                audioInfo.getDuration(), getString(R.string.amplify_audio_process_title));
    }

    private String createTempWavPath() {
        File dir = this.getDir("amptmp", MODE_PRIVATE);
        File outFile = new File(dir, "amptmp.wav");

        // Removes a leftover render so the path starts empty.
        FileUtils.delete(outFile.getPath());

        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return outFile.getAbsolutePath();
    }

    private CommandChain buildTranscodeCommand(ExportInfo exportInfo) {
        // Exports the whole original file, not the 30-second preview WAV: one ffmpeg thread per
        // CPU core, MP3 at getBitrate() kbps, the volume filter only when gain differs from 1.0,
        // and the dialog's title, artist and album as metadata.
        CommandChain.Builder builder = new CommandChain.Builder();
        int numProcs = Runtime.getRuntime().availableProcessors();
        builder.addArgument("-y");
        builder.addOption("-threads",""+numProcs);
        builder.addOption("-i", audioInfo.getPath());
        builder.addArgument("-vn");
        builder.addOption("-acodec", "libmp3lame");
        builder.addOption("-b:a", getBitrate()+"k");
        if (gain != 1.0f) {
            builder.addOption("-filter:a", "volume=" + gain);
        }
        builder.addOption("-metadata", "title=" + exportInfo.title);
        builder.addOption("-metadata", "artist=" + exportInfo.artist);
        builder.addOption("-metadata", "album=" + exportInfo.album);
        builder.addOption("-strict", "experimental");
        builder.addPath(exportInfo.path);
        return builder.build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_silent:
                // Silent and Max ignore a repeat tap; otherwise they set the gain and start a
                // render.
                if (selectedModeId == R.id.bt_silent) {
                    return;
                }
                mProgress.setVisibility(View.INVISIBLE);
                selectSilentMode();
                startAmplifyTask();
                break;
            case R.id.bt_normal:
                // Normal starts no render, because selectNormalMode cancels any work and plays the
                // original file.
                if (selectedModeId != R.id.bt_normal) {
                    selectNormalMode();
                }
                break;
            case R.id.bt_max:
                if (selectedModeId == R.id.bt_max) {
                    return;
                }
                mProgress.setVisibility(View.INVISIBLE);
                selectMaxMode();
                startAmplifyTask();
                break;
            case R.id.iv_play:
                togglePlayback();
                break;
        }

    }

    private void togglePlayback() {
        // When there is no player (the probe hasn't finished, or MediaPlayer.create failed), a tap
        // only resets the icon.
        if (previewPlayer == null) {
            mPlay.setImageResource(R.drawable.ic_amplify_preview_play);
            return;
        }
        if (previewPlayer.isPlaying()) {
            previewPlayer.pause();
            mPlay.setImageResource(R.drawable.ic_amplify_preview_play);
        } else {
            previewPlayer.start();
            mPlay.setImageResource(R.drawable.ic_amplify_preview_pause);
        }
    }

    private void loadFromIntent(){
        Intent intent = getIntent();
        Uri uri = intent.getData();
        String path = FileUtils.getPathFromUri(this, uri);
        // An unresolvable or missing path shows an error dialog that closes the screen once it is
        // dismissed.
        if (TextUtils.isEmpty(path)) {
            showErrorDialog(getString(R.string.failed_read_audio), true);
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            showErrorDialog(getString(R.string.file_not_exist), true);
            return;
        }
        loadAudioFile(path);
    }

    private void loadAudioFile(String path) {
        ThumbnailLoader.ThumbnailCallback callback = new ThumbnailLoader.ThumbnailCallback() {
            @Override
            public void onSuccess(MediaInfo... results) {
                // Only the first probe result is used, and a file without an audio stream counts
                // as unreadable; on success the preview is prepared from the original path but not
                // started.
                MediaInfo info = results[0];
                if (!info.hasAudio()) {
                    showErrorDialog(getString(R.string.failed_read_audio), true);
                    return;
                }
                audioInfo = MediaStats.create(AudioAmplifier.this, info);
                reloadSourceInfo();
            }

            @Override
            public void onError() {
                showErrorDialog(getString(R.string.failed_read_audio), true);
            }
        };
        ThumbnailLoader.getFileInfoAsync(this, callback, path);
    }

    private void showErrorDialog(String message, boolean finishOnDismiss) {
        // runOnUiThread lets the probe callbacks call this method from any thread.
        runOnUiThread(new ErrorDialogTask(this, message, finishOnDismiss));
    }

    private void setupCircleBar() {
        mCircleBar.setProgressRingNormalResId(
                R.drawable.ic_amplify_normal);
        mCircleBar.setProgressRingActiveResId(
                R.drawable.ic_amplify_volume_ring_active);
        mCircleBar.setProgressBackgroundResId(
                R.drawable.ic_amplify_volume_bg);
        mCircleBar.setSelectedNormalIndResId(
                R.drawable.ic_amplify_volume_selected);
        mCircleBar.setSelectedPressedIndResId(
                R.drawable.ic_amplify_volume_selected);
        // The knob sweeps 290 degrees starting at 130 degrees, and its progress from 0 to 1 maps
        // linearly to a gain from 0.1 to 8.0.
        mCircleBar.setStartAngle(130);
        mCircleBar.setMaxSweepAngle(290);
        mCircleBar.setOnCircleBarRotatingListener(new OnCircleBarRotatingListener() {
            @Override
            public void onRotationStart(float value) {
                mProgress.setVisibility(View.INVISIBLE);
                NoopTracker.log("OnstartTouch:","true");
            }

            @Override
            public void onRotating(float progressValue) {
                // While dragging, only the label follows the knob: progress 0.5 gives 0.1 + 7.9 ×
                // 0.5 = 4.05, shown as "405.0%", and no render starts until release.
                gain = 0.1f + 7.9f * progressValue;
                updateGainText(gain * 100.0f);
                NoopTracker.log("Value",progressValue+","+gain);
            }

            @Override
            public void onRotationEnd(float progressValue) {
                // On release the gain is committed. Presets light up when it lands exactly on 10%,
                // 100% or 800%. A gain of exactly 1.0 cancels rendering, and any other gain starts
                // a render.
                gain = 0.1f + 7.9f * progressValue;
                updateGainText(gain * 100.0f);
                applyGainLevel(gain * 100);
                if (gain != 1f) {
                    startAmplifyTask();
                } else {
                    taskToken = 0L;
                    cancelTranscode();
                }
                committedGain = gain;
            }
        });
    }
    private void selectSilentMode() {
        // Sets gain 0.1 (shown as 10%), puts the knob at its start and highlights only Silent; the
        // caller is responsible for starting the render.
        selectedModeId = R.id.bt_silent;
        mMode.setText(R.string.amplify_silent);
        String txtGain = String.format(Locale.ENGLISH, "%.1f%%", 10.0f);
        mTxtGainValue.setText(txtGain);
        mCircleBar.setProgressValue(0f);
        this.gain = 0.1f;

        mSilent.setBackgroundResource(R.drawable.ic_amplify_active);
        mSilent.setTextColor(Color.WHITE);

        mNormal.setBackgroundResource(R.drawable.ic_amplify_normal);
        mNormal.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));

        mMax.setBackgroundResource(R.drawable.ic_amplify_normal);
        mMax.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));
    }

    private void selectMaxMode() {
        // Same as Silent but for the top of the range: gain 8.0, shown as "800.0%", with the knob
        // at its end.
        selectedModeId = R.id.bt_max;
        mMode.setText(R.string.amplify_max);
        float GAIN_MAX = 800f;
        String txtGain = String.format(Locale.ENGLISH, "%.1f%%", GAIN_MAX);
        this.gain = 8.0f;
        mTxtGainValue.setText(txtGain);
        mCircleBar.setProgressValue(1f);

        mSilent.setBackgroundResource(R.drawable.ic_amplify_normal);
        mSilent.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));

        mNormal.setBackgroundResource(R.drawable.ic_amplify_normal);
        mNormal.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));

        mMax.setBackgroundResource(R.drawable.ic_amplify_active);
        mMax.setTextColor(Color.WHITE);
    }

    private void selectNormalMode() {
        // Returns to unmodified audio. It invalidates and kills any render, reloads and starts the
        // original file once audioInfo is known, then sets gain 1.0 and highlights Normal.
        selectedModeId = R.id.bt_normal;
        taskToken = 0L;
        cancelTranscode();
        mProgress.setVisibility(View.INVISIBLE);
        if (audioInfo != null) {
            sourcePath = audioInfo.getPath();
            preparePreview();
            resumePreview();
        }

        mMode.setText(R.string.amplify_normal);
        float GAIN_NORMAL = 100f;
        String txtGain = String.format(Locale.ENGLISH, "%.1f%%", GAIN_NORMAL);
        mTxtGainValue.setText(txtGain);
        mCircleBar.setProgressValue(0.12658228f);
        this.gain = 1.0f;

        mSilent.setBackgroundResource(R.drawable.ic_amplify_normal);
        mSilent.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));

        mNormal.setBackgroundResource(R.drawable.ic_amplify_active);
        mNormal.setTextColor(Color.WHITE);

        mMax.setBackgroundResource(R.drawable.ic_amplify_normal);
        mMax.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));
    }

    private void resetModeButtons() {
        // Used when the gain matches no preset; clearing the selection lets a later tap on any
        // preset act.
        selectedModeId = -1;

        mSilent.setBackgroundResource(R.drawable.ic_amplify_normal);
        mSilent.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));

        mNormal.setBackgroundResource(R.drawable.ic_amplify_normal);
        mNormal.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));

        mMax.setBackgroundResource(R.drawable.ic_amplify_normal);
        mMax.setTextColor(ContextCompat.getColor(this, R.color.amplify_gain_modes_text_color));
    }

    private void updateGainText(float value) {
        String txtGain = String.format(Locale.ENGLISH, "%.1f%%", value);
        mTxtGainValue.setText(txtGain);
    }

    private void applyGainLevel(float value) {
        // Compares floats exactly, so only values landing exactly on 10, 100 or 800 select a
        // preset; for example, 405 clears all three buttons.
        if (value == 10) {
            selectSilentMode();
        } else if (value == 100) {
            selectNormalMode();
        } else if (value == 800) {
            selectMaxMode();
        } else {
            resetModeButtons();
        }
    }

    private void reloadSourceInfo(){
        // Points the preview at the original file and prepares it without starting playback.
        sourcePath = audioInfo.getPath();
        preparePreview();
    }

    private void releasePreviewPlayer() {
        // Pauses first so the icon is reset, then frees the player.
        pausePreview();
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
    }

    private void pausePreview() {
        if (previewPlayer != null && previewPlayer.isPlaying()) {
            previewPlayer.pause();
        }
        mPlay.setImageResource(R.drawable.ic_amplify_preview_play);
    }

    public void resumePreview() {
        // Does nothing after onStop, so a render that finishes while the screen is hidden doesn't
        // start sound.
        if (!stopped) {
            if (previewPlayer != null) {
                previewPlayer.start();
                mPlay.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.INVISIBLE);
                mPlay.setImageResource(R.drawable.ic_amplify_preview_pause);
            }
        }
    }

    void preparePreview() {
        // The previous player is always discarded first; MediaPlayer.create returns null when the
        // source can't be opened, which leaves the playback controls inert.
        releasePreviewPlayer();

        previewPlayer = MediaPlayer.create(this,
                Uri.parse(sourcePath));
        if (previewPlayer != null) {
            previewPlayer.setOnCompletionListener(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 100 closes this screen regardless of resultCode; other codes
        // go to the superclass.
        if (requestCode == 100) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the icon is reset; the player stays prepared, so the next tap on play starts it
        // again from the beginning.
        mPlay.setImageResource(R.drawable.ic_amplify_preview_play);
        NoopTracker.log("OnCompletin::","true");
    }

    private void cancelTranscode() {
        // Kills the process recorded by ProcessCallback, if there is one, and forgets it; callers
        // zero or replace taskToken first so the killed task's result is ignored.
        if (ffmpegProcess != null) {
            ffmpegProcess.destroy();
            ffmpegProcess = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        releasePreviewPlayer();
        // Zeroing the token keeps any queued preview task from touching this destroyed screen; the
        // temp WAV is deleted afterwards.
        taskToken = 0L;
        cancelTranscode();
        FileUtils.delete(tempWavPath);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set before pausing, so a render that finishes while stopped won't resume
        // playback.
        stopped = true;
        pausePreview();
    }

    // bitrate in kbps from the source's bitrate text, at least 128
    private int getBitrate() {
        String metaName = audioInfo.getAudioBitrate();
        int bitrate = 128;
        try {
            // Takes the first space-separated token: "192 kb/s" gives 192, "96 kb/s" is raised to
            // 128, and non-numeric text such as "N/A" falls back to 128.
            String sr = metaName.trim().split(" ")[0].trim();
            bitrate = Integer.parseInt(sr);
            if (bitrate <= 128) {
                bitrate = 128;
            }
        } catch (NumberFormatException e) {
            bitrate = 128;
        }

        return bitrate;
    }
}
