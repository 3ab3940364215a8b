/*
 * Stateless helpers that the app's screens share. They format times, build option lists for a
 * media file, show toasts, open links, check connectivity, and look up a media title, falling back
 * to the file name.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import app.model.NamedIcon;
import media.editor.core.util.FileUtils;

import com.galvolix.AVbox.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

    /**
     * The formatter also uses the default zone, which adds the offset back. The output therefore
     * shows the instant's UTC clock time, apart from any daylight-saving shift. For example, 90000
     * ms with "mm:ss" gives "01:30". English locale keeps digits and month names fixed.
     */
    public static String formatLocalTime(String format, long timeInMilliseconds) {
        SimpleDateFormat localDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        long localTimeInMilliseconds = timeInMilliseconds - offset;
        return localDateFormat.format(localTimeInMilliseconds);
    }

    public static ArrayList<NamedIcon> buildOptionItems(Activity activity, String path) {
        ArrayList<NamedIcon> icons = new ArrayList<>();

        String[] titles;
        TypedArray typedArrayIcons ;

        // Media type 2 selects the audio option set, and every other type gets the video set.
        if(FileUtils.getMediaType(path) == 2) {
            //audio
            titles = activity.getResources().getStringArray(R.array.audio_options_titles);
            typedArrayIcons = activity.getResources().obtainTypedArray(R.array.audio_options_icons);
        } else {
            //video
            titles = activity.getResources().getStringArray(R.array.video_options_titles);
            typedArrayIcons = activity.getResources().obtainTypedArray(R.array.video_options_icons);
        }

        // Titles and icons are paired by index, so each title needs an icon resource at the same
        // position in its array.
        for (int i = 0; i < titles.length; i++) {
            Drawable drawable = activity.getResources().getDrawable(typedArrayIcons.getResourceId(i, -1));
            NamedIcon namedIcon = new NamedIcon(titles[i], drawable);
            icons.add(namedIcon);
        }

        // Recycled only after all icons are read, and the typed array must not be used afterwards.
        typedArrayIcons.recycle();

        return icons;
    }

    public static void showToast(Context context, int message) {
        // The application context keeps the toast from holding on to an activity.
        Toast toast = Toast.makeText(context.getApplicationContext(),
                message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed when the context is not an activity, because starting an activity from
            // elsewhere requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when no network is active, which yields false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Returns "" for an empty path and the path itself for a null context. A missing media URI, a
     * failed query, or an empty title falls back to the file's display name.
     */
    public static String queryTitle(Context context, String filePath) {
        if(TextUtils.isEmpty(filePath))
            return "";
        if(context == null)
            return filePath;

        String[] projection = new String[] {
                MediaStore.MediaColumns.TITLE
        };

        // Non-media files map to 0 and keep the generic title column.
        int mediaType = FileUtils.isMediaFile(filePath) ? FileUtils.getMediaType(filePath) : 0;

        switch (mediaType) {
            case 1:
                projection = new String[] { MediaStore.Video.Media.TITLE };
                break;
            case 2:
                projection = new String[] { MediaStore.Audio.Media.TITLE };
                break;
            case 3:
                projection = new String[] { MediaStore.Images.Media.TITLE };
                break;
        }

        Uri uri = FileUtils.toMediaUri(filePath);
        if(uri == null)
            return FileUtils.getDisplayName(filePath);

        Cursor cursor = null;
        String title = null;
        try {
            // Matches rows whose stored file path equals this path, and reads only the first row.
            cursor = context.getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA + "=?", new String[] {filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
            }
        }
        catch (Exception ignored) {}
        finally {
            if(cursor != null)
                cursor.close();
        }

        if(TextUtils.isEmpty(title)) {
            title = FileUtils.getDisplayName(filePath);
        }

        return title;
    }

}
