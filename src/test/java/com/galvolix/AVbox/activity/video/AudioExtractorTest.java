/*
 * Tests the extract-audio tool. The first test opens a clip with sound from home, chooses a range
 * and extracts it twice, first with the preset option and then as mp3. It checks each file's
 * codec, its single audio stream and a length matching the range. The second test opens a video
 * without sound directly and expects the error dialog, whose dismissal finishes the activity.
 */
package com.galvolix.AVbox.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvolix.AVbox.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

import app.storage.StoragePaths;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class AudioExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theChosenRangeComesOutAsAStreamCopyAndAsMp3() throws Exception {
        Host.video(tmp.newFile("clip.mp4"), 4, "160x120", true);
        Host.mediaLibrary(tmp.getRoot());
        AudioExtractor extractor = Host.tool(AudioExtractor.class, 1);
        // The returned length is in milliseconds and is compared with both outputs below.
        int length = Host.chooseRange(extractor, 3, 2); // the range screen opens by itself
        Host.tap(extractor.findViewById(R.id.extract)); // "Fast (m4a)" is checked: a copy of the aac
        File copy = Host.saveAndRun(extractor, StoragePaths.EXTRACT_AUDIO_DIR);
        // The tool stays open after the first save, so the same screen is switched to mp3 and
        // extracted again.
        extractor.findViewById(R.id.mp3_codec).performClick();
        Host.tap(extractor.findViewById(R.id.extract));
        File mp3 = Host.saveAndRun(extractor, StoragePaths.EXTRACT_AUDIO_DIR);

        assertTrue(copy.getName().endsWith(".m4a") && mp3.getName().endsWith(".mp3"));
        assertEquals(Collections.singletonList("aac,audio"), Host.probe(copy, "stream=codec_name,codec_type"));
        assertEquals(Collections.singletonList("mp3,audio"), Host.probe(mp3, "stream=codec_name,codec_type"));
        for (File out : new File[] {copy, mp3})
            assertEquals(length / 1000.0, Double.parseDouble(Host.probe(out, "format=duration").get(0)), 0.1);
    }

    @Test
    public void aVideoWithoutSoundEndsInTheErrorDialog() throws Exception {
        File silent = Host.video(tmp.newFile("silent.mp4"), 2, "160x120", false);
        // Opened straight with the file's path as data, without going through home.
        AudioExtractor extractor = Robolectric.buildActivity(AudioExtractor.class,
                new Intent().setData(Uri.parse(silent.getPath()))).setup().get();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This video has no sound", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // Idling runs what the dismissal posted, which should finish the activity.
        ShadowLooper.idleMainLooper();
        assertTrue(extractor.isFinishing());
    }
}
