/*
 * Provides a playback control bar that a host activity embeds. It inflates a controller layout
 * into itself, binds a play/pause image, a seek bar scaled to 0..1000 and two time labels, and
 * drives the MediaPlayerControl passed to setMediaPlayer. Two handlers keep it current:
 * messageHandler carries the fade-out and progress messages that show and hide schedule, while
 * handler reposts progressUpdater to refresh the icon and times. While the seek bar is dragged,
 * periodic refresh stops through the dragging flag, and each drag event is forwarded to an
 * optional ControllerListener. setAnchorView must run before show has any effect, and
 * setMediaPlayer before any key, click or drag reaches player.
 */
package com.galvolix.videoplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import app.convert.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

class MediaControllerView extends FrameLayout {
    private MediaController.MediaPlayerControl player;
    private View controllerView;
    private ImageView playButton;
    private ProgressBar progressBar;
    private TextView timeView;
    /**
     * formatBuilder and formatter work as a pair; formatTime empties the builder before each call
     * so the returned text holds only the latest value.
     */
    StringBuilder formatBuilder;
    Formatter formatter;

    private View anchorView;
    private FrameLayout pauseButton;

    private TextView timeCurrentView;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, updateProgress returns 0
     * without touching the views, so ticks cannot move the thumb under the user's finger.
     */
    private boolean dragging;

