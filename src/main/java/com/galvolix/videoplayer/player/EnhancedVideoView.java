/*
 * Wraps one MediaPlayer per opened video. setVideoURI releases any earlier player, builds a new
 * one, wires its listeners and prepares it asynchronously, and the prepared flag gates the
 * playback calls until onPrepared fires. The surface holder is tracked through surfaceCreated and
 * surfaceDestroyed and attached to the player, whichever of the surface and the player comes
 * first. State changes flow to the VideoViewCallback, prepare and error also go to separate
 * listeners, and onMeasure fits the video's aspect ratio once it is prepared.
 */
package com.galvolix.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

/**
 * A video surface with its own MediaPlayer. It reports the player's states to a VideoViewCallback
 * and is the player that a MediaControllerView drives.
 */
public class EnhancedVideoView extends SurfaceView implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {

    /**
     * onPlaying fires on each start() of a prepared player, not when frames actually appear, and
     * the buffering events come from MediaPlayer info codes.
     */
    public interface VideoViewCallback {
        void onVisibilityChanged(boolean visible);

        void onPrepared(MediaPlayer mp);

        void onPlaying(MediaPlayer mp);

        void onBufferingStart(MediaPlayer mp);

        void onBufferingEnd(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);
    }

    /**
     * Null before the first setVideoURI and after releasePlayback; the playback methods check
     * prepared before touching it.
     */
    private MediaPlayer player;
    /**
     * True only from this player's onPrepared until the next error or release.
     */
    private boolean prepared;
    /**
     * Last percent the player reported while buffering; reset to 0 on release.
     */
    private int bufferPercentage;
    /**
     * Current surface holder, or null while no surface exists.
     */
    private SurfaceHolder surfaceHolder;
    private VideoViewCallback callback;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;

    public EnhancedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers for this view's own surface lifecycle, which fills surfaceHolder.
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Hands this view to the controller as the player it drives; the controller is not kept here.
     */
    public void setMediaController(MediaControllerView controller) {
        controller.setMediaPlayer(this);
    }

    /** Opens the video; it is prepared in the background and then reported to the callback. */
    public void setVideoURI(Uri uri) {
        // Drops any previous player first, so prepared starts false for the new source.
        releasePlayback();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Re-measures now that the video size is known, so onMeasure can fit the aspect
                // ratio.
                requestLayout();
                // The callback hears each event before the separate listener.
                if (callback != null) callback.onPrepared(mp);
                if (preparedListener != null) preparedListener.onPrepared(mp);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) callback.onCompletion(mp);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) callback.onBufferingStart(mp);
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) callback.onBufferingEnd(mp);
                // Returning false leaves the info marked as not handled.
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error the view counts as unprepared, so start, pause and seek do
                // nothing until a new URI is set.
                prepared = false;
                // When no listener handles the error, MediaPlayer goes on to call its completion
                // listener, so callback.onCompletion can follow an error.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            // If the surface already exists, it is attached now; otherwise surfaceCreated attaches
            // it later.
            if (surfaceHolder != null) player.setDisplay(surfaceHolder);
            player.prepareAsync();
        } catch (Exception e) {
            // A failure to set the source or start preparing is reported as an unknown error with
            // extra 0, and the player stays unprepared.
            if (errorListener != null) errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void releasePlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercentage = 0;
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
            if (callback != null) callback.onPlaying(player);
        }
    }

    @Override
    public void pause() {
        // MediaPlayer.pause is only valid once playback has started, so a prepared but idle player
        // is left alone.
        if (prepared && player.isPlaying()) player.pause();
    }

    @Override
    public int getDuration() {
        // -1 stands for an unknown length before preparation.
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (prepared) player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        // Pausing and seeking in both directions are offered for every video.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // 0 while no player exists.
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) player.setDisplay(holder);
    }

    /**
     * A size change needs no action because the player keeps drawing to the same holder.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player no longer draws to a destroyed surface; playback
        // itself is not paused here.
        surfaceHolder = null;
        if (player != null) player.setDisplay(null);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE reports true; INVISIBLE and GONE both report false.
        if (callback != null) callback.onVisibilityChanged(visibility == VISIBLE);
    }

    /** Keeps the video's aspect ratio inside the space the layout gives. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int videoWidth = prepared ? player.getVideoWidth() : 0;
        int videoHeight = prepared ? player.getVideoHeight() : 0;
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the two aspect ratios by cross-multiplying: a 1920x1080 video in a
            // 1080x1080 box gives 1920*1080 > 1080*1080, so the height shrinks to 1080*1080/1920 =
            // 607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                // Otherwise the width shrinks: a 1080x1920 video in a 1080x1080 box gets a width
                // of 1080*1080/1920 = 607.
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
