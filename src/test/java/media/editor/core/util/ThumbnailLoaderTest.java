/*
 * Tests ThumbnailLoader.getFileInfoAsync, which reports MediaInfo for the given paths through a
 * callback. fileInfo starts the call from a plain activity and polls until the callback has stored
 * something, idling the main looper between sleeps. One test probes a clip with sound and a silent
 * clip. The other probes a text file, which must come back as a single empty placeholder.
 */
package media.editor.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.media.core.ffmpeg.MediaInfo;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileInfoGivesDurationAndStreamsOfClipsWithAndWithoutSound() throws Exception {
        File sound = Host.video(tmp.newFile("sound.mp4"), 2, "160x120", true);
        File silent = Host.video(tmp.newFile("silent.mp4"), 3, "160x120", false);
        // The results are expected in the same order as the paths passed in.
        MediaInfo[] got = fileInfo(sound.getPath(), silent.getPath());

        assertEquals(2, got.length);
        MediaInfo a = got[0], b = got[1];
        assertEquals(sound.getPath(), a.path);
        // The delta of 100 allows the probed duration to differ a little from the 2 seconds asked
        // for.
        assertEquals(2000, a.durationMillis, 100);
        assertTrue(a.hasVideo() && a.hasAudio());
        assertEquals("160x120", a.videoResolution);
        assertEquals("aac", a.audioCodec);
        assertEquals(3000, b.durationMillis, 100);
        assertTrue(b.hasVideo());
        assertFalse(b.hasAudio());
    }

    /** A file with no stream is dropped; callers get one empty placeholder rather than nothing. */
    @Test
    public void fileWithoutStreamsGivesOneEmptyPlaceholder() throws Exception {
        MediaInfo[] got = fileInfo(tmp.newFile("notes.txt").getPath());

        assertEquals(1, got.length);
        assertEquals("", got[0].path);
        assertFalse(got[0].hasVideo() || got[0].hasAudio());
    }

    private static MediaInfo[] fileInfo(String... paths) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder lets the anonymous callback store its answer, and null means no answer yet.
        // An error is stored as an empty array, so the wait loop also ends on error and the caller
        // sees zero results.
        final MediaInfo[][] got = new MediaInfo[1][];
        ThumbnailLoader.getFileInfoAsync(activity, new ThumbnailLoader.ThumbnailCallback() {
            @Override
            public void onError() {
                got[0] = new MediaInfo[0];
            }

            @Override
            public void onSuccess(MediaInfo... mediaInfo) {
                got[0] = mediaInfo;
            }
        }, paths);
        // The loop runs at most 600 rounds of 50 ms, about 30 seconds. Each round idles the paused
        // main looper so a callback posted there is delivered; sleeping alone would never run it.
        for (int i = 0; i < 600 && got[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The test fails here if neither onSuccess nor onError was called within the wait.
        assertNotNull(got[0]);
        return got[0];
    }
}