    private ControllerListener progressListener;
    /**
     * Created only by the one-argument constructor; updatePausePlay posts to it and
     * onDetachedFromWindow clears it.
     */
    private Handler handler;

    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (controllerView == null) {
                return;
            }
            updatePausePlay();
            updateProgress();
        }
    };

    /**
     * Created with no looper argument, so it runs on the thread that builds the view; FADE_OUT
     * calls hide and SHOW_PROGRESS refreshes the bar and reschedules itself.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case MESSAGE_FADE_OUT:
                    hide();
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    pos = updateProgress();
                    // The chain stops while dragging, hidden or paused; show and
                    // onStopTrackingTouch start it again.
                    if (!dragging && shown && player.isPlaying()) {
                        msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                        // Aligns the next tick to the next whole second, e.g. position 12 345 ms
                        // gives 1000 - 345 = 655 ms, so the tick lands near 13 000 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();

            // Restarts the three-second fade timer, so each click keeps the bar up.
            show(3000);
        }
    };

    /**
     * Only ever disables the pause button; re-enabling goes through setEnabled.
     * IncompatibleClassChangeError, which the runtime raises when the player's class does not
     * match the interface it was compiled against, is swallowed, and the button is left as it is.
     */
    private void updatePauseEnabled() {
        try {
            if (pauseButton != null && player != null && !player.canPause()) {
                pauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError unused) {
        }
    }

    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePausePlay();
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (progressListener != null) {
                progressListener.onStartTrackingTouch(bar);
            }
            // 3 600 000 ms is one hour, which keeps the bar from fading during a drag.
            show(3600000);
            dragging = true;
            // Drops the pending tick so a progress refresh cannot overwrite the thumb while
            // dragging.
            messageHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (progressListener != null) {
                progressListener.onProgressChanged(bar, progress, fromuser);
            }
            // setProgress calls from updateProgress also arrive here; the listener still sees
            // them, but only user changes seek.
            if (!fromuser) {
                return;
            }
            // Progress is in thousandths of the duration, e.g. duration 200 000 ms and progress
            // 250 give 50 000 ms. The math is done in long because any duration above about 2 147
            // 483 ms, multiplied by 1000, overflows int.
            long newposition = (((long) player.getDuration()) * ((long) progress)) / 1000;
            player.seekTo((int) newposition);
            if (timeCurrentView != null) {
                timeCurrentView.setText(formatTime((int) newposition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (progressListener != null) {
                progressListener.onStopTrackingTouch(bar);
            }
            // dragging must be cleared before updateProgress, which otherwise returns early; the
            // final message restarts the tick chain removed in onStartTrackingTouch.
            dragging = false;
            updateProgress();
            updatePausePlay();
            show(3000);
            messageHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        }
    };

    private static final int MESSAGE_FADE_OUT = 1;
    private static final int MESSAGE_SHOW_PROGRESS = 2;
    /**
     * Tracks the shown state only; hide and show flip it but do not change visibility.
     */
    private boolean shown = false;

    private WindowManager.LayoutParams windowParams;
    private Context context;

    /**
     * Only this constructor creates handler, so callers that need the refresh loop use it.
     */
    public MediaControllerView(Activity context) {
        this(context, true);
        this.handler = new Handler();
    }

    public MediaControllerView(Activity context, boolean useFastForward) {
        super(context);
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = player.getCurrentPosition();
                pos -= 5000; // milliseconds
                player.seekTo(pos);
                updateProgress();

                show(3000);
            }
        };
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = player.getCurrentPosition();
                pos += 15000; // milliseconds
                player.seekTo(pos);
                updateProgress();

                show(3000);
            }
        };

        // Kept for the inflater lookup in makeControllerView.
        this.context = context;
        this.initWindowParams();
    }

    /**
     * Fills windowParams for a translucent top-left application panel that does not block touches
     * outside it and splits touches.
     */
    private void initWindowParams() {
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.height = LayoutParams.WRAP_CONTENT;
        windowParams.x = 0;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        windowParams.token = null;
        windowParams.windowAnimations = 0;
    }

    /**
     * Truncates to whole seconds and shows hours only when nonzero, e.g. 3 725 000 ms gives
     * 1:02:05, and 65 000 ms gives 01:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format(
                "%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Looks up the views in the inflated layout; any id may be missing, which is why the other
     * methods check these fields for null.
     */
    private void bindViews(View v) {
        pauseButton = v.findViewById(ViewIds.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }
        playButton = v.findViewById(ViewIds.iv_play);
        progressBar = (SeekBar) v.findViewById(ViewIds.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
                seeker.setProgress(0);
            }
            // A max of 1000 is the scale shared by updateProgress and onProgressChanged.
            progressBar.setMax(1000);
        }

        timeView = v.findViewById(ViewIds.time);
        timeCurrentView = v.findViewById(ViewIds.time_current);
        formatBuilder = new StringBuilder();
        // Numbers are formatted with the device's default locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    /**
     * Does nothing until the views are bound; afterwards it swaps the icon to match the player's
     * state.
     */
    private void updatePausePlay() {
        if (controllerView == null || pauseButton == null) {
            return;
        }
        if (player.isPlaying()) {
            playButton.setImageResource(DrawableIds.vp_ic_video_pause);
        } else {
            playButton.setImageResource(DrawableIds.vp_ic_play);
        }
        // keep a single pending refresh instead of stacking one per call
        handler.removeCallbacks(progressUpdater);
        // progressUpdater calls back into this method, so once views are bound this reposts every
        // 500 ms until the view is detached, whether or not the controller is shown.
        handler.postDelayed(progressUpdater, 500);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Acting only on the first ACTION_DOWN means a held or repeating key toggles once, while
        // the key's other events are still consumed.
        boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(3000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.isPlaying()) {
                player.start();
                updatePausePlay();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isPlaying()) {
                player.pause();
                updatePausePlay();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Volume and camera keys pass through without resetting the fade timer.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        } else {
            // Any other key keeps the bar up for three more seconds before normal dispatch.
            show(3000);
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Stops the progress ticks and clears shown; without an anchor it does nothing.
     */
    public void hide() {
        if (anchorView == null) {
            return;
        }
        if (shown) {
            try {
                messageHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            } catch (IllegalArgumentException e) {
                Log.w("MediaController", "already removed");
            }
            shown = false;
        }
    }

    /**
     * On the first show it refreshes progress, focuses pause and checks whether pause is allowed.
     * A timeout of 0 schedules no new fade-out and leaves any pending one in place; otherwise it
     * replaces the pending fade-out.
     */
    public void show(int timeout) {
        if (!shown && anchorView != null) {
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            updatePauseEnabled();
            shown = true;
        }
        updatePausePlay();
        messageHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);

        Message msg = messageHandler.obtainMessage(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            messageHandler.removeMessages(MESSAGE_FADE_OUT);
            messageHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Replaces all children with a freshly inflated controller, so calling it again rebinds every
     * view field to the new layout.
     */
    public void setAnchorView(View view) {
        anchorView = view;
        LayoutParams frameParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    public void setProgressListener(ControllerListener listener) {
        this.progressListener = listener;
    }

    /**
     * Returns the position in ms for tick alignment, e.g. position 30 000 of 120 000 sets progress
     * 250. The buffer percentage times 10 maps 0..100 onto the 0..1000 scale, e.g. 40% gives 400.
     * A duration of 0 or less leaves the primary progress unchanged.
     */
    public int updateProgress() {
        if (player == null || dragging) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            progressBar.setSecondaryProgress(percent * 10);
        }
        if (timeView != null) {
            timeView.setText(formatTime(duration));
        }
        if (timeCurrentView != null) {
            timeCurrentView.setText(formatTime(position));
        }
        return position;
    }

    public boolean isShowing() {
        return shown;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the 500 ms refresh loop that onDetachedFromWindow stops.
        if (player != null) {
            updatePausePlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onFinishInflate() {
        // Rebinds only when a controller layout was already inflated by makeControllerView.
        if (controllerView != null) {
            bindViews(controllerView);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MediaControllerView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MediaControllerView.class.getName());
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Returns false so the trackball event is not consumed.
        show(3000);
        return false;
    }

    protected View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root; the layout params come from addView in setAnchorView instead.
        controllerView = inflater.inflate(LayoutIds.vp_media_controller, null);
        bindViews(controllerView);
        return controllerView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // Runs after the children are enabled so that a player that cannot pause turns the pause
        // button back off.
        updatePauseEnabled();
        super.setEnabled(enabled);
    }

    /**
     * Receives every seek-bar event before the controller handles it.
     */
    public interface ControllerListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
