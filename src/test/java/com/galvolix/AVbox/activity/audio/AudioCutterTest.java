/*
 * Exercises the audio cutter from the home screen. openCutter serves the storage folder, opens the
 * tool sheet for a file, starts the cutter, and builds the converter activity the cutter requests
 * for a result. The first test feeds the converted file back, sets the range with drags and arrow
 * keys, plays it, and saves it as a ringtone and as music. The second test cancels a long
 * conversion and checks that the temp folder is emptied and the cutter closes.
 */
package com.galvolix.AVbox.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.MainActivity;
import com.galvolix.AVbox.R;
import com.galvolix.AVbox.dialog.AfterSaveDialog;
import com.galvolix.AVbox.view.MarkerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import app.storage.StoragePaths;
import host.media.MediaLibrary;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class AudioCutterTest {

    private final File storage = new File(StoragePaths.ROOT_DIR).getParentFile();
    private AudioCutter cutter;
    private Intent convert;

    @Before
    public void storage() {
        storage.mkdirs();
    }

    /** Taps Cut in the home's tool sheet for the file and starts the converter that the cutter asks for. */
    private AudioConverterForCut openCutter(File file) throws Exception {
        Host.mediaLibrary(storage);
        MainActivity home = (MainActivity) Host.launch();
        home.onMediaClick(2, file.getPath());
        FragmentManager fm = home.getSupportFragmentManager();
        Host.waitFor(() -> fm.findFragmentByTag("MyBottomSheetDialog") != null);
        RecyclerView tools = ((DialogFragment) fm.findFragmentByTag("MyBottomSheetDialog")).getDialog()
                .findViewById(R.id.sheet_recycler_view);
        tools.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The cutter starts the converter for a result, so the test builds it from that recorded
        // intent.
        cutter = Robolectric.buildActivity(AudioCutter.class, shadowOf(home).getNextStartedActivity()).setup().get();
        convert = shadowOf(cutter).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AudioConverterForCut.class, convert).setup().get();
    }

    private static void drag(View marker, float dx) {
        // Down at x=100, a move by dx and an up, so the marker should shift by dx pixels.
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 0, 0));
    }

    private static void press(View marker, int keyCode) {
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        marker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static Dialog save(AudioCutter cutter, int type, String name) throws Exception {
        cutter.findViewById(R.id.cutter_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.ringtone_type)).setSelection(type);
        // Runs the posted selection callback before the name is typed in.
        ShadowLooper.idleMainLooper();
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        dialog.findViewById(R.id.save).performClick();
        // The save finishes asynchronously, so this waits until the latest dialog is the
        // after-save dialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AfterSaveDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cutsTheMarkedSecondsIntoADefaultRingtone() throws Exception {
        AudioConverterForCut converter = openCutter(Host.audio(new File(storage, "tone.mp3"), 5));
        // The converter finishes itself once its output is ready.
        Host.waitFor(converter::isFinishing);
        Intent result = shadowOf(converter).getResultIntent();
        // The temp file named in the result must decode before it is passed to the cutter.
        Host.decodable(new File(result.getStringExtra("galvolix.AVbox.intent.extra.TMP")));
        shadowOf(cutter).receiveResult(convert, Activity.RESULT_OK, result);

        View bar = cutter.findViewById(R.id.cutter_bar);
        MarkerView start = cutter.mStartMarker, end = cutter.mEndMarker;
        assertEquals(View.VISIBLE, start.getVisibility());
        // Both markers start with their centres on the bar's edges, covering the whole file.
        assertEquals(bar.getLeft(), start.getTranslationX() + start.getWidth() / 2f, 0.01f);
        assertEquals(bar.getRight(), end.getTranslationX() + end.getWidth() / 2f, 0.01f);
        float length = cutter.mPlayer.getDuration();
        // Pixels per millisecond are bar width divided by length: with a 500 px bar and 5000 ms,
        // 1000 ms is 100 px.
        drag(start, 1000 * bar.getWidth() / length);
        // (3000 - length) is negative, so the end marker moves left; with 5000 ms that is -2000
        // ms, or -200 px on a 500 px bar.
        drag(end, (3000 - length) * bar.getWidth() / length);
        float at3s = end.getTranslationX();
        press(end, KeyEvent.KEYCODE_DPAD_LEFT);
        // Left then right moves the end marker one step and back to the same place.
        assertTrue(end.getTranslationX() < at3s);
        press(end, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(at3s, end.getTranslationX(), 0.01f);

        cutter.findViewById(R.id.cutter_play).performClick();
        ShadowLooper.idleMainLooper();
        // Play starts from the start marker at 1000 ms.
        assertEquals(1000, cutter.mPlayer.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(cutter.mPlayer.isPlaying());
        // After 2000 ms of looper time, playback has stopped exactly at the end marker, at 3000
        // ms.
        assertEquals(3000, cutter.mPlayer.getCurrentPosition());

        save(cutter, 3, "cut").findViewById(R.id.button_make_default).performClick();
        ShadowLooper.idleMainLooper();
        File cut = new File(StoragePaths.AUDIO_CUT_DIR, "cut.mp3");
        // 3000 - 1000 gives 2000 ms of audio, within 60 ms.
        assertEquals(2000, MediaLibrary.durationOf(cut), 60);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(cutter, RingtoneManager.TYPE_RINGTONE);
        try (Cursor row = cutter.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA}, "_id=?", new String[] {ringtone.getLastPathSegment()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(cut.getPath(), row.getString(0));
        }

        // An empty name takes the dialog's suggestion; music offers no default to make.
        Dialog after = save(cutter, 0, "");
        // The suggested name is the source file's name followed by "Music".
        assertTrue(new File(StoragePaths.AUDIO_CUT_DIR, "tone Music.mp3").exists());
        assertEquals(View.GONE, after.findViewById(R.id.button_make_default).getVisibility());
    }

    @Test
    public void cancellingTheConversionLeavesNoTempFileAndClosesTheCutter() throws Exception {
        AudioConverterForCut converter = openCutter(Host.audio(new File(storage, "long.wav"), 300));
        // The converter's private temp folder; it holds the partial output while converting.
        File tmp = converter.getDir("cuttertmp", 0);
        // A 300-second file keeps the conversion running long enough for the cancel to interrupt
        // it.
        Host.waitFor(() -> tmp.list().length > 0);
        converter.findViewById(R.id.btn_cancel).performClick();
        // A real sleep gives the cancelled work time to delete its temp file.
        Thread.sleep(300);
        assertEquals(0, tmp.list().length);
        // The converter's result code goes back with no data, after which the cutter must be
        // finishing.
        shadowOf(cutter).receiveResult(convert, shadowOf(converter).getResultCode(), null);
        assertTrue(cutter.isFinishing());
    }
}
