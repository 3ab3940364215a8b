package testutil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Makes tiny media files with the machine's ffmpeg, for tests. */
public final class Clips {

    private Clips() {
    }

    /**
     * Writes a clip of the given seconds to out, its format taken from the extension: a 160x120
     * test picture at 10 fps when video, a 440 Hz tone when sound.
     */
    public static File make(File out, int seconds, boolean video, boolean sound)
            throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        if (video)
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10"));
        if (sound)
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds));
        cmd.add(out.getPath());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0)
            throw new IOException("ffmpeg could not make " + out);
        return out;
    }
}
