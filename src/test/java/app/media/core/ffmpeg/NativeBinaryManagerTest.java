/*
 * Checks that the ffmpeg wrapper converts a two-second clip to mpeg4 in an mkv. The test also
 * checks that it streams progress lines to the observer, reports exit code 0 both as its return
 * value and through onExit, and that probing the output gives the expected codec and duration.
 */
package app.media.core.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class NativeBinaryManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void executeCommandConvertsClipAndReportsProgress() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File in = Host.video(tmp.newFile("in.mp4"), 2, "160x120", true);
        File out = new File(tmp.getRoot(), "out.mkv");
        // Guarded on both the writing and the reading side, since the output callback and the
        // assertions may run on different threads.
        final List<String> lines = new ArrayList<>();
        // A one-element array, so the anonymous observer can write it; it stays -1 if onExit is
        // never called.
        final int[] exit = {-1};
        CommandChain chain = new CommandChain.Builder().addDefaults().addOption("-i", in.getPath())
                .addOption("-c:v", "mpeg4").addOutput(out.getPath(), true).build();

        NativeBinaryManager ffmpeg = NativeBinaryManager.getInstance(context);
        int code = ffmpeg.executeCommand(chain, new ShellObserver() {
            @Override
            public void onOutput(String line) {
                synchronized (lines) {
                    lines.add(line);
                }
            }

            @Override
            public void onExit(int exitCode) {
                exit[0] = exitCode;
            }
        });

        assertEquals(0, code);
        assertEquals(0, exit[0]);
        boolean progress = false;
        synchronized (lines) {
            for (String line : lines)
                progress |= line.matches("^(frame|size)=.*time=\\d\\d:\\d\\d:\\d\\d.*");
        }
        assertTrue(progress);
        MediaInfo info = ffmpeg.probeMediaInfo(new MediaInfo(out.getPath()));
        assertEquals("mpeg4", info.videoCodec);
        // Two seconds of input should come out within 100 ms of 2000 ms.
        assertEquals(2000, info.durationMillis, 100);
    }
}
