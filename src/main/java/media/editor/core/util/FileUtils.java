/*
 * Static helpers for files shared with other apps and with the media library. They build view,
 * share and pick intents with shareable Uris, classify files by MIME type, resolve Uris back to
 * paths, delete and copy files, trigger media scans and format times. Type detection runs through
 * getMimeType and then getMediaType, which createViewIntent, createShareIntent, isMediaFile,
 * isImageFile and toMediaUri all build on. File Uris come from getUri, which switches to a
 * FileProvider authority from Android N on.
 */
package media.editor.core.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.log.Logger;

public class FileUtils {

    /**
     * Hours, minutes, seconds and milliseconds, the form ThumbnailLoader passes to the native
     * tool's -ss option.
     */
    public static final String PATTERN_DISPLAY_TIME = "HH:mm:ss.SSS";

    public static Intent createViewIntent(Context context, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri uri = getUri(file, context);

        // media type: 3 video, 2 audio, 1 image
        int ext = getMediaType(path);
        if (ext == 3) {
            intent.setDataAndType(uri, "video/*");
        } else if (ext == 2) {
            intent.setDataAndType(uri, "audio/*");
        } else if (ext == 1) {
            intent.setDataAndType(uri, "image/*");
        } else {
            intent.setDataAndType(uri, "*/*");
        }
        // If no installed app handles the specific MIME family, the type falls back to a wildcard
        // so some viewer can still be offered.
        if (intent.resolveActivity(context.getPackageManager()) == null)
            intent.setDataAndType(uri, "*/*");
        // From Lollipop on, the viewer opens as its own document in recents; earlier releases
        // start it in a new task.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                : Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flags);
        // Lets the receiving app read a FileProvider content Uri it has no permission of its own
        // for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Returns a file Uri before Android N and a content Uri from N on, because exposing file Uris
     * to other apps throws there. The FileProvider authority is the package name plus
     * ".fileprovider" and must match the manifest declaration.
     */
    public static Uri getUri(File file, Context context) {
        if (file == null)
            return null;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
                : FileProvider.getUriForFile(context, context.getApplicationContext()
                        .getPackageName() + ".fileprovider", file);
    }

    /**
     * Formats a duration, not a date: subtracting the zone's raw offset cancels the shift
     * SimpleDateFormat applies in the default zone. With PATTERN_DISPLAY_TIME, 3723456 ms gives
     * "01:02:03.456". Because HH shows the hour of day, 24 hours or more wrap around.
     */
    public static String formatTime(String pattern, long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return formatter
                .format(milliSeconds - TimeZone.getDefault().getRawOffset());
    }

    /**
     * True when the connectivity service is unavailable, false when there is no active network,
     * and otherwise whether the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return true;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else {
            return ni.isConnected();
        }
    }

    /**
     * Deletes the file, or the folder with all it holds. NativeBinaryManager clears old binaries
     * with it.
     */
    public static boolean delete(String path) {
        // A null or empty path deletes nothing and returns false. The result reflects only the
        // top-level file or folder.
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    /**
     * Deletes everything in the folder and keeps the folder.
     */
    public static void cleanDirectory(File dir) {
        // listFiles returns null when dir is not a folder or cannot be read, and then nothing is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursively(child);
    }

    /**
     * Copies the file to the destination path, making its folder; false when the copy fails.
     */
    public static boolean copyFile(Context context, String sourcePath, String destinationPath) {
        File destination = new File(destinationPath);
        // The mkdirs result is ignored, because the folder may already exist; a real failure
        // surfaces as an IOException when the output opens.
        destination.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(sourcePath);
                OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop. Both streams close through
            // try-with-resources even when the copy fails.
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Children go first because File.delete refuses a non-empty folder. A child that cannot be
     * deleted therefore makes every folder above it fail too.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursively(child);
        return file.delete();
    }

    public static Intent createShareIntent(Context context, String path) {
        if (TextUtils.isEmpty(path))
            return null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri uri = getUri(new File(path), context);
        Logger.info("ShareUri:", uri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));

        if (TextUtils.isEmpty(mimeType)) {
            int ext = getMediaType(path);
            if (ext == 3) {
                mimeType = "video/*";
            } else if (ext == 2) {
                mimeType = "audio/*";
            } else {
                mimeType = "*/*";
            }
        }
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(new File(path), context));
        // setFlags replaces any earlier flags, so it has to come before the addFlags call below.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                : Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(flags);
        return intent;
    }

