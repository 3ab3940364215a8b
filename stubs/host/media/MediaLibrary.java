package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Stand-in for the device's media library, the MediaStore provider of the authority "media".
 * It lists the files of one folder (and its sub-folders) whose MIME type matches the queried
 * collection (video, audio or images) in an in-memory SQLite table, so that the caller's
 * projection, selection and sort order apply as they would on a device. Durations are read with
 * Debian's ffprobe.
 */
public class MediaLibrary extends ContentProvider {

    private static File root;

    public static void setRoot(File folder) {
        root = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String collection = uri.getPathSegments().get(1);
        String kind = collection.equals("images") ? "image/" : collection + "/";
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, bucket_id INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " _size INTEGER, duration INTEGER, mime_type TEXT, artist TEXT, album TEXT, album_id INTEGER)");
        if (root != null)
            add(db, root, kind);
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static void add(SQLiteDatabase db, File folder, String kind) {
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                add(db, file, kind);
                continue;
            }
            String name = file.getName();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ENGLISH));
            if (mimeType == null || !mimeType.startsWith(kind))
                continue;
            String parent = file.getParentFile().getName();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("_display_name", name);
            row.put("bucket_display_name", parent);
            row.put("bucket_id", file.getParent().hashCode());
            // date_added is the file's modification time here, while MediaStore records when it
            // indexed the file.
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("_size", file.length());
            row.put("duration", durationOf(file));
            row.put("mime_type", mimeType);
            // Always "<unknown>" here, whereas MediaStore reads the artist from the file's tags.
            row.put("artist", "<unknown>");
            row.put("album", parent);
            row.put("album_id", file.getParent().hashCode());
            db.insert("media", null, row);
        }
    }

    /**
     * The duration in milliseconds, or 0 when ffprobe can't read the file.
     */
    public static long durationOf(File file) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getAbsolutePath()).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            return Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike MediaStore, which returns a MIME type for its URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and gives null, unlike MediaStore, which adds a row and returns its URI;
        // delete and update below likewise change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
