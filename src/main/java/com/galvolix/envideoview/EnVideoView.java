/*
 * A video player widget that plays a file or URI only inside a trim window [startPosition,
 * endPosition], given in milliseconds of the full video, with a play/pause button, an optional
 * trim button, a seek bar and time labels. Starting playback posts code 2 to PositionHandler.
 * While the player runs, the handler reads its position every 10 ms and passes it to
 * updateProgress, which moves the seek bar relative to the window start and pauses at the window
 * end. A single tap toggles the controls, which fade out 2000 ms after playback starts or a drag
 * ends. setTrimRange and restoreTrimRange do nothing until initTrimRange has run, which the first
 * prepare does if no caller has. A player error drops videoView and disables the seek bar until a
 * new video is set.
 */
package com.galvolix.envideoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class EnVideoView extends FrameLayout {

    /**
     * Drives the position-polling loop: posting code 2 starts it and removing code 2 stops it.
     */
    private final PositionHandler positionHandler = new PositionHandler(this);

    VideoView videoView;
    LinearLayout playEditLayout;
    LinearLayout seekBarContainer;
    ImageView playButton;
    ImageView trimButton;
    TextView currentTimeText;
    SeekBar seekBar;
    TextView totalTimeText;

    /**
     * Used only to post and cancel hideControlsRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Width divided by height that onMeasure enforces on the view; zero turns the adjustment off.
     */
    private double aspectRatio = 1.7777777910232544;

    /**
     * Cleared when a new URI is set and set on prepare; while false, seekTo is dropped and
     * getCurrentPosition returns 0.
     */
    private boolean prepared = false;
    /**
     * When true, the next startPlayback jumps to startPosition first; set on a new video, on
     * reaching the window end and on completion.
     */
    private boolean seekToStart = true;
    /**
     * Set by initTrimRange; until then setTrimRange and restoreTrimRange return at once.
     */
    private boolean rangeInitialized;
    private Uri videoUri;
    private int totalDuration;
    /**
     * Absolute window bounds in ms; seek bar progress is stored relative to startPosition.
     */
    private int startPosition;
    private int endPosition;
    /**
     * Outer bounds for the window, fixed to 0 and the duration by initTrimRange.
     */
    private int minPosition;
    private int maxPosition;

    /**
     * Logical state, flipped before the fade runs, so a toggle during a fade reverses it.
     */
    private boolean controlsVisible = true;
    /**
     * Kept so that a new fade can cancel one still running on the same view.
     */
    private ObjectAnimator seekBarAnimator;
    private ObjectAnimator playEditAnimator;

    /**
     * Fanned out by the wrapper listeners in setupVideoView, in insertion order; the internal
     * listeners are re-added on each setup.
     */
    private List<MediaPlayer.OnPreparedListener> preparedListeners = new ArrayList<>();
    private List<MediaPlayer.OnErrorListener> errorListeners = new ArrayList<>();

    /**
     * Fades the controls out over 1000 ms; posted 2000 ms after playback starts or a drag ends,
     * and cancelled whenever the controls are shown or hidden or the seek bar is grabbed.
     */
    private Runnable hideControlsRunnable = new Runnable() {

        @Override
        public void run() {
            hideControls(1000);
        }
    };

    public EnVideoView(Context context) {
        super(context);
        initViews();
    }

    public EnVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EnVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Acts only while playing. It stops polling, shows the controls at once, pauses and switches
     * to the play icon.
     */
    private void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            positionHandler.removeMessages(2);
            showControls(0);
            videoView.pause();
            playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), ResDrawable.envv_trim_play_button));
        }
    }

    /**
     * Inflates the layout into this view and wires the children; every other method dereferences
     * these fields, so this must run in each constructor.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(ResLayout.envv_enhvideoview, this);
        playEditLayout = (LinearLayout) rootView.findViewById(ResId.envv_play_edit);
        playButton = (ImageView) rootView.findViewById(ResId.envv_icon_video_play);
        trimButton = (ImageView) rootView.findViewById(ResId.envv_icon_video_trim);
        seekBarContainer = (LinearLayout) rootView.findViewById(ResId.envv_seekbar_container);
        currentTimeText = (TextView) rootView.findViewById(ResId.envv_time_current);
        seekBar = (SeekBar) rootView.findViewById(ResId.envv_seek_bar);
        totalTimeText = (TextView) rootView.findViewById(ResId.envv_time_total);

        setupVideoView();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EnVideoView.this.onUserSeek(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Holding the seek bar keeps the controls on screen.
                EnVideoView.this.handler.removeCallbacks(EnVideoView.this.hideControlsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Polling and auto-hide restart only if the video kept playing through the drag;
                // onUserSeek stopped polling so that it would not overwrite the thumb.
                if (videoView != null && videoView.isPlaying()) {
                    positionHandler.sendEmptyMessage(2);
                    EnVideoView.this.handler.postDelayed(EnVideoView.this.hideControlsRunnable, 2000);
                }
            }
        });

        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                EnVideoView.this.toggleControls();
                return true;
            }
        });
        // Returning true consumes every touch, so the detector sees each full down/up sequence and
        // a single tap toggles the controls.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EnVideoView.this.togglePlayPause();
            }
        });

        // Stays hidden until setOnTrimClickListener supplies a listener.
        trimButton.setVisibility(GONE);
    }

    /**
     * Takes an absolute position. At or past the end it pauses, marks the next start to rewind and
     * clamps. Example: window 1000..5000 and a position of 5020 gives a pause and a bar value of
     * 4000. The bar is left alone when disabled after an error.
     */
    private void updateProgress(int progress) {
        if (progress >= this.endPosition) {
            pausePlayback();
            this.seekToStart = true;
            progress = this.endPosition;
        }
        if (seekBar.isEnabled()) {
            seekBar.setProgress(progress - this.startPosition);
        }
        updateTimeLabels();
    }

    private void toggleControls() {
        if (areControlsVisible()) {
            hideControls(500);
        } else {
            showControls(500);
        }
    }

    /**
     * Only drags by the user count: setProgress from updateProgress also calls this, with isUser
     * false, so there is no feedback loop. The relative progress becomes absolute: with start
     * 1000, a progress of 2500 seeks to 3500 and clears seekToStart so that play resumes there. A
     * progress of 0 snaps to the start, and the maximum snaps to the end, which pauses through
     * updateProgress.
     */
    private void onUserSeek(int progress, boolean isUser) {
        if (this.prepared && isUser) {
            progress += this.startPosition;
            positionHandler.removeMessages(2);
            if (progress <= this.startPosition) {
                updateProgress(this.startPosition);
                progress = this.startPosition;
                this.seekToStart = false;
            } else if (progress >= this.endPosition) {
                updateProgress(this.endPosition);
                progress = this.endPosition;
            } else {
                this.seekToStart = false;
                updateTimeLabels();
            }
            seekTo(progress);
        }
    }

    /**
     * On the first prepare with no range set, the whole video becomes the window; otherwise the
     * existing window is reapplied and clamped.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        if (videoView != null) {
            this.prepared = true;
            if (!this.rangeInitialized) {
                initTrimRange(mp.getDuration(), 0, mp.getDuration());
            }
            setTrimRange(this.startPosition, this.endPosition);
            updateTimeLabels();
        }
    }

    /**
     * Rewinds to the window start first if a rewind is pending, then starts polling, arms
     * auto-hide, starts the player and shows the pause icon.
     */
    private void startPlayback() {
        if (videoView == null) {
            return;
        }
        if (this.seekToStart) {
            this.seekToStart = false;
            seekTo(this.startPosition);
        }
        positionHandler.sendEmptyMessage(2);
        this.handler.postDelayed(this.hideControlsRunnable, 2000);
        videoView.start();
        playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), ResDrawable.envv_trim_pause_button));
    }

    /**
     * Looks up the VideoView again, because the error handler nulls the field, and reinstalls
     * wrappers that fan callbacks out to the listener lists.
     */
    private void setupVideoView() {
        this.seekToStart = true;

        videoView = (VideoView) findViewById(ResId.envv_video_loader);

        // keep the internal error listener registered exactly once
        errorListeners.remove(internalErrorListener);
        errorListeners.add(internalErrorListener);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (MediaPlayer.OnErrorListener onErrorListener : errorListeners) {
                    if (onErrorListener != null) {
                        onErrorListener.onError(mp, what, extra);
                    }
                }
                // True marks the error as handled, so MediaPlayer does not go on to call the
                // completion listener for it.
                return true;
            }
        });

        preparedListeners.remove(internalPreparedListener);
        preparedListeners.add(internalPreparedListener);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.i("TotalDuration::", "" + mediaPlayer.getDuration());
                // The prepared flag limits the fan-out to one run per loaded URI; setVideoURI
                // clears the flag.
                if (!EnVideoView.this.prepared) {
                    EnVideoView.this.prepared = true;
                    for (MediaPlayer.OnPreparedListener preparedListener : preparedListeners) {
                        if (preparedListener != null) {
                            preparedListener.onPrepared(mediaPlayer);
                        }
                    }
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                EnVideoView.this.onPlaybackCompleted();
            }
        });
    }

    /**
     * With no player, which is the case after an error, a dialog is shown. A context that is not
     * an Activity makes the cast throw, and the catch falls back to a centered toast. The dialog
     * is skipped if the activity is finishing.
     */
    private void togglePlayPause() {
        if (videoView == null) {
            Context context = getContext();
            try {
                Activity activity = (Activity) context;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder.setTitle(ResString.envv_unable_play_video_title);
                builder.setMessage(ResString.envv_unable_play_video_message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setCancelable(true);
                Dialog dialog = builder.create();
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(context.getApplicationContext(), ResString.envv_cannot_play_video, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (videoView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Splits the milliseconds into h:mm:ss, leaving out the hour field when it is zero. Example:
     * 3725000 gives 3725 s, so 1 h, 2 min, 5 s, which formats as "1:02:05"; 65000 gives "01:05".
     */
    private String formatTime(int millis) {
        int seconds = (millis / 1000) % 60;
        int minutes = ((millis / 1000) / 60) % 60;
        int hours = (millis / 1000) / 3600;
        Formatter formatter = new Formatter();
        if (hours > 0) {
            return formatter.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    private boolean areControlsVisible() {
        return this.controlsVisible;
    }

    /**
     * Fades out only while playing and visible. If the video is not playing and the controls are
     * hidden, they are shown at once instead, so paused video keeps its controls.
     */
    private void hideControls(int duration) {
        this.handler.removeCallbacks(this.hideControlsRunnable);
        if (videoView != null && videoView.isPlaying()) {
            if (!areControlsVisible()) {
                return;
            }
            if (this.seekBarAnimator != null) {
                this.seekBarAnimator.cancel();
            }
            if (this.playEditAnimator != null) {
                this.playEditAnimator.cancel();
            }
            // The end and cancel listeners hide the views only if the video still plays.
            // showControls cancels these animators before setting VISIBLE, so its change wins.
            this.controlsVisible = false;

            this.seekBarAnimator = ObjectAnimator.ofFloat(this.seekBarContainer, "alpha", new float[]{1.0f, 0.0f}).setDuration((long) duration);
            this.seekBarAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (videoView != null && videoView.isPlaying()) {
                        EnVideoView.this.seekBarContainer.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (videoView != null && videoView.isPlaying()) {
                        EnVideoView.this.seekBarContainer.setVisibility(View.INVISIBLE);
                    }
                }
            });
            this.playEditAnimator = ObjectAnimator.ofFloat(this.playEditLayout, "alpha", new float[]{1.0f, 0.0f}).setDuration((long) duration);
            this.playEditAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (videoView != null && videoView.isPlaying()) {
                        playEditLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (videoView != null && videoView.isPlaying()) {
                        playEditLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
            this.seekBarAnimator.start();
            this.playEditAnimator.start();
        } else if (!areControlsVisible()) {
            showControls(0);
        }
    }

    /**
     * Re-arms auto-hide only while playing and sets the icon to match the state, then fades in
     * only if the controls are hidden. The views are made VISIBLE before their alpha starts from
     * 0.
     */
    private void showControls(int duration) {
        this.handler.removeCallbacks(this.hideControlsRunnable);
        if (videoView != null && videoView.isPlaying()) {
            this.handler.postDelayed(this.hideControlsRunnable, 2000);
            playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), ResDrawable.envv_trim_pause_button));
        } else {
            playButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), ResDrawable.envv_trim_play_button));
        }
        if (!areControlsVisible()) {
            if (this.seekBarAnimator != null) {
                this.seekBarAnimator.cancel();
            }
            if (this.playEditAnimator != null) {
                this.playEditAnimator.cancel();
            }
            this.controlsVisible = true;

            this.seekBarContainer.setVisibility(View.VISIBLE);
            this.seekBarAnimator = ObjectAnimator.ofFloat(this.seekBarContainer, "alpha", new float[]{0.0f, 1.0f}).setDuration((long) duration);
            this.seekBarAnimator.start();
            this.playEditLayout.setVisibility(View.VISIBLE);
            this.playEditAnimator = ObjectAnimator.ofFloat(this.playEditLayout, "alpha", new float[]{0.0f, 1.0f}).setDuration((long) duration);
            this.playEditAnimator.start();
        }
    }

    // Polls the playback position while playing to keep the seek bar in sync.
    private static class PositionHandler extends Handler {

        /**
         * A weak reference keeps queued delayed messages from holding the view alive.
         */
        private final WeakReference<EnVideoView> viewRef;

        PositionHandler(EnVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        /**
         * Handles any message the same way. It feeds the current position to updateProgress and
         * reschedules itself every 10 ms while playing, so the loop ends once playback stops,
         * including the pause at the window end.
         */
        @Override
        public void handleMessage(Message msg) {
            EnVideoView view = viewRef.get();
            if (view != null && view.videoView != null) {
                view.updateProgress(view.videoView.getCurrentPosition());
                if (view.videoView.isPlaying()) {
                    sendEmptyMessageDelayed(2, 10);
                }
            }
        }
    }

    /**
     * A null URI is ignored. Clearing prepared lets the wrapper fire the listeners for the new
     * video, and re-enabling undoes an earlier error.
     */
    private void setVideoURI(final Uri uri) {
        if (uri == null) {
            return;
        }

        this.prepared = false;
        seekBar.setEnabled(true);

        setupVideoView();
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(uri);

        this.videoUri = uri;
        if (videoView != null) {
            // Calls the player directly, because this class's seekTo drops requests made before
            // prepare.
            videoView.seekTo(200);
            videoView.requestFocus();
        }
    }

    /**
     * The current label shows the bar value, which is relative to the window start; the total
     * shows the window length. Example: window 1000..61000 gives a total of "01:00".
     */
    private void updateTimeLabels() {
        currentTimeText.setText(formatTime(this.seekBar.getProgress()));
        totalTimeText.setText(formatTime(this.endPosition - this.startPosition));
    }

    private void onPlaybackCompleted() {
        showControls(500);
        this.seekToStart = true;
    }

    /**
     * Runs whatever listener setOnTrimClickListener set, even while the button is hidden.
     */
    public void performTrimClick() {
        this.trimButton.callOnClick();
    }

    /**
     * Takes an absolute position, which is used only when it lies inside the window and a prepared
     * player exists.
     */
    public void seekTo(int msec) {
        if (msec >= this.startPosition && msec <= this.endPosition && videoView != null) {
            if (this.prepared) {
                videoView.seekTo(msec);
            }
        }
    }

    /**
     * Applies the window, and only when prepared but without a player (after an error) it rebuilds
     * the VideoView and reloads the stored URI.
     */
    public void restoreTrimRange(int start, int end) {
        if (!this.rangeInitialized) {
            return;
        }
        setTrimRange(start, end);
        if (this.prepared && videoView == null) {

            seekBar.setEnabled(true);

            setupVideoView();
            videoView.setVisibility(View.VISIBLE);
            setVideoURI(this.videoUri);

        }
    }

    /**
     * A duration of zero or less is ignored. If the requested span exceeds the duration, the whole
     * video is used. Example: duration 10000 and 2000..15000 give a span of 13000, so the window
     * is 0..10000. A span that fits but ends late, such as 8000..12000, is clamped by setTrimRange
     * to 8000..10000.
     */
    public void initTrimRange(int duration, int minPos, int maxPos) {
        if (duration <= 0) {
            return;
        }
        if (maxPos - minPos > duration) {
            maxPos = duration;
            minPos = 0;
        }
        this.minPosition = 0;
        this.maxPosition = duration;
        this.totalDuration = duration;
        this.rangeInitialized = true;
        setTrimRange(minPos, maxPos);
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (onErrorListener != null && !errorListeners.contains(onErrorListener)) {
            errorListeners.add(onErrorListener);
        }
    }

    public void addOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        if (onPreparedListener != null && !preparedListeners.contains(onPreparedListener)) {
            preparedListeners.add(onPreparedListener);
        }
    }

    /**
     * Returns 0 before prepare or after an error.
     */
    public int getCurrentPosition() {
        if (videoView == null || !this.prepared) {
            return 0;
        }
        return videoView.getCurrentPosition();
    }

    /**
     * Returns -1 once an error has dropped the player.
     */
    public int getDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        }
        return -1;
    }

    public int getEndPosition() {
        return this.endPosition;
    }

    public int getStartPosition() {
        return this.startPosition;
    }

    public int getTotalDuration() {
        return this.totalDuration;
    }

    public int getTrimDuration() {
        return this.endPosition - this.startPosition;
    }

    public void pause() {
        pausePlayback();
    }

    /**
     * Out-of-range input is repaired rather than rejected. With maxPosition 10000, -500..4000
     * becomes 0..4000, and 6000..3000 has an end that is too small, so it becomes 6000..10000. The
     * bar maximum becomes the span, and the bar and labels reset to the start.
     */
    public void setTrimRange(int start, int end) {
        if (!this.rangeInitialized) {
            return;
        }
        if (start < this.minPosition || start > this.maxPosition || start > end || end > this.maxPosition) {
            if (start < 0 || start > this.maxPosition) {
                start = 0;
            }
            if (start > end || end > this.maxPosition) {
                end = this.maxPosition;
            }
        }

        this.endPosition = end;
        // A seek happens only when the start actually moves.
        if (this.startPosition != start) {
            this.startPosition = start;
            seekTo(this.startPosition);
        }

        this.seekBar.setMax(this.endPosition - this.startPosition);

        updateProgress(this.startPosition);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Fits the available size, minus padding, to aspectRatio by shrinking the dimension that is
     * too large; ratios within 1% are left alone. Example: ratio 2.0 in 1000x1000 gives a diff of
     * 1.0, so the height becomes 500. Ratio 0.5 gives a diff of -0.5, so the width becomes 500.
     * The code then rewrites both specs with these sizes plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth;
        int finalHeight;

        if (this.aspectRatio > 0.0d) {
            int widthSpecSize;
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            // A height of zero is replaced to avoid dividing by zero below.
            if (heightSpecSize <= 0) {
                heightSpecSize = 1;
            }

            finalWidth = MeasureSpec.getSize(widthMeasureSpec);

            int widthPadding = getPaddingLeft() + getPaddingRight();
            int heightPadding = getPaddingTop() + getPaddingBottom();
            finalWidth -= widthPadding;
            finalHeight = heightSpecSize - heightPadding;
            double desiredAspectRatio = (double) finalWidth / (double) finalHeight;
            double diff = (this.aspectRatio / desiredAspectRatio) - 1.0d;
            if (!(Math.abs(diff) < 0.01d)) {

                if (diff > 0.0d) {
                    finalHeight = (int) (((double) finalWidth) / this.aspectRatio);

                } else {
                    finalWidth = (int) (((double) finalHeight) * this.aspectRatio);

                }
                heightSpecSize = finalHeight + heightPadding;
                widthSpecSize = finalWidth + widthPadding;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, 1073741824);

                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, 1073741824);
            }

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void stopPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * A negative ratio throws, zero disables fitting, and a layout pass is requested only on a
     * change.
     */
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * A null listener hides the button again.
     */
    public void setOnTrimClickListener(OnClickListener onClickListener) {
        this.trimButton.setOnClickListener(onClickListener);
        this.trimButton.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns a file path into a file URI; null is ignored.
     */
    public void setVideoPath(String path) {
        if (path == null) {
            return;
        }
        setVideoURI(Uri.fromFile(new File(path)));
    }

    //Internal media player callbacks
    private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            EnVideoView.this.onVideoPrepared(mp);
        }
    };

    /**
     * Field initializers run before the constructor body, so both internal listeners exist when
     * initViews registers them. On error the player is hidden and dropped, which makes
     * togglePlayPause show the dialog and getDuration return -1. Polling stops and the bar is
     * zeroed and disabled until setVideoURI.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int error, int extra) {
            if (EnVideoView.this.videoView != null) {
                EnVideoView.this.videoView.setVisibility(View.INVISIBLE);
            }
            EnVideoView.this.videoView = null;
            EnVideoView.this.positionHandler.removeMessages(2);
            EnVideoView.this.seekBar.setEnabled(false);
            EnVideoView.this.seekBar.setProgress(0);
            EnVideoView.this.updateTimeLabels();
            EnVideoView.this.showControls(0);
            return true;

        }
    };

}
