/*
 * Background job started by ThumbnailLoader.getFileInfoAsync. It probes each path with the native
 * binary and keeps entries that have video or audio and a positive duration. It then posts
 * CallbackPoster to the handler to deliver them, or on any throwable posts callback.onError
 * instead. On both paths it dismisses the progress dialog unless the activity is finishing, so the
 * dialog the caller showed is closed either way.
 */
package media.editor.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import java.util.List;

import app.media.core.ffmpeg.MediaInfo;
import app.media.core.ffmpeg.NativeBinaryManager;

final class FileInfoTask implements Runnable {
    final Activity activity;

    final int count;

    final String[] paths;

    final List results;

    final Handler handler;

    final ThumbnailLoader.ThumbnailCallback callback;

    final ProgressDialog dialog;

    FileInfoTask(Activity activity, int count, String[] paths, List results, Handler handler, ThumbnailLoader.ThumbnailCallback callback, ProgressDialog dialog) {
        this.activity = activity;
        this.count = count;
        this.paths = paths;
        this.results = results;
        this.handler = handler;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            List<MediaInfo> infos = results;
            NativeBinaryManager ffmpeg = NativeBinaryManager.getInstance(activity);
            // Only the first count paths are probed; getFileInfoAsync passes the full array
            // length.
            for (int i = 0; i < this.count; i++) {
                MediaInfo info = new MediaInfo(this.paths[i]);
                ffmpeg.probeMediaInfo(info);
                if (!info.hasVideo() && !info.hasAudio())
                    continue;
                if (info.durationMillis <= 0)
                    continue;
                infos.add(info);
            }
            // When nothing qualifies, an entry with an empty path is added so the callback still
            // receives a one-element array rather than an empty one.
            if (this.results.isEmpty())
                this.results.add(new MediaInfo(""));

            // This thread writes results only before this post, and CallbackPoster reads them on
            // the main thread afterwards.
            handler.post(new CallbackPoster(this));
        } catch (Throwable e) {
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onError();
                    }
                });
            } finally {
                if (!activity.isFinishing())
                    dialog.dismiss();
            }
            return;
        }
        if (!activity.isFinishing())
            dialog.dismiss();
    }
}
