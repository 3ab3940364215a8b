/*
 * Fills a temporary folder with two videos and an audio file and serves it as the media library.
 * The test then launches the home screen and waits for the names to appear, because the listing is
 * loaded asynchronously. It taps the first video and checks the tool sheet's entries in order.
 * Finally it recreates the activity and checks that the sheet is gone while the list comes back.
 */
package com.galvolix.AVbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void homeListsMediaAndOffersToolsForATappedVideo() throws Exception {
        File dir = tmp.getRoot();
        Host.video(new File(dir, "one.mp4"), 2, "160x120", true);
        Host.video(new File(dir, "two.mkv"), 3, "160x120", false);
        Host.audio(new File(dir, "tune.mp3"), 2);
        Host.mediaLibrary(dir);

        ActivityController<? extends Activity> controller = Host.launchController();
        Activity home = controller.get();
        View root = home.getWindow().getDecorView();
        Host.waitFor(() -> Host.texts(root).containsAll(Arrays.asList("one", "two", "tune")));
        List<String> texts = Host.texts(root);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Videos", "Audio", "one", "two", "tune")));
        // Both video names must come before the audio name in the view-tree text order.
        assertTrue(texts.indexOf("one") < texts.indexOf("tune") && texts.indexOf("two") < texts.indexOf("tune"));

        RecyclerView videos = root.findViewById(R.id.pager).findViewById(R.id.recycler_view);
        // The first row of the pager's list opens the sheet, which is looked up by its fragment
        // tag.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        Host.waitFor(() -> fm.findFragmentByTag("MyBottomSheetDialog") != null);
        DialogFragment sheet = (DialogFragment) fm.findFragmentByTag("MyBottomSheetDialog");
        List<String> tools = Host.texts(sheet.getDialog().getWindow().getDecorView());
        // Everything after the first text must be exactly these five tools, in this order.
        assertEquals(Arrays.asList("Cut", "Extract audio", "Change audio", "Grab frames", "Merge"),
                tools.subList(1, tools.size()));

        // A rotation restores the sheet without its items and listener: it closes, and the home lists the files again.
        Activity rotated = controller.recreate().get();
        // Runs the tasks the recreate posted, so the sheet's dismissal has taken effect before the
        // lookup.
        ShadowLooper.idleMainLooper();
        assertNull(((FragmentActivity) rotated).getSupportFragmentManager().findFragmentByTag("MyBottomSheetDialog"));
        // Waits again, because the recreated home loads its list anew.
        Host.waitFor(() -> Host.texts(rotated.getWindow().getDecorView()).contains("one"));
    }
}
