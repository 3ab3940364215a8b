/*
 * Tests the video player activity started through VideoPlayer.launch from a launcher. The intent
 * it started is built into the activity, and the looper is idled once. The first test checks
 * playback, the toolbar title taken from the launch argument, the time labels at 1.7 seconds, and
 * that the activity finishes when the clip ends. The second feeds a file holding plain text. The
 * error dialog's positive button must then start a chooser for video apps and finish the player.
 */
package com.galvolix.videoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import app.res.ids.StringIds;
import app.res.ids.ViewIds;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VideoPlayer launch(File file) throws Exception {
        Host.mediaLibrary(tmp.getRoot());
        Activity home = Host.launch();
        VideoPlayer.launch(home, file.getPath(), "My clip");
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper();
        return player;
    }

    @Test
    public void playsAClipWithItsTimeAndClosesAtTheEnd() throws Exception {
        VideoPlayer player = launch(Host.video(tmp.newFile("clip.mp4"), 2, "160x120", true));
        assertTrue(player.videoView.isPlaying());
        assertEquals("My clip", player.getToolbar().getTitle().toString());

        // It plays while it opens, so it is idled until 1.7 s into the clip, past the 500 ms refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700 - player.videoView.getCurrentPosition()));
        // The total reads 00:02 for the 2-second clip; at 1.7 s the current time reads 00:01
        // because only whole seconds are shown.
        assertEquals("00:02", ((TextView) player.findViewById(ViewIds.time)).getText().toString());
        assertEquals("00:01", ((TextView) player.findViewById(ViewIds.time_current)).getText().toString());

        // Two more seconds take playback past the 2-second end (1.7 + 2 = 3.7 s), so completion
        // must have finished the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aFileThatIsNoVideoOffersToOpenItWithAnotherApp() throws Exception {
        File bad = tmp.newFile("notes.mp4");
        Files.write(bad.toPath(), "not a video".getBytes());
        Host.viewer("video/*");
        VideoPlayer player = launch(bad);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must match the player's error string resource.
        assertEquals(player.getString(StringIds.vp_error_playing_video_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // After the chooser is started, the player itself must be finishing.
        assertTrue(player.isFinishing());
    }
}
