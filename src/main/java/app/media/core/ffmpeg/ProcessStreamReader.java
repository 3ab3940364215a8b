/*
 * Drains a process output stream on its own thread, passing each line to a listener until the
 * stream ends or fails, then closes the reader.
 */
package app.media.core.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

class ProcessStreamReader extends Thread {
    private BufferedReader reader = null;
    private List<String> lines = null;
    private LineListener listener = null;

    /**
     *
     * @param tag not used
     * @param is InputStream of processed data
     */
    public ProcessStreamReader(String tag, InputStream is) {
        reader = new BufferedReader(new InputStreamReader(is));
        // A subclass that implements LineListener becomes its own listener; the check works here
        // because the runtime type is already the subclass.
        if (this instanceof LineListener) listener = (LineListener) this;
    }

    @Override
    public void run() {
        // reading
        while (true) {
            try {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (lines != null) lines.add(line);
                if (listener != null) listener.onLine(line);
            } catch (IOException e) {
                // A read error ends the thread quietly, the same as end of stream.
                break;
            }
        }
        // close
        try {
            reader.close();
        } catch (IOException e) {
            // ignored
        }
    }

    public interface LineListener {
        void onLine(String line);
    }
}
