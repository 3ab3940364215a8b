/*
 * Tests the music player dialog fragment shown over a launched activity. A playable 2-second mp3
 * shows its title without the extension, a seek bar spanning its length, and progress that
 * advances with main-looper time. A file of plain text instead raises an error alert and removes
 * the fragment. The alert's positive button then starts a chooser for audio apps.
 */
package com.galvolix.musicplayerdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.convert.StringIds;
import app.convert.ViewIds;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayerDialogFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsAnAudioFileWithItsTitleAndTime() throws Exception {
        File tune = Host.audio(tmp.newFile("tune.mp3"), 2);
        Host.mediaLibrary(tmp.getRoot());
        PlayerDialogFragment player = PlayerDialogFragment.show(Host.launch(), tune.getPath());
        ShadowLooper.idleMainLooper();
        assertTrue(player.getDialog().isShowing());
        assertEquals("tune", ((TextView) player.getView().findViewById(ViewIds.title)).getText().toString());
        SeekBar seekBar = player.getView().findViewById(ViewIds.seek_bar);
        // The delta of 100 allows the decoder's length to differ slightly from 2000 ms.
        assertEquals(2000, seekBar.getMax(), 100);

        // 1050 ms of looper time, a little more than one second, makes sure the update at the
        // one-second mark has run. Progress is then about 1000 and the time reads "00:01" in
        // minutes and seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertEquals(1000, seekBar.getProgress(), 100);
        assertEquals("00:01", ((TextView) player.getView().findViewById(ViewIds.time_progress)).getText().toString());
    }

    @Test
    public void aFileThatCanNotBePlayedOffersToOpenItWithAnotherApp() throws Exception {
        File bad = tmp.newFile("noise.mp3");
        Files.write(bad.toPath(), "not a sound".getBytes());
        Host.mediaLibrary(tmp.getRoot());
        Host.viewer("audio/*");
        Activity home = Host.launch();
        PlayerDialogFragment player = PlayerDialogFragment.show(home, bad.getPath());
        ShadowLooper.idleMainLooper();

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(home.getString(StringIds.mp_error_playing_music_message), shadowOf(error).getMessage().toString());
        // Once the error alert shows, the player fragment is no longer added.
        assertFalse(player.isAdded());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
