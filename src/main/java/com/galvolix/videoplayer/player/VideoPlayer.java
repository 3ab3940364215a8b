/*
 * Full-screen activity that plays one local video file named by the launching intent's data URI,
 * with a toolbar and a controller bar that slide off screen a few seconds into playback. onCreate
 * builds the views and the controller. onStart resolves the path, checks that the file exists and
 * has a supported format, and opens it in the video view. onStop records whether playback was
 * paused and releases the player. savedPosition carries the position across a release so that a
 * later prepare seeks back to it. Unplayable files lead to a dialog that offers another app
 * through a FileProvider URI, and dismissing it finishes the activity.
 */
package com.galvolix.videoplayer.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import java.io.File;

import media.editor.core.util.FileUtils;
import app.res.ids.DimenIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.StyleIds;
import app.res.ids.ViewIds;
import app.res.ids.media.VideoFileUtils;
import app.res.ids.media.VideoFormatChecker;

public class VideoPlayer extends BaseActivity {
    EnhancedVideoView videoView;
    private MediaControllerView controller;

    private Toolbar toolbar;

    private ViewGroup controllerContainer;

    private AlertDialog dialog;

    private ProgressBar progressBar;

    private GestureDetector gestureDetector;

    private String videoPath;

    /**
     * Set only when the hide animation ends and cleared when the show animation ends, so during an
     * animation toggleControls still sees the previous state.
     */
    private boolean controlsHidden;

    /**
     * Captured by releaseVideo and reset to 0 by onNewIntent.
     */
    private int savedPosition;
    /**
     * True when the video was not playing at onStop; loadVideo passes its negation as autoPlay, so
     * a paused video stays paused after returning.
     */
    private boolean resumeOnStart;
    /**
     * Mirrors the window's keep-screen-on flag, so keepScreenOn and clearKeepScreenOn each touch
     * the window only on a change.
     */
    private boolean keepScreenOn;

    private long lastBackPressTime;

    private void toggleControls() {
        if (controlsHidden) {
            showControls(700);
        } else {
            hideControls(700);
        }
    }

    /**
     * The third argument becomes EXTRA_TITLE, and the path becomes a file URI in the intent data.
     */
    private static Intent createIntent(Context context, String url, String filePath) {
        return createIntent(context, url, filePath, -1);
    }

    private static Intent createIntent(Context context, String mediaListUrl, String title, int current) {
        return new Intent(context, VideoPlayer.class).setData(Uri.fromFile(new File(mediaListUrl))).putExtra(Intent.EXTRA_TITLE, title);
    }