    public static void scanFile(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null)
            return;
        // From KitKat on, the scanner is also asked directly. Its callback stamps DATE_ADDED and
        // DATE_MODIFIED with the current time so the file sorts as new, then broadcasts a scan
        // request. The broadcast at the end of the method is sent on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {
                path
            }, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path2, Uri uri) {
                    if (uri == null) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(new File(path2))));
                    } else {
                        ContentResolver cr = context.getContentResolver();
                        if (cr == null) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    .setData(Uri.fromFile(new File(path2))));
                        } else {
                            // MediaStore date columns count seconds since the epoch, hence the
                            // division by 1000.
                            long t = System.currentTimeMillis() / 1000;
                            ContentValues data = new ContentValues();
                            data.put(MediaStore.MediaColumns.DATE_ADDED, t);
                            data.put(MediaStore.MediaColumns.DATE_MODIFIED, t);
                            cr.update(uri, data, null, null);
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    .setData(Uri.fromFile(new File(path2))));
                        }
                    }
                }
            });
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                .setData(Uri.fromFile(new File(path))));
    }

    /**
     * The MIME type from the file's extension, or null when the extension is unknown.
     */
    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        // Lower-casing lets names like CLIP.MP4 match the map's lowercase extensions.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ENGLISH));
    }

    /**
     * MediaStore's media types: 1 image, 2 audio, 3 video, 0 anything else.
     */
    public static int getMediaType(String path) {
        String mimeType = path == null ? null : getMimeType(path);
        if (mimeType == null)
            return 0;
        if (mimeType.startsWith("image/"))
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        // application/ogg is counted as audio alongside the audio/ family.
        if (mimeType.startsWith("audio/") || mimeType.equals("application/ogg"))
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        if (mimeType.startsWith("video/"))
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        return 0;
    }

    public static boolean isMediaFile(String path) {
        return getMediaType(path) != 0;
    }

    public static boolean isImageFile(String path) {
        return getMediaType(path) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    /**
     * Maps a path to the external MediaStore collection for its type, or null for anything that is
     * not image, audio or video.
     */
    public static Uri toMediaUri(String path) {
        switch (getMediaType(path)) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            default:
                return null;
        }
    }

    /**
     * The file path that the Uri stands for: a bare path is given whole, a file Uri gives its
     * path, a content Uri the media library's _data column; null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        // A Uri without a scheme is taken to be a plain path string.
        if (uri.getScheme() == null)
            return uri.toString();
        // File Uris and any other non-content scheme give their path part.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return uri.getPath();
        // The cursor closes through try-with-resources. A content Uri with no row gives null.
        try (android.database.Cursor cursor = context.getContentResolver().query(uri,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The file name without its extension.
     */
    public static String getDisplayName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that begin with a dot, such as ".nomedia", whole, and "clip.v2.mp4"
        // gives "clip.v2".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String formatSize(long size) {
        // Delegates to the media picker library's size formatter.
        return com.galvolix.mediapicker.util.MediaFormatUtils.formatSize(size);
    }

    /**
     * The extension with its dot, e.g. ".mp4", or "" when the file name has none.
     */
    public static String getExtension(String path) {
        String name = path == null ? "" : getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "archive.tar.gz" gives ".gz".
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * Asks for one openable file of any app; the caller sets the MIME type.
     */
    public static Intent createPickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
    }

}
