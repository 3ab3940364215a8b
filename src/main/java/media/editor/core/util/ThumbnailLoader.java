/*
 * Builds thumbnails and media info for video files and runs commands on the bundled native tool. A
 * frame comes first from MediaMetadataRetriever. When that yields nothing, the native tool writes
 * one frame to a temporary JPEG in the app's files folder, which is decoded and then deleted.
 * getFileInfoAsync shows a blocking progress dialog and hands probing to FileInfoTask on a new
 * thread, with results delivered on the main thread through ThumbnailCallback.
 */
package media.editor.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.convert.StringIds;
import app.media.core.ffmpeg.CommandChain;
import app.media.core.ffmpeg.MediaInfo;
import app.media.core.ffmpeg.NativeBinaryManager;
import app.media.core.ffmpeg.ShellObserver;

public class ThumbnailLoader {

    public static interface ThumbnailCallback {

        void onError();

        void onSuccess(MediaInfo... mediaInfo);
    }

    public static boolean isSupported(Context context) {
        return NativeBinaryManager.isNativeUpToDate(context);
    }

    /**
     * Any throwable from getting the instance or running the command becomes exit code 1, and the
     * observer still gets onExit(1), so code waiting for an exit is not left hanging.
     */
    public static int runCommand(Context c, CommandChain builder, ShellObserver o) {
        if (c == null)
            throw new IllegalArgumentException("context should not be null");
        try {
            return NativeBinaryManager.getInstance(c).executeCommand(builder, o);
        } catch (Throwable e) {
            if (o != null)
                o.onExit(1);
            return 1;
        }
    }

    private static Bitmap extractVideoFrame(Context context, String videoPath, long positionMillis) {
        if (context == null)
            throw new IllegalArgumentException("context = null");
        // The fixed file name is reused by every call and removed in the finally block below.
        String tempPath = new File(context.getFilesDir(), "vidthumb.jpg").getPath();

        CommandChain.Builder builder = new CommandChain.Builder();
        // -y overwrites a leftover file, -ss before -i seeks the input, and -frames:v 1 writes a
        // single frame.
        builder.addArgument("-y");
        // A non-positive position is replaced by 1000 ms, so 0 becomes "00:00:01.000".
        builder.addOption("-ss", FileUtils.formatTime(FileUtils.PATTERN_DISPLAY_TIME,
                positionMillis <= 0L ? 1000 : positionMillis) + "");
        builder.addOption("-i", videoPath);
        builder.addOption("-vsync", "0");
        builder.addOption("-frames:v", "1");
        builder.addOption("-strict", "experimental");
        builder.addPath(tempPath);
        // The exit code is not checked; if no image was written, decodeFile returns null.
        runCommand(context, builder.build(), new ShellObserver());
        try {
            return BitmapFactory.decodeFile(tempPath);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            new File(tempPath).delete();
        }
    }

    private static Bitmap extractThumbnailAtPercent(Context context, String videoPath, long duration) {
        // Seeks to 10% of the duration: a 60000 ms video gives the frame at 6000 ms.
        return extractVideoFrame(context, videoPath, Math.round(duration * 10F / 100f));
    }

    private static Bitmap retrieveFrame(String path, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A negative time lets the retriever return any frame it considers representative.
            return retriever.getFrameAtTime(timeUs);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gets a video frame at the given position, falling back to the native tool.
     */
    public static Bitmap getVideoThumbnail(Context context,
            String path, final long positionMicros, final int maxWidth, final int maxHeight) {
        if (TextUtils.isEmpty(path))
            return null;
        Bitmap bitmap = retrieveFrame(path, positionMicros);
        if (bitmap == null)
            bitmap = extractVideoFrame(context, path, positionMicros / 1000);
        // extractThumbnail center-crops to exactly maxWidth by maxHeight, unlike getThumbnail,
        // which fits the frame inside the bounds.
        return ThumbnailUtils.extractThumbnail(bitmap, maxWidth, maxHeight);
    }

    public static Bitmap getThumbnail(Context context,
            String path, long duration, final int maxWidth, final int maxHeight) {
        if (TextUtils.isEmpty(path))
            return null;
        Bitmap bitmap = retrieveFrame(path, -1);
        // The native fallback runs only when a positive duration is known to place the 10% point.
        if (bitmap == null && duration > 0)
            bitmap = extractThumbnailAtPercent(context, path, duration);
        if (bitmap == null) {
            return null;
        }
        bitmap = BitmapScaler.scaleBitmap(bitmap, maxWidth, maxHeight);
        return bitmap;
    }

    public static void getFileInfoAsync(Activity activity, final ThumbnailCallback callback, String... path) {
        if (activity == null)
            throw new IllegalArgumentException("activity should not be null");
        if (path == null || path.length == 0)
            throw new IllegalArgumentException("paths should not be null or empty");
        // Bound to the main looper, so the callbacks reach the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(path.length == 1 ? StringIds.fmc_getting_file_info
                : StringIds.fmc_getting_files_info));
        dialog.setCancelable(false);
        dialog.setTitle(null);
        // Not shown for a finishing activity. Because it cannot be cancelled, the dialog stays up
        // until FileInfoTask dismisses it.
        if (!activity.isFinishing() && !dialog.isShowing())
            dialog.show();
        int count = path.length;
        List<MediaInfo> results = new ArrayList<>();
        // Each call starts its own new thread.
        new Thread(
                new FileInfoTask(activity, count, path, results, handler, callback, dialog)).start();
    }

}