    private Intent createOpenWithIntent(PackageManager packageManager, String filePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setDataAndType(getFileUri(file, this), "video/*");
        if (intent.resolveActivity(packageManager) == null) {
            intent.setDataAndType(getFileUri(file, this), "*/*");
        }
        int i = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(i);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The authority is the package name plus ".fileprovider", which must match a FileProvider
     * declared by the app; a null file gives null.
     */
    public static Uri getFileUri(File file, Context context) {
        if (file != null) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return null;
    }

    /**
     * Cancels any pending auto-hide, then slides the toolbar up by its height and the controller
     * container down by the same toolbar_height dimension.
     */
    private void hideControls(long duration) {
        int toolbarHeight = getResources().getDimensionPixelOffset(DimenIds.toolbar_height);
        int controllerContainerHeight = getResources().getDimensionPixelOffset(DimenIds.toolbar_height);
        handler.removeCallbacks(hideControlsRunnable);
        toolbar.animate()
                .translationY(-toolbarHeight)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        controlsHidden = true;
                    }
                }).start();

        controllerContainer.animate()
                .translationY(controllerContainerHeight)
                .setDuration(duration)
                .start();
    }

    /**
     * Listeners are set before setVideoURI so that they catch the prepare it starts.
     */
    private void openVideo(final boolean autoPlay) {
        if (isPlayable(videoPath)) {
            videoView.setVideoViewCallback(videoViewCallback);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    clearKeepScreenOn();
                    hideControls(0L);
                    showErrorDialog(videoPath);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener, which would finish the activity.
                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The first prepare of this activity starts at 0; later prepares, after onStop
                    // released playback, seek to savedPosition.
                    if (!firstPlay)
                        videoView.seekTo(savedPosition);
                    firstPlay = false;
                    if (autoPlay) {
                        videoView.start();
                    }
                }
            });
            videoView.requestFocus();
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            keepScreenOn();
        } else {
            clearKeepScreenOn();
            hideControls(0L);
            showErrorDialog(videoPath);
        }
    }

    private boolean firstPlay = true;

    /**
     * Hides controls at once, then resolves the intent; with no data it shows a dialog whose
     * dismissal finishes the activity.
     */
    private void loadVideo() {
        hideControls(0);
        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data == null) {
            showDialog(VideoPlayer.this, StringIds.vp_unable_playing_video, android.R.string.ok, null, 0, null,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
            return;
        }

        // A null or empty path fails isPlayable below.
        videoPath = FileUtils.getPathFromUri(VideoPlayer.this, data);

        if (!isPlayable(videoPath)) {
            showErrorDialog(videoPath);
            return;
        }
        String videoTitle = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = getString(StringIds.vp_default_player_title);
        }

        setToolbarTitle(videoTitle);

        // On first launch resumeOnStart is false, so playback starts by itself.
        openVideo(!resumeOnStart);
    }

    private void keepScreenOn() {
        if (keepScreenOn) return;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        keepScreenOn = true;
    }

    /**
     * Hides the buffering spinner when playback is ready or running, shows the controls once
     * prepared, arms the three-second auto-hide on play, and finishes the activity when the video
     * completes.
     */
    private EnhancedVideoView.VideoViewCallback videoViewCallback = new EnhancedVideoView.VideoViewCallback() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }


        @Override
        public void onPrepared(final MediaPlayer mp) {
            progressBar.setVisibility(View.INVISIBLE);
            showControls(700L);
        }

        @Override
        public void onBufferingStart(final MediaPlayer mp) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlaying(MediaPlayer mp) {
            progressBar.setVisibility(View.INVISIBLE);

            handler.removeCallbacks(hideControlsRunnable);
            // Removing first keeps a single pending auto-hide.
            handler.postDelayed(hideControlsRunnable, 3000L);
        }

        @Override
        public void onBufferingEnd(final MediaPlayer mp) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            finish();
        }
    };

    /**
     * False for an empty path or a missing file; otherwise it depends on whether the detected
     * container format is supported.
     */
    private boolean isPlayable(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return false;
        } else {
            return VideoFormatChecker.isSupportedFormat(VideoFileUtils.getVideoFormat(new File(videoPath)));
        }
    }

    Handler handler = new Handler();

    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls(700L);
        }
    };

    /**
     * When paused, the pending auto-hide is cancelled so the controls stay up until playback
     * resumes.
     */
    private void showControls(long duration) {
        if (videoView.isPlaying()) {
            handler.postDelayed(hideControlsRunnable, 3000L);
        } else {
            handler.removeCallbacks(hideControlsRunnable);
        }

        toolbar.animate()
                .translationY(0)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        controlsHidden = false;
                    }
                }).start();
        controllerContainer.animate().translationY(0).setDuration(duration).start();
    }

    public static void launch(Context context, String mediaListUrl, String title) {
        context.startActivity(createIntent(context, mediaListUrl, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.vp_video_player);


        toolbar = getToolbar();
        if (toolbar != null) {
            // 170 out of 255 leaves the toolbar partly see-through over the video.
            toolbar.getBackground().setAlpha(170);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        View root = findViewById(ViewIds.root);
        // onSingleTapConfirmed fires only after a double tap has been ruled out, so the controls
        // toggle once per single tap.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleControls();
                return true;
            }
        });

        videoView = findViewById(ViewIds.videoView);
        // The one-argument constructor is used because it creates the handler that the
        // controller's refresh loop needs.
        controller = new MediaControllerView(this);
        controller.setAnchorView(root);
        // While seeking, the controls stay up; when the drag ends, auto-hide is re-armed only if
        // the video is playing.
        controller.setProgressListener(new MediaControllerView.ControllerListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(hideControlsRunnable);
                showControls(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoView != null && videoView.isPlaying()) {
                    handler.postDelayed(hideControlsRunnable, 3000L);
                }
            }
        });
        // Touches on the controller are consumed and keep the controls up, so they do not reach
        // the tap toggle.
        controller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.removeCallbacks(hideControlsRunnable);
                showControls(0);
                return true;
            }
        });
        controllerContainer = findViewById(ViewIds.controller_view);
        controllerContainer.addView(controller);
        videoView.setMediaController(controller);
        progressBar = findViewById(ViewIds.progress_bar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, which reopens the video that onStop released.
        loadVideo();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first back press shows a toast and is consumed; a second one within 2000 ms falls
        // through, e.g. presses at 10 000 and 11 500 ms are 1500 apart, so the second one passes
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long now = SystemClock.elapsedRealtime();
            if ((now - lastBackPressTime) > 2000) {
                lastBackPressTime = now;
                Toast.makeText(VideoPlayer.this.getApplicationContext(), StringIds.vp_press_back_again, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Releases the current video and zeroes the position so the new one starts from the
        // beginning.
        releaseVideo();
        savedPosition = 0;
        setIntent(intent);
        // While stopped, onStart loads the new intent instead.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadVideo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideControls(700L);
        if (dialog != null) {
            dialog.dismiss();
        }
        // Read before releaseVideo, which ends playback and would make isPlaying false.
        resumeOnStart = !videoView.isPlaying();
        releaseVideo();
    }

    private void clearKeepScreenOn() {
        if (!keepScreenOn) return;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        keepScreenOn = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }

    private void releaseVideo() {
        // The position is read before releasePlayback tears playback down.
        savedPosition = videoView.getCurrentPosition();
        videoView.releasePlayback();
        clearKeepScreenOn();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps that reach the activity feed the gesture detector, which toggles the controls.
        return gestureDetector.onTouchEvent(event);
    }

    private void showErrorDialog(String videoPath) {
        // Either button dismisses the dialog, and the dismiss listener then finishes the activity;
        // the positive button first offers a chooser of apps that can open the file.
        showDialog(VideoPlayer.this, StringIds.vp_error_playing_video_message,
                android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageManager packageManager = getPackageManager();
                        Intent intent = createOpenWithIntent(packageManager, videoPath);
                        // If no app resolves, the chooser is skipped.
                        if (intent == null || intent.resolveActivity(packageManager) == null) {
                            return;
                        }
                        startActivity(Intent.createChooser(intent, getString(StringIds.vp_open_with)));
                    }
                }, android.R.string.no, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing for a null or finishing activity or a message id of 0, and a button id of 0
     * omits that button. Dismissing the earlier dialog runs that dialog's own dismiss listener.
     */
    public void showDialog(Activity activity, int message, int yes, DialogInterface.OnClickListener yesClick, int no, DialogInterface.OnClickListener noClick, DialogInterface.OnDismissListener dismissListener) {
        if (activity == null
                || activity.isFinishing() || message == 0) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.Theme_AppCompat_Light_Dialog_MinWidth);
        builder.setMessage(message);
        if (yes != 0) {
            builder.setPositiveButton(yes, yesClick);
        }
        if (no != 0) {
            builder.setNegativeButton(no, noClick);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);

        if (!isFinishing()) {
            dialog.show();
        } else if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
