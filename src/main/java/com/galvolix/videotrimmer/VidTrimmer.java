/*
 * Lets the user choose a start and end time in milliseconds inside a video, preview that span, and
 * return the choice to the caller. onCreate binds the views, disables the controls, wires the
 * listeners, aligns the timeline and reads the Intent extras, which loads the video. When the
 * VideoView is prepared, or fails with an error, initializePlayer fixes totalDuration, clamps
 * minDuration and maxDuration, and calls initRange to place the range thumbs before it enables the
 * controls. The range bar, the four fine-seek buttons and the seek bar all change the shared
 * startTime, endTime and seekToStart fields. During playback a PlaybackHandler loop feeds
 * positions to handleProgress, which pauses at endTime; the cut button returns the range, and a
 * menu item can hand the range to VidTrimmerOld and pass its result through.
 */
package com.galvolix.videotrimmer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galvolix.videotrimmer.float_.RangeSeekListener;
import com.galvolix.videotrimmer.float_.ValueListener;
import com.galvolix.videotrimmer.class_.DelayedTaskQueue;
import com.galvolix.videotrimmer.class_.FileCleaner;
import com.galvolix.videotrimmer.view.MySeekBar;
import com.galvolix.videotrimmer.view.RangeSeekBarView;
import com.galvolix.videotrimmer.view.TimeLineView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Activity que permite al usuario recortar un video seleccionando
 * los tiempos de inicio y fin mediante barras de progreso (SeekBars).
 */
public class VidTrimmer extends ToolbarActivity {

    /**
     * Used as the prefix of the exception message thrown by createIntent.
     */
    private static final String TAG = VidTrimmer.class.getSimpleName();

    // Vistas y layouts
    MySeekBar seekBar;
    /**
     * Two-thumb range bar whose thumb values are percentages (0-100) of totalDuration; thumb 0
     * marks startTime and thumb 1 marks endTime.
     */
    RangeSeekBarView timeLineBar;
    /**
     * Set to null by the error listener, so every method checks it and falls back to range-only
     * behaviour with no playback.
     */
    VideoView videoView;
    RelativeLayout surfaceLayout;
    ImageView playIcon;
    RelativeLayout controlsLayout;
    TextView timeRangeMinText;
    TextView timeRangeMaxText;
    TextView timeRangesText;
    TextView playTimeText;
    TimeLineView timeLineView;
    LinearLayout cutButton;
    FrameLayout minLeftSeeking;
    FrameLayout minRightSeeking;
    FrameLayout maxLeftSeeking;
    FrameLayout maxRightSeeking;

    // Argumentos de la actividad
    private Bundle extras;
    /**
     * Path from ARG_VIDEO_PATH; it is loaded into the players and returned as EXTRA_TRIM_URI.
     */
    private String videoPath;

    // Tiempos de trimming (en milisegundos)
    private int startTime = 0;
    /**
     * Playback pauses once the position reaches this value, and endTime - startTime is returned as
     * the trim length.
     */
    private int endTime = 0;
    /**
     * Stays 0 until initializePlayer runs; while it is 0, notifyListeners returns early instead of
     * dividing by it.
     */
    private int totalDuration = 0;
    /**
     * Checked against maxDuration in initializePlayer, and replaced with 1000 when it is negative
     * or larger than maxDuration.
     */
    private int minDuration;
    /**
     * Limits endTime - startTime in every range handler; initializePlayer keeps it between 1000
     * and totalDuration.
     */
    private int maxDuration;

    // Control de estado
    private int resumePosition = 0;
    /**
     * When true, the next startPlayback first seeks to startTime; it is set after reaching
     * endTime, after completion, and when the end thumb or the seek bar parks the video at the
     * end.
     */
    private boolean seekToStart = true;
    /**
     * Makes initializePlayer run only once, because both onPrepared and onError call it; it also
     * gates the old-design menu item.
     */
    private boolean initialized = false;

    // Listener para notificar cambios de posición de reproducción
    private List<ValueListener> listeners;

    // Handler que actualiza la posición de reproducción periódicamente
    private final PlaybackHandler handler = new PlaybackHandler(this);

