/*
 * Builds cursor loaders that query the device media store for external audio or video. Only
 * entries with a positive duration are returned, optionally narrowed to titles containing a search
 * term. The public factories pass a fixed query type to createLoader, which builds the filter and
 * takes the sort order from sortOrderFor before calling the private constructor. Each load runs
 * only while storage permission is held.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.text.TextUtils;

import com.galvolix.mediapicker.view.activity.PermissionsRequestActivity;

import java.util.ArrayList;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class MediaQueryLoader extends CursorLoader {
    /**
     * Kept only so loadInBackground can refuse a term that contains "%".
     */
    private String searchTerm;

    private MediaQueryLoader(Context context, Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder, String searchTerm) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.searchTerm = searchTerm;
    }

    /**
     * Maps a sort code to an ORDER BY clause. Code 1 lists the oldest-modified first, 2 and 3 sort
     * by title, 4 and 5 by duration, and 6 and 7 by size. Even codes sort descending. Code 0 and
     * any unlisted value keep the newest-modified-first default, so code 5 gives "duration ASC"
     * and code 9 gives "date_modified DESC".
     */
    private static String sortOrderFor(int sortType) {
        String sortOrder = MediaColumns.DATE_MODIFIED + " DESC";
        switch (sortType) {
            case 1:
                sortOrder = MediaColumns.DATE_MODIFIED + " ASC";
                break;
            case 2:
                sortOrder = MediaColumns.TITLE + " DESC";
                break;
            case 3:
                sortOrder = MediaColumns.TITLE + " ASC";
                break;
            case 4:
                sortOrder = AudioColumns.DURATION + " DESC";
                break;
            case 5:
                sortOrder = AudioColumns.DURATION + " ASC";
                break;
            case 6:
                sortOrder = MediaColumns.SIZE + " DESC";
                break;
            case 7:
                sortOrder = MediaColumns.SIZE + " ASC";
                break;

        }
        return sortOrder;
    }

    private static Loader<Cursor> createLoader(Context context, int queryType, String term, int sortType) {
        // The positive-duration condition is always present, so entries without a known length
        // never appear, even with no search term.
        String combinedWhere = "(" + AudioColumns.DURATION + " > 0)";
        ArrayList<String> selectionList = null;
        if(!TextUtils.isEmpty(term)) {
            selectionList = new ArrayList<>();
            // The term is bound as an argument, not spliced into the SQL. For example, "cat" gives
            // "(duration > 0) AND (TITLE LIKE ?)" with the argument "%cat%", which matches any
            // title containing cat.
            combinedWhere += " AND (TITLE LIKE ?)";
            selectionList.add("%" + term + "%");
        }

        // Stays null when there is no term, which matches a where clause that has no placeholder.
        String[] selection = selectionList == null  ? null : selectionList.toArray(new String[selectionList.size()]);

        switch (queryType) {
            case 0: {
                // video
                return new MediaQueryLoader(context, VideoQuery.CONTENT_URI, VideoQuery.PROJECTION,
                        combinedWhere, selection, sortOrderFor(sortType), term);
            }
            case 1: {
                // audio
                return new MediaQueryLoader(context, AudioQuery.CONTENT_URI, AudioQuery.PROJECTION,
                        combinedWhere, selection, sortOrderFor(sortType), term);
            }
            // Only 0 (video) and 1 (audio) are accepted, and the two public factories pass nothing
            // else.
            default:
                throw new IllegalArgumentException(queryType + " is unknown data type");
        }
    }

    public static Loader<Cursor> audioLoader(Context context, String term, int sortType) {
        return createLoader(context, 1, term, sortType);
    }

    public static Loader<Cursor> videoLoader(Context context, String term, int sortType) {
        return createLoader(context, 0, term, sortType);
    }

    @Override
    public Cursor loadInBackground() {
        // Gives a null cursor without querying when storage permission is missing or the term
        // contains "%". Otherwise the usual content resolver query runs.
        return PermissionsRequestActivity.hasStoragePermissions(getContext())
                && (searchTerm == null || !searchTerm.contains("%"))
                ? super.loadInBackground()
                : null;
    }

    /**
     * Runs the query synchronously on the caller's thread rather than through the loader's
     * background scheduling.
     */
    public Object loadResult() {
        return loadInBackground();
    }

    @Override
    public void onForceLoad() {
        // Permission is checked again when a load is forced, since it can be revoked after loading.
        if (PermissionsRequestActivity.hasStoragePermissions(getContext())) {
            super.onForceLoad();
        }
    }

    /**
     * The loader's cursor returns columns in this order.
     */
    public static final class AudioQuery {
        static final Uri CONTENT_URI = Audio.Media.EXTERNAL_CONTENT_URI;
        static final String[] PROJECTION = new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaColumns.SIZE, MediaColumns.DATE_MODIFIED,
                MediaColumns.MIME_TYPE, AudioColumns.DURATION, MediaColumns._ID};
    }

    public static final class VideoQuery {
        static final Uri CONTENT_URI = Video.Media.EXTERNAL_CONTENT_URI;
        static final String[] PROJECTION = new String[]{Video.VideoColumns.TITLE, Video.VideoColumns.DISPLAY_NAME,
                Video.VideoColumns.BUCKET_DISPLAY_NAME, Video.VideoColumns.BUCKET_ID, Video.VideoColumns.DATA,
                Video.VideoColumns.DATE_MODIFIED, MediaColumns.SIZE, Video.VideoColumns.DURATION,
                MediaColumns.MIME_TYPE, MediaColumns._ID};
    }
}
