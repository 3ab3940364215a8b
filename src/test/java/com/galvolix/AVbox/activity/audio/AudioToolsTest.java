/*
 * Robolectric tests that drive the audio tools the way a user does from the home screen.
 * openFromHome waits for the Audio tab's list, taps its first file and then a tool in the bottom
 * sheet, and builds the activity the home asked to start. Each test writes a tone and makes the
 * temporary folder the media library before opening a tool. It then works the tool's views and
 * checks the written files with the ffmpeg command-line tool, which has to be on the path. Clicks
 * that follow one another go through click, which lets the throttle pass before the next tap.
 */
package com.galvolix.AVbox.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.R;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import app.ui.media.AudioFragment;
import host.media.MediaLibrary;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {

    /**
     * A fresh folder for each test, deleted afterwards; the tests make it the media library root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Its files dir holds the merger's second input, outside the library folder, so that file can
     * only come in through the picker.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the first file of the home's Audio tab, then the sheet's tool; starts what it asks for. */
    private <T extends Activity> T openFromHome(int tool, Class<T> cls) throws Exception {
        // The cast relies on the launched home being a FragmentActivity, since its support
        // fragment manager holds both the Audio tab and the sheet.
        FragmentActivity home = (FragmentActivity) Host.launch();
        // A one-element array lets the lambda below hand the found view out, because a captured
        // local must be effectively final.
        View[] audio = new View[1];
        // Polls until the Audio fragment is attached with a view and its list has at least one
        // row; both may arrive after launch.
        Host.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof AudioFragment && f.getView() != null)
                    audio[0] = f.getView().findViewById(R.id.recycler_view);
            return audio[0] != null && ((RecyclerView) audio[0]).getAdapter().getItemCount() > 0;
        });
        RecyclerView list = (RecyclerView) audio[0];
        // Measuring and laying the list out at 480x800 makes it bind its first rows; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Host.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("MyBottomSheetDialog") != null);
        RecyclerView sheet = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("MyBottomSheetDialog")).getDialog().findViewById(R.id.sheet_recycler_view);
        // tool is the adapter position in the sheet; these tests use 0 for the amplifier and 1 for
        // the merger.
        click(sheet.findViewHolderForAdapterPosition(tool).itemView);
        // If home started nothing for a result, this returns null and the test fails here with a
        // NullPointerException.
        Intent start = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), start.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume with the exact intent
        // home sent.
        return Robolectric.buildActivity(cls, start).setup().get();
    }

    /** A click on a throttled view, then the throttle's 200 ms. */
    private static void click(View view) {
        view.performClick();
        // Idling 300 ms of main-looper time goes past the 200 ms throttle, so the next click on a
        // throttled view is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Runs volumedetect with a null muxer and merges stderr, where ffmpeg prints its report, into
     * the stream that is read. It returns the mean from the last "mean_volume:" line, or NaN if
     * there is none; for example "mean_volume: -20.3 dB" gives -20.3.
     */
    private static double meanVolume(File file) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        double mean = Double.NaN;
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = in.readLine()) != null; )
            if (line.contains("mean_volume:"))
                mean = Double.parseDouble(line.replaceAll(".*mean_volume: *(-?[0-9.]+) dB.*", "$1"));
        // The output is read to its end before waitFor, so the process can't stall on a full pipe.
        p.waitFor();
        return mean;
    }

    /** The dial dragged to 200 % renders the preview; Amplify writes an mp3 6 dB louder. */
    @Test
    public void amplifyAt200PercentFromHome() throws Exception {
        File source = Host.audio(new File(tmp.getRoot(), "tone.wav"), 3);
        Host.mediaLibrary(tmp.getRoot());
        AudioAmplifier amplifier = openFromHome(0, AudioAmplifier.class);
        // The latest dialog right after opening is taken as the probing one; the test waits for it
        // to close before touching the dial.
        Dialog probing = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !probing.isShowing());

        // The dial starts at 130 degrees; 200 % is (2.0 - 0.1) / 7.9 of its 290, at the left.
        View dial = amplifier.mCircleBar;
        // Measured at exactly 240x240, so the dial's centre is at (120, 120).
        dial.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        // 290 × 1.9 / 7.9 ≈ 69.7, less 50 gives about 19.7°. The point below is 60 px from the
        // centre along the opposite direction, at about (63.5, 99.7).
        double angle = Math.toRadians(290 * 1.9 / 7.9 - 50);
        float x = (float) (120 - 60 * Math.cos(angle)), y = (float) (120 - 60 * Math.sin(angle));
        long t = SystemClock.uptimeMillis();
        // The press starts 10 px above the centre; the move and release both land on the target
        // point.
        dial.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 110, 0));
        dial.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        dial.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("200.0%", amplifier.mTxtGainValue.getText().toString());
        File preview = new File(amplifier.getDir("amptmp", 0), "amptmp.wav");
        // The preview is written in the background, so this waits until the file has data and the
        // play button is shown.
        Host.waitFor(() -> preview.length() > 0 && amplifier.mPlay.getVisibility() == View.VISIBLE);
        assertTrue(preview.length() > 0);

        click(amplifier.mAmplify);
        File out = Host.saveAndRun(amplifier);
        assertTrue(out.getName(), out.getName().endsWith(".mp3"));
        // Doubling the amplitude adds 20·log10(2) ≈ 6.02 dB; the 0.5 dB tolerance allows for mp3
        // encoding.
        assertEquals(6.0, meanVolume(out) - meanVolume(source), 0.5);

        // An OK result from the conversion screen is expected to close the amplifier.
        shadowOf(amplifier).receiveResult(new Intent(amplifier, MultiConvertActivity.class), Activity.RESULT_OK, null);
        assertTrue(amplifier.isFinishing());
    }

    /** Normal tapped while the max preview waits: that preview is dropped, the original plays on. */
    @Test
    public void normalRightAfterMaxDropsTheMaxPreview() throws Exception {
        Host.audio(new File(tmp.getRoot(), "tone.wav"), 3);
        Host.mediaLibrary(tmp.getRoot());
        AudioAmplifier amplifier = openFromHome(0, AudioAmplifier.class);
        Dialog probing = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !probing.isShowing());

        // Both clicks run without idling in between, so Normal comes while the Max preview is
        // still pending.
        amplifier.mMax.performClick();
        amplifier.mNormal.performClick();
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so the latch opens only after
        // every task queued there before it has finished.
        CountDownLatch rendered = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(rendered::countDown);
        rendered.await();
        // Runs whatever the background work posted back to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100.0%", amplifier.mTxtGainValue.getText().toString());
        assertFalse(new File(amplifier.getDir("amptmp", 0), "amptmp.wav").exists());
    }

    /** Two files, the second added through the picker, merge into one as mp3 and then as flac. */
    @Test
    public void mergeTwoFilesAsMp3AndFlacFromHome() throws Exception {
        File first = Host.audio(new File(tmp.getRoot(), "a.mp3"), 2);
        Host.mediaLibrary(tmp.getRoot());
        // 2 s in the first file plus 3 s here: the merge should last 5000 ms.
        File second = Host.audio(new File(app.getFilesDir(), "b.wav"), 3);
        AudioMerger merger = openFromHome(1, AudioMerger.class);

        // The add button asks MediaPickActivity for a result, which is then answered by hand with
        // the second file's path under "data".
        click(merger.findViewById(R.id.add_item));
        ShadowActivity.IntentForResult pick = shadowOf(merger).getNextStartedActivityForResult();
        assertEquals(MediaPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(merger).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(second.getPath()))));
        // the two files and the footer
        Host.waitFor(() -> merger.mDList.getAdapter().getCount() == 3);

        // Each round opens the format dialog again and merges the same two files, once per codec.
        for (int codec : new int[] {R.id.mp3_codec, R.id.flac_codec}) {
            click(merger.mMerge);
            AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
            formats.findViewById(codec).performClick();
            formats.findViewById(R.id.continue_action).performClick();
            File out = Host.saveAndRun(merger);
            assertTrue(out.getName(), out.getName().endsWith(codec == R.id.mp3_codec ? ".mp3" : ".flac"));
            assertEquals(5000, MediaLibrary.durationOf(out), 100);
        }
    }
}
