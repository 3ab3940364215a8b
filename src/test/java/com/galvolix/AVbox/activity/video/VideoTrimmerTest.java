/*
 * Tests the Cut tool on a 4 s clip whose name holds a '#'. cutFromHome opens the trimmer from the
 * first entry of the clip's sheet. openRange builds the VidTrimmer range screen from the trimmer's
 * pending request and keeps that intent in toRange for the reply. The tests cover a quick cut of a
 * chosen range, a slow cut whose frame size is changed through two config screens, the old range
 * design, and a file that can't be read. After each test, endClickPause idles the main looper past
 * the click throttle.
 */
package com.galvolix.AVbox.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.R;
import com.galvolix.audiovideoconfig.AVConfigActivity;
import com.galvolix.audiovideoconfig.AVUpdateConfigActivity;
import com.galvolix.audiovideoconfig.AudioVideoIds;
import com.galvolix.videotrimmer.VidTrimmer;
import com.galvolix.videotrimmer.VidTrimmerOld;
import com.galvolix.videotrimmer.ViewIds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A 4 s clip with sound whose every frame is a key frame, so a stream copy cuts exactly; its
     * name holds a '#', which a Uri would take for the start of a fragment.
     */
    private File clip() throws Exception {
        // testsrc gives video at 10 fps and sine gives the sound, both lasting 4 s; -g 1 makes
        // every frame a key frame.
        File clip = Host.ffmpeg(tmp.newFile("Party #2.mp4"), "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=4", "-g", "1");
        Host.mediaLibrary(tmp.getRoot());
        return clip;
    }

    /** Home → tap the clip → "Cut"; the trimmer probes and prepares the clip and asks for a range. */
    private VideoTrimmer cutFromHome() throws Exception {
        Activity home = Host.launch();
        RecyclerView videos = home.findViewById(R.id.pager).findViewById(R.id.recycler_view);
        Host.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MyBottomSheetDialog") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MyBottomSheetDialog");
        RecyclerView tools = sheet.getDialog().findViewById(R.id.sheet_recycler_view);
        Host.waitFor(() -> tools.findViewHolderForAdapterPosition(0) != null);
        tools.findViewHolderForAdapterPosition(0).itemView.performClick(); // "Cut"
        VideoTrimmer trimmer = Robolectric.buildActivity(VideoTrimmer.class, shadowOf(home).getNextStartedActivity()).setup().get();
        VideoView player = trimmer.findViewById(R.id.envv_video_loader);
        Host.waitFor(() -> shadowOf(player).getVideoURIString() != null);
        Host.openVideo(player);
        return trimmer;
    }

    /**
     * Set by openRange; receiveResult needs it to answer the range request, so it is only valid
     * after openRange in the same test.
     */
    private Intent toRange;

    /** Ends the pause of the app's throttled clicks, which outlives the test otherwise. */
    @After
    public void endClickPause() {
        // 300 ms of main-looper time goes past the throttle's pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private VidTrimmer openRange(VideoTrimmer trimmer) {
        // Taking the request removes it from the queue, so a later call returns the next one.
        toRange = shadowOf(trimmer).getNextStartedActivityForResult().intent;
        VidTrimmer range = Robolectric.buildActivity(VidTrimmer.class, toRange).setup().get();
        Host.openVideo(range.findViewById(ViewIds.vtrim_video_loader));
        return range;
    }

    private static void click(Activity activity, int id, int times) {
        for (int i = 0; i < times; i++)
            activity.findViewById(id).performClick();
    }

    /** Trim → the proposed name → the queue runs ffmpeg; returns the file it wrote. */
    private static File saveAndRun(VideoTrimmer trimmer) throws Exception {
        // Trim proposes a name, and Host.saveAndRun returns the file that was written.
        Host.tap(trimmer.findViewById(R.id.trim));
        return Host.saveAndRun(trimmer);
    }

    @Test
    public void quickCutOfAChosenRangeGivesAFileOfThatLength() throws Exception {
        clip();
        VideoTrimmer trimmer = cutFromHome();
        VidTrimmer range = openRange(trimmer);
        // Steps are 300 ms each: 3 steps give a start of 900, and 2 steps on the end give 4000 −
        // 600 = 3400, a length of 2500 ± 60.
        click(range, ViewIds.vtrim_min_right_seeking, 3);
        click(range, ViewIds.vtrim_max_left_seeking, 2);
        range.findViewById(ViewIds.vtrim_btn_cut).performClick();
        Intent chosen = shadowOf(range).getResultIntent();
        int start = chosen.getIntExtra("EXTRA_TRIM_START_POSITION", -1), length = chosen.getIntExtra("EXTRA_TRIM_TIME", -1);
        assertEquals(900, start, 2);
        assertEquals(4000 - 600 - 900, length, 60);

        shadowOf(trimmer).receiveResult(toRange, Activity.RESULT_OK, chosen);
        // Quick cut is expected to be selected without being tapped.
        assertEquals(R.id.quick_cut, ((RadioGroup) trimmer.findViewById(R.id.trim_options_group)).getCheckedRadioButtonId());
        File cut = saveAndRun(trimmer);
        // Since every frame is a key frame, a stream copy lands within 0.1 s of the chosen length.
        assertEquals(length / 1000.0, Double.parseDouble(Host.probe(cut, "format=duration").get(0)), 0.1);
    }

    @Test
    public void slowCutWithAnotherFrameSizeGivesThatSize() throws Exception {
        clip();
        VideoTrimmer trimmer = cutFromHome();
        // Drops the pending range request so that the next one taken is the config screen's.
        shadowOf(trimmer).getNextStartedActivityForResult(); // the range screen, left as it opened
        trimmer.findViewById(R.id.slow_cut).performClick();
        Host.tap(trimmer.findViewById(R.id.change_settings_btn));
        Intent toConfig = shadowOf(trimmer).getNextStartedActivityForResult().intent;
        AVConfigActivity config = Robolectric.buildActivity(AVConfigActivity.class, toConfig).setup().get();
        Host.tap(config.findViewById(AudioVideoIds.edit_action));
        Intent toEditor = shadowOf(config).getNextStartedActivityForResult().intent;
        AVUpdateConfigActivity editor = Robolectric.buildActivity(AVUpdateConfigActivity.class, toEditor).setup().get();
        Spinner sizes = editor.findViewById(AudioVideoIds.frame_size_spinner);
        // Goes through every entry and selects each one whose label starts with 320x180, so the
        // last match wins.
        for (int i = 0; i < sizes.getCount(); i++)
            if (sizes.getItemAtPosition(i).toString().startsWith("320x180"))
                sizes.setSelection(i);
        Host.tap(editor.findViewById(AudioVideoIds.done_action));
        // The three screens are answered innermost first: editor to config, then config to
        // trimmer.
        shadowOf(config).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Host.tap(config.findViewById(AudioVideoIds.done_action));
        shadowOf(trimmer).receiveResult(toConfig, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());

        // probe gives the first stream's width and height as "320,180".
        assertEquals("320,180", Host.probe(saveAndRun(trimmer), "stream=width,height").get(0));
    }

    @Test
    public void theOldDesignReturnsARangeToo() throws Exception {
        clip();
        VidTrimmer range = openRange(cutFromHome());
        shadowOf(range).clickMenuItem(ViewIds.old_design_action);
        Intent toOld = shadowOf(range).getNextStartedActivityForResult().intent;
        VidTrimmerOld old = Robolectric.buildActivity(VidTrimmerOld.class, toOld).setup().get();
        Host.openVideo(old.findViewById(ViewIds.surface_view));
        // 2 steps give a start of 600, and 1 step gives an end of 4000 − 300 = 3700, a length of
        // 3100 ± 60.
        click(old, ViewIds.vtrim_min_right_seeking, 2);
        click(old, ViewIds.vtrim_max_left_seeking, 1);
        old.findViewById(ViewIds.btn_cut).performClick();
        // The old screen's result goes to the range screen, which should then set its own OK
        // result from it.
        shadowOf(range).receiveResult(toOld, shadowOf(old).getResultCode(), shadowOf(old).getResultIntent());

        Intent chosen = shadowOf(range).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(range).getResultCode());
        assertEquals(600, chosen.getIntExtra("EXTRA_TRIM_START_POSITION", -1));
        assertEquals(4000 - 300 - 600, chosen.getIntExtra("EXTRA_TRIM_TIME", -1), 60);
    }

    @Test
    public void aFileThatCantBeReadEndsInTheErrorDialog() throws Exception {
        File bad = tmp.newFile("notes.mp4");
        // The file holds plain text, so probing it fails.
        Files.write(bad.toPath(), "not a video".getBytes());
        Host.mediaLibrary(tmp.getRoot());
        Activity home = Host.launch();
        // home is launched only to supply a Context for the explicit intent, which carries the
        // file's path as data.
        VideoTrimmer trimmer = Robolectric.buildActivity(VideoTrimmer.class,
                new Intent(home, VideoTrimmer.class).setData(Uri.parse(bad.getPath()))).setup().get();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The file can't be read", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button closes the dialog, and idling then lets the trimmer finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(trimmer.isFinishing());
    }
}