    /**
     * Only ever dismissed, in onStop and onDestroy.
     */
    private androidx.appcompat.app.AlertDialog progressDialog;

    /**
     * Handler estático que actualiza la posición del SeekBar
     * y los TextView cada ~10ms mientras el video se reproduce.
     */
    private static class PlaybackHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity reachable.
         */
        private final WeakReference<VidTrimmer> trimmerRef;

        PlaybackHandler(VidTrimmer trimmer) {
            this.trimmerRef = new WeakReference<>(trimmer);
        }

        @Override
        public void handleMessage(Message message) {
            VidTrimmer trimmer = trimmerRef.get();
            // Stops the loop once the activity is gone or the video has failed.
            if (trimmer == null || trimmer.videoView == null) return;
            trimmer.notifyListeners(true);
            if (trimmer.videoView.isPlaying()) {
                // Reposts message 2 every 10 ms only while playing, so the loop ends by itself on
                // pause or completion; pausePlayback also removes any pending message.
                sendEmptyMessageDelayed(2, 10);
            }
        }
    }

    /**
     * Maneja el progreso de reproducción del video.
     * Pausa cuando el video alcanza el endTime.
     */
    private void handleProgress(int currentPosition) {
        if (videoView == null) return;
        // Reaching or passing endTime pauses playback and arms seekToStart, so the next play
        // rewinds to startTime.
        if (currentPosition >= endTime) {
            pausePlayback();
            seekToStart = true;
        } else {
            if (seekBar != null) {
                updateProgress(currentPosition);
            }
        }
    }

    /**
     * Inicia o reanuda la reproducción del video.
     */
    private void startPlayback() {
        if (videoView == null) return;
        playIcon.setVisibility(View.GONE);
        // Rewinds only once per arming; a play after a plain pause resumes where it stopped.
        if (seekToStart) {
            seekToStart = false;
            videoView.seekTo(startTime);
        }
        // The message is queued on the main looper and handled after this method returns, so the
        // loop starts once start() has been called.
        handler.sendEmptyMessage(2);
        videoView.start();
    }

    /**
     * Alterna entre pausar y reproducir el video.
     */
    private void togglePlayback() {
        if (videoView == null) return;
        if (videoView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Libera los recursos usados por la actividad.
     */
    private void releaseResources() {
        // Runs from onDestroy after the video has been stopped.
        FileCleaner.clean("", true);
        DelayedTaskQueue.cancel("");
        // Releases the thumbnail strip's resources at the end of the activity.
        timeLineView.release();
    }

    /**
     * Crea un Intent para lanzar la actividad VidTrimmer con todos los parámetros de configuración.
     *
     * @param activity     Actividad desde la que se lanza
     * @param videoPath    Ruta del video a recortar
     * @param totalDuration Duración total del video en ms
     * @param minDuration  Duración mínima permitida del recorte en ms
     * @param maxDuration  Duración máxima permitida del recorte en ms
     * @param startPos     Posición de inicio preseleccionada (-1 = inicio del video)
     * @param endPos       Posición de fin preseleccionada (-1 = fin del video)
     * @param btnTrimText  Texto personalizado del botón de recorte
     * @param trimTitle    Título del recorte
     * @return Intent configurado para VidTrimmer
     */
    public static Intent createIntent(Activity activity, String videoPath, int totalDuration,
            int minDuration, int maxDuration, int startPos, int endPos,
            String btnTrimText, String trimTitle) {
        // A null or empty path is rejected here, before any Intent is built.
        if (TextUtils.isEmpty(videoPath)) {
            throw new IllegalArgumentException(TAG + ": path = null");
        }
        // These extra keys are read back by readIntentArgs, initializePlayer, initRange and
        // onOptionsItemSelected.
        Intent intent = new Intent(activity, VidTrimmer.class);
        intent.putExtra("ARG_VIDEO_PATH", videoPath);
        intent.putExtra("ARG_VIDEO_TOTAL_DURATION", totalDuration);
        intent.putExtra("ARG_VIDEO_MIN_DURATION", minDuration);
        intent.putExtra("ARG_VIDEO_MAX_DURATION", maxDuration);
        intent.putExtra("ARG_START_POS", startPos);
        intent.putExtra("ARG_END_POS", endPos);
        intent.putExtra("ARG_BTN_TRIM_TEXT", btnTrimText);
        intent.putExtra("ARG_TRIM_TITLE", trimTitle);
        return intent;
    }

    // --- Listeners ---

    /**
     * Actualiza el rango cuando se mueve un thumb del RangeSeekBar.
     */
    private void onThumbMoved(int index, float value) {
        pausePlayback();
        if (index == 0) {
            // Converts a thumb percentage to ms; with totalDuration 60000 and value 25, startTime
            // becomes 15000.
            startTime = (int) (totalDuration * (value / 100f));
            endTime = (int) (totalDuration * (timeLineBar.getThumbs().get(1).getTouchOffset() / 100f));
            // Pulls the start forward to respect maxDuration; with end 50000, max 30000 and start
            // 10000, start becomes 20000.
            if (endTime - startTime > maxDuration) {
                startTime = endTime - maxDuration;
            }
            if (videoView != null) {
                videoView.seekTo(startTime);
            }
            updateProgress(startTime);
            // The video is now parked at startTime, so no rewind is needed on the next play.
            seekToStart = false;
        } else if (index == 1) {
            // The end side mirrors the start side, but here the end is clamped to startTime +
            // maxDuration.
            endTime = (int) (totalDuration * (value / 100f));
            startTime = (int) (totalDuration * (timeLineBar.getThumbs().get(0).getTouchOffset() / 100f));
            if (endTime - startTime > maxDuration) {
                endTime = startTime + maxDuration;
            }
            if (videoView != null) {
                videoView.seekTo(endTime);
            }
            updateProgress(endTime);
            // The video sits at endTime after this seek, so the next play must rewind to
            // startTime.
            seekToStart = true;
        }
        Log.i("Times::", startTime + ", " + endTime + ", " + (totalDuration * 0.006750000000000001d));
        // Refreshes the three range labels from the clamped times, not from the raw thumb values.
        timeRangesText.setText(String.format(Locale.US, "%s - %s", new Object[]{formatTime(startTime), formatTime(endTime)}));
        timeRangeMinText.setText(String.format(Locale.US, "%s", new Object[]{formatTime(startTime)}));
        timeRangeMaxText.setText(String.format(Locale.US, "%s", new Object[]{formatTime(endTime)}));
    }

    /**
     * Maneja el cambio de rango del RangeSeekBar.
     */
    private void onRangeChanged(int thumbIndex, float startPercent, float endPercent) {
        // Receives the handle's value and offset as start and end percentages, via onHandleMoved.
        pausePlayback();
        Log.i("Scale::", startPercent + ", " + endPercent + ", " + totalDuration);
        startTime = (int) (totalDuration * (startPercent / 100f));
        endTime = (int) (totalDuration * (endPercent / 100f));
        // Only the end is clamped here; with start 10000, end 50000 and max 30000, end becomes
        // 40000.
        if (endTime - startTime > maxDuration) {
            endTime = maxDuration + startTime;
        }
        // The seek and the progress update happen only while a working VideoView exists.
        if (videoView != null) {
            videoView.seekTo(startTime);
            updateProgress(startTime);
            seekToStart = false;
        }
        timeRangesText.setText(String.format(Locale.US, "%s - %s", new Object[]{formatTime(startTime), formatTime(endTime)}));
        timeRangeMinText.setText(String.format(Locale.US, "%s", new Object[]{formatTime(startTime)}));
        timeRangeMaxText.setText(String.format(Locale.US, "%s", new Object[]{formatTime(endTime)}));
    }

    /**
     * Maneja cambios en el SeekBar de la timeline.
     */
    private void onSeekBarProgress(int progress, boolean fromUser) {
        // Seek-bar changes are ignored until onPrepared has run at least once.
        if (!prepared) return;
        if (fromUser) {
            int targetTime;
            // Clamps a user seek into [startTime, endTime]; with range 5000-20000, a drag to 3000
            // seeks to 5000 and one to 25000 seeks to 20000.
            if (progress <= startTime) {
                targetTime = startTime;
                updateProgress(startTime);
                seekToStart = false;
            } else if (progress >= endTime) {
                targetTime = endTime;
                updateProgress(endTime);
                // Parked at the end, so the next play rewinds to the start.
                seekToStart = true;
            } else {
                targetTime = progress;
                seekToStart = false;
            }
            if (videoView != null) {
                videoView.seekTo(targetTime);
            }
            // Passing false feeds only the last registered listener, which runs handleProgress for
            // the new position.
            notifyListeners(false);
        }
    }

    /**
     * Se ejecuta cuando el video ha sido preparado para reproducción.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        // Skips repeated prepare callbacks while the player is alive; initializePlayer has its own
        // once-only guard as well.
        if (prepared && videoView != null) return;
        prepared = true;
        playIcon.setVisibility(View.VISIBLE);
        initializePlayer();
    }

    /**
     * Set only in onVideoPrepared, and read by onSeekBarProgress.
     */
    private boolean prepared;

    /**
     * Finaliza la actividad con los resultados del recorte.
     */
    private void finishWithResult(Bundle resultExtras) {
        Intent resultIntent = new Intent();
        // A null bundle means the result comes from this screen's own range; a non-null one comes
        // from the old-design activity and is forwarded as it is.
        if (resultExtras == null) {
            resultIntent.putExtra("EXTRA_TRIM_URI", Uri.parse(videoPath));
            resultIntent.putExtra("EXTRA_TRIM_START_POSITION", startTime);
            // A length, not an end position; a range of 5000-20000 returns start 5000 and time
            // 15000.
            resultIntent.putExtra("EXTRA_TRIM_TIME", endTime - startTime);
        } else {
            resultIntent.putExtras(resultExtras);
        }
        // Replaces the RESULT_CANCELED that onCreate set as the default.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Notifica a los listeners sobre el progreso de la reproducción.
     */
    private void notifyListeners(boolean updateAll) {
        // This guard protects the division below, and the null-video case.
        if (totalDuration == 0 || videoView == null) return;
        int currentPosition = videoView.getCurrentPosition();
        if (updateAll) {
            for (ValueListener cb : listeners) {
                // The percentage uses integer division before widening to float; 15000 ms of 60000
                // gives 25.
                cb.onValueChanged(currentPosition, totalDuration, (currentPosition * 100) / totalDuration);
            }
        } else {
            // Only the most recently added listener is called; setupListeners registers exactly
            // one.
            ValueListener last = listeners.get(listeners.size() - 1);
            last.onValueChanged(currentPosition, totalDuration, (currentPosition * 100) / totalDuration);
        }
    }

    /**
     * Lee y valida los argumentos recibidos desde el Intent.
     */
    private void readIntentArgs() {
        // Kept in a field because initializePlayer, initRange and the menu handler read it later.
        extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("ARG_VIDEO_PATH")) {
            videoPath = extras.getString("ARG_VIDEO_PATH");

            String title = extras.getString("ARG_TRIM_TITLE");
            if (!TextUtils.isEmpty(title)) {
                setToolbarTitle(title);
            }

            String btnText = extras.getString("ARG_BTN_TRIM_TEXT");
            if (!TextUtils.isEmpty(btnText)) {
                ((TextView) findViewById(ViewIds.vtrim_convert_textView)).setText(btnText);
            }

            // Starts the asynchronous prepare that later reaches onVideoPrepared.
            loadVideo();
        } else {
            // With no path, the activity closes with the RESULT_CANCELED set in onCreate.
            Toast.makeText(getApplicationContext(), StringIds.vtrim_invalid_data, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Carga el video desde la ruta proporcionada.
     */
    private void loadVideo() {
        if (videoPath == null) return;
        setVideoPath(videoPath);
    }

    /**
     * Formatea un tiempo en milisegundos a formato "mm:ss" o "h:mm:ss".
     */
    private String formatTime(int milliseconds) {
        // Truncates to whole seconds; 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
        int totalSeconds = milliseconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // A fresh Formatter is used for each call, so earlier output never builds up.
        Formatter formatter = new Formatter();
        if (hours > 0) {
            return formatter.format(Locale.US, "%d:%02d:%02d", new Object[]{hours, minutes, seconds}).toString();
        }
        return formatter.format(Locale.US, "%02d:%02d", new Object[]{minutes, seconds}).toString();
    }

    /**
     * Se ejecuta cuando la reproducción del video termina.
     */
    private void onPlaybackCompleted() {
        // Shows the play icon again and makes the next play restart at startTime.
        playIcon.setVisibility(View.VISIBLE);
        seekToStart = true;
    }

    /**
     * Actualiza el SeekBar y el TextView de tiempo de reproducción.
     */
    private void updateProgress(int currentPosition) {
        // Shows time relative to the selection; with range 5000-20000 and position 8000, the text
        // reads "00:03 - 00:15".
        int relativePosition = currentPosition - startTime;
        int relativeDuration = endTime - startTime;
        if (relativePosition < 0) {
            relativePosition = 0;
        }
        if (totalDuration > 0) {
            // The seek bar moves only for positions inside the range, while the relative text is
            // always refreshed.
            if (currentPosition >= startTime && currentPosition <= endTime) {
                seekBar.setProgress(currentPosition);
            }
            playTimeText.setText(String.format(Locale.US, "%s - %s", new Object[]{formatTime(relativePosition), formatTime(relativeDuration)}));
        }
    }

    /**
     * Asigna la ruta del video al VideoView y a la TimeLineView.
     */
    private void setVideoPath(String path) {
        // The VideoView gets a file URI built from the path, while the timeline gets the path
        // parsed directly as a Uri.
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        if (videoView != null) {
            videoView.requestFocus();
        }
        timeLineView.setVideo(Uri.parse(path));
    }

    /**
     * Detiene la reproducción del video (libera recursos del MediaPlayer).
     */
    private void stopVideo() {
        if (videoView != null) {
            // Unlike pausePlayback, this ends the VideoView's playback rather than only pausing
            // it.
            videoView.stopPlayback();
        }
    }

    /**
     * Pausa la reproducción del video.
     */
    private void pausePlayback() {
        // Does nothing unless the video is playing, so the icon and the handler are only touched
        // on a real pause.
        if (videoView != null && videoView.isPlaying()) {
            playIcon.setVisibility(View.VISIBLE);
            handler.removeMessages(2);
            videoView.pause();
        }
    }

    /**
     * Inicializa el reproductor con la duración total y configura los rangos del SeekBar.
     * Se llama cuando el video está listo o tras un error de reproducción.
     */
    private void initializePlayer() {
        if (initialized) return;
        initialized = true;

        // The duration given by the caller wins; the VideoView's own duration is used only when
        // the extra is missing or not positive.
        totalDuration = extras.getInt("ARG_VIDEO_TOTAL_DURATION");
        if (totalDuration <= 0 && videoView != null) {
            totalDuration = videoView.getDuration();
        }
        // The activity closes only when there is neither a working video nor a positive duration,
        // as after an error with no duration extra.
        if (videoView == null && totalDuration <= 0) {
            finish();
            return;
        }

        // The seek bar works in absolute ms over the whole video.
        seekBar.setMax(totalDuration);

        // Configurar duraciones mínima y máxima
        minDuration = extras.getInt("ARG_VIDEO_MIN_DURATION");
        maxDuration = extras.getInt("ARG_VIDEO_MAX_DURATION");
        // A max under 1000 or over the video length becomes the full length; for example, a max of
        // 0 with a 60000 ms video gives 60000.
        if (maxDuration < 1000 || maxDuration > totalDuration) {
            maxDuration = totalDuration;
        }
        // An invalid min becomes 1000 ms.
        if (minDuration < 0 || minDuration > maxDuration) {
            minDuration = 1000;
        }

        // initRange needs totalDuration, minDuration and maxDuration, so it has to come after the
        // clamping above.
        initRange();

        // Posicionar el video al inicio
        if (videoView != null && startTime > 200) {
            videoView.seekTo(startTime);
            resumePosition = startTime;
        } else if (videoView != null) {
            videoView.seekTo(200);
            resumePosition = 200;
        }

        timeRangesText.setText(String.format(Locale.US, "%s - %s", new Object[]{formatTime(startTime), formatTime(endTime)}));
        timeRangeMinText.setText(String.format(Locale.US, "%s", new Object[]{formatTime(startTime)}));
        timeRangeMaxText.setText(String.format(Locale.US, "%s", new Object[]{formatTime(endTime)}));

        // Re-enables the controls that onCreate disabled, now that a range exists.
        surfaceLayout.setEnabled(true);
        minLeftSeeking.setEnabled(true);
        minRightSeeking.setEnabled(true);
        maxLeftSeeking.setEnabled(true);
        maxRightSeeking.setEnabled(true);
        controlsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Configura todos los listeners de la actividad.
     */
    private void setupListeners() {
        // The PlaybackHandler loop and onSeekBarProgress both reach handleProgress through this
        // list.
        listeners = new ArrayList<>();
        listeners.add(new ValueListener() {
            @Override
            public void onValueChanged(int currentPosition, int totalDuration, float percent) {
                handleProgress(currentPosition);
            }
        });

        // Botón de cortar
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCut();
            }
        });

        // Gesture detector para tocar el video
        new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                togglePlayback();
                return true;
            }
        });

        // Listener de errores del VideoView
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (videoView != null) {
                    videoView.setVisibility(View.INVISIBLE);
                }
                videoView = null;
                handler.removeMessages(2);
                seekBar.setVisibility(View.INVISIBLE);
                seekBar.setEnabled(false);
                playIcon.setVisibility(View.INVISIBLE);
                // Removes tap-to-play, since there is nothing left to play.
                surfaceLayout.setOnClickListener(null);
                initializePlayer();
                return true;
            }
        });

        // Click en la superficie del video para play/pause
        surfaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        // RangeSeekBar listener
        timeLineBar.setOnRangeSeekListener(new RangeSeekListener() {
            @Override
            public void onRangeChanged(RangeSeekBarView rangeSeekBarView, float endPercent, float startPercent) {
                // The seek bar is shown again only if it is still enabled, because the error path
                // disables it.
                if (seekBar.isEnabled()) {
                    seekBar.setVisibility(View.VISIBLE);
                }
                pausePlayback();
            }

            @Override
            public void onHandleStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // The seek bar is hidden while a handle is being dragged.
                pausePlayback();
                seekBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onHandleMoved(RangeSeekBarView rangeSeekBarView, int index, float value, float offset) {
                // Forwards value and offset as the start and end percentages.
                VidTrimmer.this.onRangeChanged(index, value, offset);
            }

            @Override
            public void onHandleUp(RangeSeekBarView rangeSeekBarView, int index, float value) {
                pauseForDrag();
                if (seekBar.isEnabled()) {
                    seekBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHandleDown(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // A handle press recomputes the range from that one thumb, with the maxDuration
                // clamp.
                onThumbMoved(index, value);
            }
        });

        // MySeekBar listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onSeekBarProgress(progress, fromUser);
            }
        });

        // VideoView listeners
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackCompleted();
            }
        });

        // Botones de seeking (ajuste fino)
        minLeftSeeking.setOnClickListener(seekClickListener);
        minRightSeeking.setOnClickListener(seekClickListener);
        maxLeftSeeking.setOnClickListener(seekClickListener);
        maxRightSeeking.setOnClickListener(seekClickListener);
    }

    /**
     * Inicializa el rango de la timeline con las posiciones de inicio y fin.
     */
    private void initRange() {
        // -1 is the "not given" default, and the checks below replace it.
        int defaultStart = extras.getInt("ARG_START_POS", -1);
        int defaultEnd = extras.getInt("ARG_END_POS", -1);

        // Validar posición de inicio
        if (defaultStart < 0 || defaultStart > totalDuration) {
            defaultStart = 0;
        }
        // Validar posición de fin
        if (defaultEnd < 0 || defaultEnd > totalDuration) {
            defaultEnd = totalDuration;
        }
        // An end before the start falls back to the full length.
        if (defaultEnd < defaultStart) {
            defaultEnd = totalDuration;
        }

        // Forzar duración mínima/máxima desde posiciones por defecto
        int defaultDuration = defaultEnd - defaultStart;
        // With total 60000 and max 15000, start 40000 gives end 55000; start 50000 would overflow,
        // so it becomes start 0 and end 15000.
        if (defaultDuration > maxDuration) {
            if (maxDuration + defaultStart > totalDuration) {
                defaultStart = 0;
            }
            defaultEnd = maxDuration + defaultStart;
        } else if (defaultDuration < minDuration) {
            if (minDuration + defaultStart > totalDuration) {
                defaultStart = 0;
            }
            defaultEnd = minDuration + defaultStart;
        }

        startTime = defaultStart;
        endTime = defaultEnd;

        updateProgress(startTime);
        if (videoView != null) {
            videoView.seekTo(startTime);
        }

        // Inicializar thumbs del RangeSeekBar
        timeLineBar.setThumbValue(0, 0.0f);
        timeLineBar.setThumbValue(1, (100.0f * maxDuration) / totalDuration);
        timeLineBar.initMaxWidth();
        timeLineBar.setThumbValue(0, (startTime * 100.0f) / totalDuration);
        timeLineBar.setThumbValue(1, (endTime * 100.0f) / totalDuration);
        timeLineBar.setVisibility(View.VISIBLE);

        if (videoView != null) {
            seekBar.setVisibility(View.VISIBLE);
        }
        // Makes onPrepareOptionsMenu run again now that initialized and maxDuration are set.
        invalidateOptionsMenu();
    }

    /**
     * Obtiene referencias a todas las vistas del layout.
     */
    private void bindViews() {
        // Every field above is bound here; setupListeners and alignTimeLine depend on them being
        // non-null.
        seekBar = (MySeekBar) findViewById(ViewIds.vtrim_handlerTop);
        timeLineBar = (RangeSeekBarView) findViewById(ViewIds.vtrim_timeLineBar);
        surfaceLayout = (RelativeLayout) findViewById(ViewIds.vtrim_layout_surface_view);
        controlsLayout = (RelativeLayout) findViewById(ViewIds.vtrim_controls);
        videoView = (VideoView) findViewById(ViewIds.vtrim_video_loader);
        playIcon = (ImageView) findViewById(ViewIds.vtrim_icon_video_play);
        timeRangesText = (TextView) findViewById(ViewIds.vtrim_time_ranges);
        timeRangeMinText = (TextView) findViewById(ViewIds.vtrim_time_range_min);
        timeRangeMaxText = (TextView) findViewById(ViewIds.vtrim_time_range_max);
        playTimeText = (TextView) findViewById(ViewIds.vtrim_play_time);
        timeLineView = (TimeLineView) findViewById(ViewIds.vtrim_timeLineView);
        cutButton = (LinearLayout) findViewById(ViewIds.vtrim_btn_cut);
        minLeftSeeking = (FrameLayout) findViewById(ViewIds.vtrim_min_left_seeking);
        minRightSeeking = (FrameLayout) findViewById(ViewIds.vtrim_min_right_seeking);
        maxLeftSeeking = (FrameLayout) findViewById(ViewIds.vtrim_max_left_seeking);
        maxRightSeeking = (FrameLayout) findViewById(ViewIds.vtrim_max_right_seeking);

        // Both bars stay hidden until initRange places the thumbs.
        timeLineBar.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Valida y confirma el corte. Maneja duraciones mínimas/máximas.
     */
    private void confirmCut() {
        pausePlayback();

        // Si el rango abarca todo el video, limitarlo a la duración máxima
        if (startTime <= 0 && endTime >= totalDuration) {
            startTime = 0;
            endTime = maxDuration;
        }

        long completeDuration = totalDuration;
        int selectedDuration = endTime - startTime;

        // Ajustar si es menor al mínimo permitido
        if (selectedDuration < minDuration) {
            // Makes up a short selection by moving the end later if there is room, else the start
            // earlier; with total 60000, min 5000 and range 10000-12000, the end becomes 15000. If
            // neither has room, the range stays short.
            if (completeDuration - endTime > minDuration - selectedDuration) {
                endTime += minDuration - selectedDuration;
            } else if (startTime > minDuration - selectedDuration) {
                startTime -= minDuration - selectedDuration;
            }
        }

        finishWithResult(null);
    }

    /**
     * Alinea la timeline con el SeekBar.
     */
    private void alignTimeLine() {
        // Indents the seek bar by the range-thumb width minus half its own thumb, and the timeline
        // by the full thumb width, so the three bars share one horizontal scale.
        int thumbOffset = timeLineBar.getThumbs().get(0).getWidth();
        int seekBarThumb = seekBar.getThumb().getMinimumWidth() / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        layoutParams.setMargins(thumbOffset - seekBarThumb, 0, thumbOffset - seekBarThumb, 0);
        seekBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams timelineParams = (RelativeLayout.LayoutParams) timeLineView.getLayoutParams();
        timelineParams.setMargins(thumbOffset, 0, thumbOffset, 0);
        timeLineView.setLayoutParams(timelineParams);
    }

    /**
     * Pausa el reproductor mientras el usuario arrastra un thumb.
     */
    private void pauseForDrag() {
        pausePlayback();
    }

    /**
     * Listener para los botones de seeking (ajuste fino de ±300ms)
     */
    private View.OnClickListener seekClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // scale picks thumb 0 or 1; with startTime 15000 and total 60000, the min-right button
            // moves thumb 0 to 25.5 percent (15300 ms).
            long newTime = 0;
            int scale = -1;
            if (v.getId() == ViewIds.vtrim_min_left_seeking) {
                newTime = startTime - 300;
                scale = 0;
            } else if (v.getId() == ViewIds.vtrim_min_right_seeking) {
                newTime = startTime + 300;
                scale = 0;
            } else if (v.getId() == ViewIds.vtrim_max_left_seeking) {
                newTime = endTime - 300;
                scale = 1;
            } else if (v.getId() == ViewIds.vtrim_max_right_seeking) {
                newTime = endTime + 300;
                scale = 1;
            }
            timeLineBar.moveThumb(scale, scale == -1 ? 0.0f : (newTime * 100f) / totalDuration);
        }
    };

    @Override
    public boolean buildOptionsMenu(Menu menu) {
        // Inflates the menu holding the old-design action, whose visibility onPrepareOptionsMenu
        // sets.
        getMenuInflater().inflate(MenuIds.vid_trimmer_menu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used in onOptionsItemSelected; a successful result is passed
        // through, and anything else closes this screen as cancelled.
        if (requestCode == 1001) {
            if (RESULT_OK == resultCode && data != null && data.getExtras() != null) {
                finishWithResult(data.getExtras());
                return;
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_vt_video_trimmer);
        // Any exit that does not reach finishWithResult reports a cancel.
        setResult(RESULT_CANCELED);
        bindViews();

        // Deshabilitar controles hasta que el video esté listo
        surfaceLayout.setEnabled(false);
        minLeftSeeking.setEnabled(false);
        minRightSeeking.setEnabled(false);
        maxLeftSeeking.setEnabled(false);
        maxRightSeeking.setEnabled(false);
        controlsLayout.setVisibility(View.INVISIBLE);

        // The listeners need the bound views, and readIntentArgs comes last because it starts the
        // video prepare that the listeners handle.
        setupListeners();
        alignTimeLine();
        readIntentArgs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the timeline and the other resources are released.
        pausePlayback();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        stopVideo();
        releaseResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The current start and end override the original position extras, so the old design opens
        // on the same range.
        if (item.getItemId() == ViewIds.old_design_action) {
            Bundle forwardExtras = new Bundle();
            forwardExtras.putAll(extras);
            forwardExtras.putInt("ARG_START_POS", startTime);
            forwardExtras.putInt("ARG_END_POS", endTime);
            Intent intent = new Intent(VidTrimmer.this, VidTrimmerOld.class);
            intent.putExtras(forwardExtras);
            startActivityForResult(intent, 1001);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        if (videoView != null) {
            // Saves the position so that onResume can seek back to it.
            resumePosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // After clamping, this shows the old-design action only when maxDuration equals the full
        // length, that is, when no shorter maximum applies.
        if (initialized && maxDuration >= totalDuration) {
            menu.findItem(ViewIds.old_design_action).setVisible(true);
        } else {
            menu.findItem(ViewIds.old_design_action).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Restores the position saved in onPause, or the one set in initializePlayer.
            videoView.seekTo(resumePosition);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed here as well as in onDestroy, whichever runs first.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
