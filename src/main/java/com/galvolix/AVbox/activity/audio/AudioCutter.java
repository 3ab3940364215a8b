/*
 * Control runs from onCreate to AudioConverterForCut and back into onActivityResult, which
 * prepares a MediaPlayer on the mp3 and sets the markers to its whole length; duration, mPlayer
 * and mp3Path are set only there, so play and save depend on the conversion having returned.
 * Marker callbacks move startMs and endMs in milliseconds, and updateMarkers maps them to pixels
 * on the bar. Saving runs ffmpeg on a background thread, then onCutSaved on the UI thread opens
 * the after-save dialog, whose buttons come back through the handler to share the file or make it
 * the default sound.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.dialog.AfterSaveDialog;
import com.galvolix.AVbox.dialog.FileSaveDialog;
import com.galvolix.AVbox.view.MarkerView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import app.media.core.ffmpeg.CommandChain;
import app.media.core.ffmpeg.ShellObserver;
import app.storage.StoragePaths;
import media.editor.core.util.FileUtils;
import media.editor.core.util.ThumbnailLoader;

/**
 * Cuts a part of the audio file given as intent data. AudioConverterForCut first turns it into an
 * mp3; the bar stands for its length and the two markers over it pick the part to play and to
 * save into AVBOX/Audio Cut as music, alarm, notification or ringtone.
 */
public class AudioCutter extends AppCompatActivity implements MarkerView.OnMarkerListener, View.OnClickListener {

    /**
     * REQUEST_CONVERT and MSG_SAVE share the value 1 without clashing: one is an activity request
     * code, the other a Message.what.
     */
    private static final int REQUEST_CONVERT = 1;
    private static final int MSG_SAVE = 1;
    /**
     * handleMessage treats every message other than MSG_SAVE as coming from the after-save dialog
     * and reads the pressed button's id from arg1.
     */
    private static final int MSG_AFTER_SAVE = 2;

    /**
     * By FileSaveDialog's type position: music, alarm, notification, ringtone.
     */
    private static final int[] TYPE_NAMES = {R.string.type_music, R.string.type_alarm,
            R.string.type_notification, R.string.type_ringtone};
    /**
     * Index 0, music, holds a plain 0 rather than a RingtoneManager type; onCutSaved hides the
     * make-default button for music, so makeDefault is not offered for it.
     */
    private static final int[] RINGTONE_TYPES = {0, RingtoneManager.TYPE_ALARM,
            RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE};

    View mBar;
    MarkerView mStartMarker;
    MarkerView mEndMarker;
    MediaPlayer mPlayer;

    private String sourcePath;
    private String mp3Path;
    /**
     * Length of the mp3 in ms, zero until the conversion returns; it scales between milliseconds
     * and bar pixels in updateMarkers and toMillis.
     */
    private int duration;
    private int startMs;
    private int endMs;
    /**
     * Finger x and marker position at press time; a drag moves the marker by the total distance
     * from touchStartX rather than step by step, so rounding errors do not add up.
     */
    private float touchStartX;
    private int touchStartMs;
    /**
     * Belong to the most recent save; the after-save dialog's share and make-default actions act
     * on them.
     */
    private String savedPath;
    private int savedType;

    /**
     * Bound to the main looper, so dialog messages are handled on the UI thread, where views may
     * be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // For MSG_SAVE, arg1 is the chosen type position, 0 to 3, which indexes TYPE_NAMES and
            // RINGTONE_TYPES.
            if (msg.what == MSG_SAVE) {
                // FileSaveDialog sends the name field's Editable.
                saveCut(msg.obj.toString(), msg.arg1);
            } else if (msg.arg1 == R.id.button_make_default) {
                makeDefault();
            } else if (msg.arg1 == R.id.button_share) {
                startActivity(Intent.createChooser(FileUtils.createShareIntent(AudioCutter.this, savedPath), null));
            }
        }
    };

    private final Runnable stopPlayback = new Runnable() {
        @Override
        public void run() {
            // Posted by play to run at the end marker's time.
            mPlayer.pause();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_cutter);
        mBar = findViewById(R.id.cutter_bar);
        mStartMarker = findViewById(R.id.start_marker);
        mEndMarker = findViewById(R.id.end_marker);
        mStartMarker.setListener(this);
        mEndMarker.setListener(this);
        findViewById(R.id.cutter_play).setOnClickListener(this);
        findViewById(R.id.cutter_save).setOnClickListener(this);
        sourcePath = FileUtils.getPathFromUri(this, getIntent().getData());
        // The source path goes to the converter as the "path" extra; the markers stay hidden until
        // its mp3 comes back.
        startActivityForResult(new Intent(this, AudioConverterForCut.class).putExtra("path", sourcePath), REQUEST_CONVERT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CONVERT)
            return;
        // A cancelled or failed conversion closes the cutter, as does an mp3 that MediaPlayer
        // cannot prepare.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The converter returns the mp3's path under this extra key.
        mp3Path = data.getStringExtra("galvolix.AVbox.intent.extra.TMP");
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mp3Path);
            mPlayer.prepare();
        } catch (IOException e) {
            finish();
            return;
        }
        duration = mPlayer.getDuration();
        startMs = 0;
        endMs = duration;
        mStartMarker.setVisibility(View.VISIBLE);
        mEndMarker.setVisibility(View.VISIBLE);
        updateMarkers();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending pause first keeps stopPlayback from running on a player already
        // released.
        handler.removeCallbacks(stopPlayback);
        if (mPlayer != null)
            mPlayer.release();
        super.onDestroy();
    }

    private void updateMarkers() {
        // Example: bar left 40, width 800, duration 200000 ms and startMs 50000 give 40 + 200 =
        // 240, minus half the marker's width so its centre sits on that point.
        mStartMarker.setTranslationX(mBar.getLeft() + (float) startMs * mBar.getWidth() / duration - mStartMarker.getWidth() / 2f);
        mEndMarker.setTranslationX(mBar.getLeft() + (float) endMs * mBar.getWidth() / duration - mEndMarker.getWidth() / 2f);
    }

    /**
     * The start stays between 0 and the end, the end between the start and the audio's length.
     */
    private void moveMarker(MarkerView marker, int ms) {
        // Example with duration 60000 and endMs 30000: a start drag to 45000 stops at 30000, and
        // one to -500 stops at 0.
        if (marker == mStartMarker)
            startMs = Math.max(0, Math.min(ms, endMs));
        else
            endMs = Math.max(startMs, Math.min(ms, duration));
        updateMarkers();
    }

