package app.res.ids.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class VideoFileUtils {

    /**
     * The container that the file's first bytes name: "mp4" (an ftyp box: mp4, m4v, 3gp, mov),
     * "mkv" (EBML: Matroska, WebM), "ts" (MPEG-TS sync bytes), or null
     * for anything else.
     */
    public static String getVideoFormat(File file) {
        byte[] head = new byte[189];
        int n = 0;
        try (InputStream in = new FileInputStream(file)) {
            for (int r; n < head.length && (r = in.read(head, n, head.length - n)) > 0; )
                n += r;
        } catch (IOException e) {
            return null;
        }
        String text = new String(head, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (text.startsWith("ftyp", 4))
            return "mp4";
        if (text.startsWith("\u001a\u0045\u00df\u00a3"))
            return "mkv";
        if (n == head.length && head[0] == 0x47 && head[188] == 0x47)
            return "ts";
        return null;
    }
}
