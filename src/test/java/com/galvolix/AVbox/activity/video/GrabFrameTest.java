/*
 * Tests the grab-frames tool, opened by grabFromHome from the fourth entry in the clip's sheet.
 * chooseTwoSeconds confirms the guide, narrows the range screen to about two seconds and returns
 * its result, after which the grid fills with frames stored under the files dir's GrabFrames. The
 * first test checks the frame count against ffmpeg's own output, a limit of 10, a saved
 * long-pressed frame, and that "don't show again" skips the guide next time. The second test
 * follows a tapped frame into GalleryActivity and checks its save and share actions. Saved copies
 * are found by comparing file bytes.
 */
package com.galvolix.AVbox.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvolix.AVbox.R;
import com.galvolix.videotrimmer.VidTrimmer;
import com.galvolix.videotrimmer.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import app.storage.StoragePaths;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class GrabFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Home → tap the clip → "Grab frames"; the screen probes and prepares the clip. */
    private GrabFrame grabFromHome() throws Exception {
        Activity home = Host.launch();
        // The first recycler view inside the home's pager is taken as the video list.
        RecyclerView videos = home.findViewById(R.id.pager).findViewById(R.id.recycler_view);
        Host.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.waitFor(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MyBottomSheetDialog") != null);
        DialogFragment sheet = (DialogFragment)
                ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MyBottomSheetDialog");
        RecyclerView tools = sheet.getDialog().findViewById(R.id.sheet_recycler_view);
        // Waits until row 3 of the sheet is bound before tapping it.
        Host.waitFor(() -> tools.findViewHolderForAdapterPosition(3) != null);
        tools.findViewHolderForAdapterPosition(3).itemView.performClick(); // "Grab frames"
        GrabFrame grab = Robolectric.buildActivity(GrabFrame.class, shadowOf(home).getNextStartedActivity()).setup().get();
        android.widget.VideoView player = grab.findViewById(R.id.envv_video_loader);
        // Waits for the screen to hand its VideoView a URI; openVideo is only called after that.
        Host.waitFor(() -> shadowOf(player).getVideoURIString() != null);
        Host.openVideo(player);
        return grab;
    }

    private static File[] frames(File dir) {
        // listFiles gives null when the folder does not exist; an empty array lets callers still
        // take the length.
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /** Whether AVBOX/Grab Image holds a copy of the frame. */
    private static boolean savedCopyOf(File frame) throws Exception {
        // Compares the frame's bytes with every file in the save folder and stops at the first
        // match; it returns false when the folder is empty or missing.
        for (File copy : frames(new File(StoragePaths.GRAB_IMAGE_DIR)))
            if (Arrays.equals(Files.readAllBytes(frame.toPath()), Files.readAllBytes(copy.toPath())))
                return true;
        return false;
    }

    /** The guide's OK opens the range screen, where 1.2 s to 3.2 s is chosen; the grid fills. */
    private static Intent chooseTwoSeconds(GrabFrame grab) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's effects run, so the range screen has been requested before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult toRange = shadowOf(grab).getNextStartedActivityForResult();
        assertEquals(11000, toRange.requestCode);
        VidTrimmer range = Robolectric.buildActivity(VidTrimmer.class, toRange.intent).setup().get();
        Host.openVideo(range.findViewById(ViewIds.vtrim_video_loader));
        // Each step moves a handle by 300 ms, as the trimmer tests show: 4 × 300 = 1200 ms for the
        // start, and 5000 − 6 × 300 = 3200 ms for the end.
        for (int i = 0; i < 4; i++)
            range.findViewById(ViewIds.vtrim_min_right_seeking).performClick();
        for (int i = 0; i < 6; i++)
            range.findViewById(ViewIds.vtrim_max_left_seeking).performClick();
        range.findViewById(ViewIds.vtrim_btn_cut).performClick();
        Intent chosen = shadowOf(range).getResultIntent();
        // Answers grab's request with the range screen's intent, under the same request intent.
        shadowOf(grab).receiveResult(toRange.intent, Activity.RESULT_OK, chosen);
        GridView grid = grab.findViewById(R.id.frames_grid_view);
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return chosen;
    }

    @Test
    public void aTwoSecondRangeGivesFfmpegsFramesInTheGridAndALimitOfTenGivesTen() throws Exception {
        File clip = Host.video(tmp.newFile("clip.mp4"), 5, "160x120", false);
        Host.mediaLibrary(tmp.getRoot());
        GrabFrame grab = grabFromHome();

        // the guide, whose "don't show again" is remembered
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.dont_show_again).performClick();
        assertTrue(((CheckBox) guide.findViewById(R.id.chk_dont_show_again)).isChecked());
        Intent chosen = chooseTwoSeconds(grab);
        // -1 marks a missing extra, which the asserts then catch.
        int start = chosen.getIntExtra("EXTRA_TRIM_START_POSITION", -1), length = chosen.getIntExtra("EXTRA_TRIM_TIME", -1);
        assertEquals(2000, length, 60);

        // as many frames as ffmpeg makes from half a second before the start, for the length
        File expected = tmp.newFolder("expected");
        // For a start of 1200 this gives -ss 0.700 -t 2.0. Locale.US keeps the decimal point
        // whatever the default locale, and the numbered pattern names the frames from frame001.
        Host.ffmpeg(new File(expected, "frame%03d.jpg"), "-ss", String.format(Locale.US, "%.3f", (start - 500) / 1000.0),
                "-i", clip.getPath(), "-t", String.valueOf(length / 1000.0));
        File grabbed = new File(grab.getFilesDir(), "GrabFrames");
        GridView grid = grab.findViewById(R.id.frames_grid_view);
        // With more than 10 frames, the limit of 10 below really removes some.
        assertTrue(frames(expected).length > 10);
        assertEquals(frames(expected).length, frames(grabbed).length);
        assertEquals(frames(grabbed).length, grid.getAdapter().getCount());
        Host.waitFor(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());

        // a limit of 10
        Spinner limit = grab.findViewById(R.id.frame_count_spinner);
        assertEquals("No limit", limit.getSelectedItem());
        // Position 1 follows "No limit" at 0; choosing it should cut both the grid and the files
        // to 10.
        limit.setSelection(1);
        Host.waitFor(() -> grid.getAdapter().getCount() == 10);
        assertEquals(10, frames(grabbed).length);

        // a long press saves a frame
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertTrue(savedCopyOf(new File(grabbed, "frame001.jpg")));

        // next time the guide stays away and the range screen opens at once
        GrabFrame again = Robolectric.buildActivity(GrabFrame.class, grab.getIntent()).setup().get();
        android.widget.VideoView player = again.findViewById(R.id.envv_video_loader);
        Host.waitFor(() -> shadowOf(player).getVideoURIString() != null);
        Host.openVideo(player);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(11000, shadowOf(again).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aTappedFrameOpensInTheGalleryWhichSavesAndSharesIt() throws Exception {
        Host.video(tmp.newFile("clip.mp4"), 5, "160x120", false);
        Host.mediaLibrary(tmp.getRoot());
        GrabFrame grab = grabFromHome();
        chooseTwoSeconds(grab);
        GridView grid = grab.findViewById(R.id.frames_grid_view);
        // Position 2 is the third frame, frame003.jpg, since numbering starts at 001.
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        Intent toGallery = shadowOf(grab).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        Host.waitFor(() -> pager.getAdapter() != null);
        File photo = new File(new File(grab.getFilesDir(), "GrabFrames"), "frame003.jpg");
        // The gallery gets every frame's path, with the tapped one at index 2.
        assertEquals(photo.getPath(), toGallery.getStringArrayExtra("ARG_PHOTOS_LIST")[2]);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("frame003.jpg", ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());

        // save puts a copy under AVBOX/Grab Image
        shadowOf(gallery).clickMenuItem(R.id.gallery_save);
        assertTrue(savedCopyOf(photo));

        // share sends a chooser with that file
        shadowOf(gallery).clickMenuItem(R.id.gallery_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The shared Uri's path ends with the frame's own path.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(photo.getPath()));
    }
}