    private int positionOf(MarkerView marker) {
        return marker == mStartMarker ? startMs : endMs;
    }

    /**
     * The milliseconds that the distance in pixels stands for on the bar.
     */
    private int toMillis(float pixels) {
        // Example: an 800 px bar over 200000 ms maps 4 px to round(4 * 200000 / 800) = 1000 ms.
        return Math.round(pixels * duration / mBar.getWidth());
    }

    @Override
    public void onMarkerPressed(MarkerView marker, float x) {
        touchStartX = x;
        touchStartMs = positionOf(marker);
    }

    @Override
    public void onMarkerDragged(MarkerView marker, float x) {
        moveMarker(marker, touchStartMs + toMillis(x - touchStartX));
    }

    @Override
    public void onMoveLeft(MarkerView marker, int step) {
        // step is taken as pixels, so a key move covers the same bar distance whatever the audio's
        // length.
        moveMarker(marker, positionOf(marker) - toMillis(step));
    }

    @Override
    public void onMoveRight(MarkerView marker, int step) {
        moveMarker(marker, positionOf(marker) + toMillis(step));
    }

    @Override
    public void onMarkerReleased(MarkerView marker) {
    }

    @Override
    public void onMarkerClicked(MarkerView marker) {
    }

    @Override
    public void onFocusGained(MarkerView marker) {
    }

    @Override
    public void onKeyReleased() {
    }

    @Override
    public void onMarkerDrawn() {
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from cutter_save, the only other view given this listener; the
        // dialog is seeded with the source's display name.
        if (v.getId() == R.id.cutter_play) {
            play();
        } else {
            new FileSaveDialog(this, getResources(), FileUtils.getDisplayName(sourcePath),
                    Message.obtain(handler, MSG_SAVE)).show();
        }
    }

    /**
     * Plays from the start marker and pauses at the end marker; pauses if already playing.
     */
    private void play() {
        handler.removeCallbacks(stopPlayback);
        // A tap while playing only pauses; the stop callback was removed just above, so no stale
        // pause follows a later start.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            return;
        }
        mPlayer.seekTo(startMs);
        mPlayer.start();
        // Example: markers at 10000 and 25000 ms schedule the pause 15000 ms after playback
        // starts.
        handler.postDelayed(stopPlayback, endMs - startMs);
    }

    /**
     * An empty name takes the dialog's own suggestion: the source's name and the type.
     */
    private void saveCut(String name, int type) {
        // A blank or whitespace-only name counts as empty.
        if (name.trim().isEmpty())
            name = FileUtils.getDisplayName(sourcePath) + " " + getString(TYPE_NAMES[type]);
        savedType = type;
        // Creates the folder when missing; an existing folder is left as it is.
        new File(StoragePaths.AUDIO_CUT_DIR).mkdirs();
        final String outPath = StoragePaths.AUDIO_CUT_DIR + "/" + name + ".mp3";
        // Example: startMs 12345 and endMs 20000 give -ss 12.345 and -t 7.655; Locale.US keeps the
        // decimal point a dot in locales that use a comma.
        final CommandChain cut = new CommandChain.Builder().addDefaults()
                .addOption("-i", mp3Path)
                .addOption("-ss", String.format(Locale.US, "%.3f", startMs / 1000f))
                .addOption("-t", String.format(Locale.US, "%.3f", (endMs - startMs) / 1000f))
                .addOutput(outPath, true).build();
        // ffmpeg runs off the UI thread; the result returns through runOnUiThread because
        // onCutSaved shows a toast or a dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int exitCode = ThumbnailLoader.runCommand(AudioCutter.this, cut, new ShellObserver());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exit code 0 counts as success; any other gives null and the failure
                        // toast.
                        onCutSaved(exitCode == 0 ? outPath : null);
                    }
                });
            }
        }).start();
    }

    private void onCutSaved(String path) {
        if (path == null) {
            Toast.makeText(this, R.string.cutter_cut_failed, Toast.LENGTH_LONG).show();
            return;
        }
        savedPath = path;
        // Scanning adds the file to the media library, which makeDefault later queries by this
        // path.
        FileUtils.scanFile(this, path);
        AfterSaveDialog dialog = new AfterSaveDialog(this, Message.obtain(handler, MSG_AFTER_SAVE));
        // Music has no default sound to become.
        if (savedType == 0)
            dialog.findViewById(R.id.button_make_default).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Sets the saved cut, as the media library lists it, as the default sound of its type. From
     * API 23 the user first allows the app to change system settings.
     */
    private void makeDefault() {
        // From API 23 writing the default sound needs WRITE_SETTINGS granted by the user, so this
        // opens that settings screen and returns without setting anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        // The cut's content Uri comes from the media library row whose DATA column equals
        // savedPath; when no row matches, nothing is set.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[] {savedPath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                RingtoneManager.setActualDefaultRingtoneUri(this, RINGTONE_TYPES[savedType], uri);
            }
        }
    }
}
