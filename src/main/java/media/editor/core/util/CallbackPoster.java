/*
 * Runs on the main-thread handler after FileInfoTask finishes. It hands the collected MediaInfo
 * list to the task's callback as an array and does nothing when no callback was given.
 */
package media.editor.core.util;

import java.util.List;

import app.media.core.ffmpeg.MediaInfo;

class CallbackPoster implements Runnable {
    final FileInfoTask outer;

    CallbackPoster(FileInfoTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback == null)
            return;
        // The list is not empty here, because FileInfoTask adds an entry with an empty path when
        // no file qualifies.
        List<MediaInfo> result = outer.results;
        outer.callback.onSuccess(result.toArray(new MediaInfo[result.size()]));
    }
}
