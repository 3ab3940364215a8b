/*
 * Plays a short bundled completion sound, optionally with a vibration, through one prepared
 * MediaPlayer. refresh, called from the constructor, decides from soundEnabled and the ringer mode
 * whether sound is playable, and creates the player on first need. play starts it, onCompletion
 * rewinds or closes it, and onError discards and rebuilds it. After close, a later refresh can
 * build a new player; methods that touch the player synchronize on the instance.
 */
package media.editor.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

import app.convert.StateIds;

public final class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Closeable {

    private static final String TAG = SoundPlayer.class.getSimpleName();

    private static final int soundResId = StateIds.finished;

    private final Context context;

    private MediaPlayer mediaPlayer;

    private AudioManager audioManager;

    /**
     * Caches shouldPlay's answer as of the last refresh.
     */
    private boolean playable;

    /**
     * A change takes effect only on the next refresh, since playable is computed there.
     */
    private boolean soundEnabled = true;

    private boolean vibrateEnabled = false;

    private boolean closeOnComplete = false;

    public SoundPlayer(Context context) {
        this.context = context;
        this.mediaPlayer = null;

        refresh();
    }

    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // STREAM_MUSIC matches the volume control stream that refresh sets on an Activity, so the
        // volume keys adjust this sound.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        try {
            AssetFileDescriptor file
                    = context.getResources().openRawResourceFd(soundResId);
            try {
                mediaPlayer.setDataSource(
                        file.getFileDescriptor(),
                        file.getStartOffset(),
                        file.getLength());
            } finally {
                // Closing right after setDataSource is allowed, because the player keeps its own
                // duplicate of the descriptor.
                file.close();
            }
            // A fixed low level relative to the music stream volume.
            mediaPlayer.setVolume(0.17f, 0.17f);
            // Prepared synchronously, so play can call start at once.
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // On failure refresh leaves mediaPlayer null, and play stays silent until another
            // refresh succeeds.
            mediaPlayer.release();
            return null;
        }
    }

    private static boolean shouldPlay(boolean preferencesEnabled, Context context) {
        if (preferencesEnabled) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Sound is allowed only in normal ringer mode; silent and vibrate modes suppress it.
            return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        }
        return false;
    }

    @Override
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void play() {
        if (playable) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        // Vibration does not depend on playable or on the ringer mode.
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public synchronized void refresh() {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        playable = shouldPlay(soundEnabled, context);
        if (playable && mediaPlayer == null) {
            if (context instanceof Activity) {
                ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            this.mediaPlayer = createPlayer(context);
        }
    }

    public void setCloseOnComplete(boolean closeOnComplete) {
        this.closeOnComplete = closeOnComplete;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (closeOnComplete) {
            // After closing, play is silent until a refresh recreates the player.
            close();
        } else {
            // Rewinding makes the next play start from the beginning.
            player.seekTo(0);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer player, int what, int extra) {
        // A server-died error leaves the player in place; any other error releases it and lets
        // refresh try to build a new one. Returning true marks the error handled, so onCompletion
        // is not called for it.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            player.release();
            mediaPlayer = null;
            refresh();
        }
        return true;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

}
