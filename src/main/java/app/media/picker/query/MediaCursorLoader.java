/*
 * Builds loaders that query the device media store for audio or video rows with a positive
 * duration, optionally narrowed by a substring title match and ordered by a numeric sort code.
 * queryAudio and queryVideo pass a media type to createQuery, which assembles the selection, its
 * bound argument and the sort order, then takes the content URI and projection from the nested
 * AudioQuery or VideoQuery holder. The resulting loader keeps the raw filter, and loadInBackground
 * routes through loadIfPermitted, which returns null instead of a cursor when storage permission
 * is missing or the filter holds '%'. The projections fix the column positions that the adapters
 * read by index.
 */
package app.media.picker.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galvolix.mediapicker.view.activity.PermissionsRequestActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

/**
 * Loader для загрузки видео и аудио
 */
public class MediaCursorLoader extends CursorLoader {
    /**
     * The raw filter is kept so loadIfPermitted can refuse filters that contain '%'.
     */
    private String titleFilter;

    /**
     * Private, so instances come only from createQuery, which hands over a fully built selection
     * together with the raw filter it was built from.
     */
    private MediaCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String titleFilter) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.titleFilter = titleFilter;
    }

    /**
     * @return сортировка значений из бд
     */
    private static String getSortOrder(int sortBy) {
        // Maps the sort code to an ORDER BY clause: 1 is oldest modified first, 2 and 3 are title
        // descending and ascending, 4 and 5 duration, 6 and 7 size. Any other code, including 0 or
        // a negative value, falls to newest modified first. For example, sortBy 5 gives the
        // duration column followed by " ASC".
        String sortOrderField;
        switch (sortBy) {
            case 1:
                sortOrderField = MediaStore.MediaColumns.DATE_MODIFIED + " ASC";
                break;
            case 2:
                sortOrderField = MediaStore.MediaColumns.TITLE + " DESC";
                break;
            case 3:
                sortOrderField = MediaStore.MediaColumns.TITLE + " ASC";
                break;
            case 4:
                sortOrderField = MediaStore.MediaColumns.DURATION + " DESC";
                break;
            case 5:
                sortOrderField = MediaStore.MediaColumns.DURATION + " ASC";
                break;
            case 6:
                sortOrderField = MediaStore.MediaColumns.SIZE + " DESC";
                break;
            case 7:
                sortOrderField = MediaStore.MediaColumns.SIZE + " ASC";
                break;
            default:
                sortOrderField = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";
                break;
        }
        return sortOrderField;
    }

    /**
     * Свормировать запрос
     *
     * @param mediaType - тип данных для извлечения (0 - видео, 1 - аудио)
     * @return загрузчик найденных данных
     */
    @SuppressWarnings("ConstantConditions")
    private static Loader<Cursor> createQuery(Context context, int mediaType, String titleFilter, int sortBy) {
        String selection = null;
        List<String> selectionArgsOrder = null;
        String[] selectionArgs = null;
        // TextUtils.isEmpty treats both null and "" as no filter, so neither adds a LIKE clause.
        boolean isFilter = !TextUtils.isEmpty(titleFilter);

        // Запрет контента с нулевой длиной
        selection = "(" + MediaStore.Files.FileColumns.DURATION + " > 0)";

        // Если задано фильтрование по заголовку
        if (isFilter) {
            selectionArgsOrder = new ArrayList<>();
            // The filter is passed as a bound argument wrapped in '%', so it matches anywhere in
            // the title; "cat" becomes "%cat%". A '%' inside the filter would also act as a
            // wildcard, which is why loadIfPermitted skips such filters.
            selection += " AND (TITLE LIKE ?)";
            selectionArgsOrder.add("%" + titleFilter + "%");
        }

        // Without a filter, selectionArgs stays null to match a selection with no placeholder.
        // With the filter "cat" it becomes the one-element array {"%cat%"}.
        if (selectionArgsOrder != null) {
            selectionArgs = selectionArgsOrder.toArray(new String[selectionArgsOrder.size()]);
        }

        String sortOrder = getSortOrder(sortBy);

        // Выбор источника данных и набора колонок
        Uri mediaLoaderUri;
        String[] projection = null;

        // Only 0 and 1 are accepted; queryAudio and queryVideo pass exactly these, so the
        // exception is reached only through another caller of createQuery.
        switch (mediaType) {
            case 1: // аудио
                mediaLoaderUri = AudioQuery.audioContentUri;
                projection = AudioQuery.audioProjection;
                break;
            case 0: // видео
                mediaLoaderUri = VideoQuery.videoContentUri;
                projection = VideoQuery.videoProjection;
                break;
            default:
                throw new IllegalArgumentException(mediaType + " is unknown data type");
        }
        return new MediaCursorLoader(context, mediaLoaderUri, projection, selection, selectionArgs, sortOrder, titleFilter);
    }

    /**
     * Составление запроса на получение списка аудиофайлов
     */
    public static Loader<Cursor> queryAudio(Context context, String titleFilter, int sortBy) {
        return createQuery(context, 1, titleFilter, sortBy);
    }

    /**
     * Составление запроса на получение списка видеофайлов
     */
    public static Loader<Cursor> queryVideo(Context context, String titleFilter, int sortBy) {
        return createQuery(context, 0, titleFilter, sortBy);
    }

    /**
     * Без разрешения или при символе '%' в фильтре данные не загружаются
     */
    public Cursor loadIfPermitted() {
        Cursor cursor = null;

        // A null filter passes the '%' check, and so does an empty one. When either condition
        // fails no query runs and the caller receives null.
        if (PermissionsRequestActivity.hasStoragePermissions(getContext()) && (this.titleFilter == null || !this.titleFilter.contains("%"))) {
            cursor = super.loadInBackground();
        }
        return cursor;
    }

    @Override
    public Cursor loadInBackground() {
        // Sending every background load through loadIfPermitted makes the permission and '%'
        // checks apply however the load was started.
        return loadIfPermitted();
    }

    @Override
    public void onForceLoad() {
        // Without permission the forced load is skipped, so no background load is started at all.
        if (PermissionsRequestActivity.hasStoragePermissions(getContext())) {
            super.onForceLoad();
        }
    }

    public static final class AudioQuery {

        static final Uri audioContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        /**
         * The trailing numbers are the positions AudioAdapter reads: title 0, path 1, artist 2,
         * album 3, album id 4, id 9. Reordering this array changes what the adapter shows without
         * any error.
         */
        static final String[] audioProjection = {
                MediaStore.Audio.Media.TITLE,//0
                MediaStore.Audio.Media.DATA,//1
                MediaStore.Audio.Media.ARTIST,//2
                MediaStore.Audio.Media.ALBUM,//3
                MediaStore.Audio.Media.ALBUM_ID,//4
                MediaStore.Audio.Media.SIZE,//5
                MediaStore.Audio.Media.DATE_MODIFIED,//6
                MediaStore.Audio.Media.MIME_TYPE,//7
                MediaStore.Audio.Media.DURATION,//8
                MediaStore.Audio.Media._ID//9
        };
    }

    public static final class VideoQuery {

        static final Uri videoContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        /**
         * VideoAdapter reads title at 0, path at 4, size at 6, duration at 7 and id at 9, so these
         * positions must stay in step with its bind and detectChanges.
         */
        static final String[] videoProjection = {
                MediaStore.Video.Media.TITLE,//0
                MediaStore.Video.Media.DISPLAY_NAME,//1
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,//2
                MediaStore.Video.Media.BUCKET_ID,//3
                MediaStore.Video.Media.DATA,//4
                MediaStore.Video.Media.DATE_MODIFIED,//5
                MediaStore.Video.Media.SIZE,//6
                MediaStore.Video.Media.DURATION,//7
                MediaStore.Video.Media.MIME_TYPE,//8
                MediaStore.Video.Media._ID//9
        };
    }
}
