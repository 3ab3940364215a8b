/*
 * Drives the video merger as a user would. openFromHome starts the app, taps the first video and
 * chooses Merge; addFromPicker feeds a second clip back as the picker's result; the Merge button
 * then shows either the quick-merge dialog or the export options. saveAndRun names the output and
 * runs the job, after which the tests probe the file's codec, size and duration. Every test calls
 * openFromHome first, because it sets the merger and list fields that the other helpers use.
 */
package com.galvolix.AVbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.activity.video.VideoMerger;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.savefiledialog.ViewIds;
import com.galvolix.videoplayer.player.VideoPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import host.media.MediaLibrary;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoMergerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VideoMerger merger;
    private ListView list;

    /** Home: tap the only video, choose Merge; the merger lists that clip. */
    private void openFromHome(File clip) throws Exception {
        Host.mediaLibrary(clip.getParentFile());
        Activity home = Host.launch();
        RecyclerView videos = home.findViewById(R.id.pager).findViewById(R.id.recycler_view);
        // The home fills its list asynchronously, so the first row may not exist right after
        // launch.
        Host.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        click(videos.findViewHolderForAdapterPosition(0).itemView);
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        Host.waitFor(() -> fm.findFragmentByTag("MyBottomSheetDialog") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("MyBottomSheetDialog");
        RecyclerView tools = sheet.getDialog().findViewById(R.id.sheet_recycler_view);
        // Adapter position 4 is the fifth tool, Merge, going by the order MainActivityTest checks.
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The merger is built from the intent the home tried to start, since nothing starts it in
        // the test.
        merger = Robolectric.buildActivity(VideoMerger.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list = merger.findViewById(R.id.d_list);
        waitForClips(1);
    }

    private void waitForClips(int count) throws InterruptedException {
        // Footer rows are not clips, so they are subtracted from the count.
        Host.waitFor(() -> list.getCount() - list.getFooterViewsCount() == count);
        assertEquals(count, list.getCount() - list.getFooterViewsCount());
    }

    /** A click, then the 200 ms that the clicks' shared throttle blocks clicks for. */
    private void click(View view) {
        view.performClick();
        // 250 ms clears the throttle with a 50 ms margin, so the next click in a test is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Add: the picker opens in multi mode and returns the clip as its "data" list. */
    private void addFromPicker(File clip) throws InterruptedException {
        click(list.findViewById(R.id.add_item));
        Intent pick = shadowOf(merger).getNextStartedActivity();
        assertEquals(MediaPickActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("ARG_MULTI_SELECT", false));
        // The picker's own intent is used as the request the result answers, with the clip path in
        // a one-item list.
        shadowOf(merger).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data",
                new ArrayList<>(Collections.singletonList(clip.getPath()))));
        // The first clip plus the picked one make two rows.
        waitForClips(2);
    }

    /** The name in the save dialog, then its Done: the queue runs until the output exists. */
    private File saveAndRun(String name) throws Exception {
        // The save dialog is a framework DialogFragment, so it is found through getFragmentManager
        // rather than the support manager.
        View save = ((DialogFragment) merger.getFragmentManager().findFragmentByTag("ExportFileDialog")).getView();
        ((EditText) save.findViewById(ViewIds.file_name)).setText(name);
        File out = Host.saveAndRun(merger);
        // Only the folder and file name are checked: a "Video Merge" folder and the typed name
        // with ".mp4" added.
        assertEquals("Video Merge/" + name + ".mp4", out.getParentFile().getName() + "/" + out.getName());
        return out;
    }

    @Test
    public void oneClipPlaysOnATapAndIsNotMerged() throws Exception {
        File clip = Host.video(new File(tmp.newFolder(), "one.mp4"), 2, "160x120", true);
        openFromHome(clip);
        // A tap on row 0 must start the player on that clip's path.
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(merger).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getData().getPath());
        click(merger.findViewById(R.id.btn_merge));
        // With one clip, Merge only shows a toast and opens no dialog.
        assertEquals(merger.getString(R.string.choose_files_to_merge), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void matchingClipsMergeByStreamCopy() throws Exception {
        openFromHome(Host.video(new File(tmp.newFolder(), "first.mp4"), 2, "160x120", true));
        addFromPicker(Host.video(tmp.newFile("second.mp4"), 3, "160x120", true));
        click(merger.findViewById(R.id.btn_merge));
        AlertDialog quick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clips of the same size open the quick-merge dialog with the box already ticked.
        assertTrue(((CheckBox) quick.findViewById(R.id.checkbox)).isChecked());
        quick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work, so the save dialog exists before saveAndRun looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        File out = saveAndRun("copied");
        // Clips of 2 s and 3 s must join to 5000 ms, within 100 ms.
        assertEquals(5000, MediaLibrary.durationOf(out), 100);
        // The first stream must probe as h264 at 10/1 frames per second.
        assertEquals("h264,10/1", Host.probe(out, "stream=codec_name,r_frame_rate").get(0));
    }

    @Test
    public void matchingClipsAreReencodedWhenQuickMergeIsUnchecked() throws Exception {
        openFromHome(Host.video(new File(tmp.newFolder(), "first.mp4"), 1, "160x120", false));
        addFromPicker(Host.video(tmp.newFile("second.mp4"), 1, "160x120", false));
        click(merger.findViewById(R.id.btn_merge));
        AlertDialog quick = (AlertDialog) ShadowDialog.getLatestDialog();
        // The toggle unticks quick merge, and the description switches to the slow-merge text.
        quick.findViewById(R.id.toggle).performClick();
        assertEquals(merger.getString(R.string.slow_merge_description),
                ((TextView) quick.findViewById(R.id.merge_desc)).getText().toString());
        quick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With quick merge off, Continue leads to the export options instead of the save dialog.
        assertTrue(merger.getFragmentManager().findFragmentByTag("VideoMergeExportOptions").isVisible());
    }

    @Test
    public void clipsOfDifferentSizesAreReencodedToTheChosenSize() throws Exception {
        openFromHome(Host.video(new File(tmp.newFolder(), "small.mp4"), 2, "160x120", true));
        addFromPicker(Host.video(tmp.newFile("large.mp4"), 2, "320x240", true));
        // Clips of different sizes skip the quick-merge dialog and go straight to the export
        // options.
        click(merger.findViewById(R.id.btn_merge));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) merger.getFragmentManager().findFragmentByTag("VideoMergeExportOptions");
        Spinner sizes = options.getView().findViewById(R.id.frame_size_spinner);
        assertEquals("160x120", sizes.getSelectedItem());
        // Picks the entry by its label; if no entry matches, the selection stays at 160x120 and
        // the size assertion fails.
        for (int i = 0; i < sizes.getCount(); i++)
            if ("320x180 (180p)".equals(sizes.getItemAtPosition(i)))
                sizes.setSelection(i);
        options.getView().findViewById(R.id.continue_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File out = saveAndRun("reencoded");
        assertEquals("320,180", Host.probe(out, "stream=width,height").get(0));
        // Two 2 s clips make 4000 ms; the wider 200 ms tolerance allows for re-encoding.
        assertEquals(4000, MediaLibrary.durationOf(out), 200);
    }
}
