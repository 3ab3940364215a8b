/*
 * Lists video rows from a cursor in a RecyclerView with title, formatted size, duration and a
 * thumbnail loaded from the file path, and passes taps and long presses to the base class
 * listener. Each bound path's id is remembered, and each id carries a cache key used as the Glide
 * signature. A swapped cursor that maps a known path to a new id renews that id's key and redraws
 * the list. Columns are read by fixed index: 0 title, 4 path, 6 size, 7 duration in milliseconds,
 * 9 id.
 */
package public_.public_.do_.public_.new_.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import media.editor.core.util.FileUtils;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import app.util.ThrottledClickListener;

public class VideoAdapter extends ClickableCursorAdapter<VideoAdapter.VideoViewHolder> {

    private Map<String, Long> pathIds = new HashMap<>();
    private Map<Long, String> keyById = new HashMap<>();

    public VideoAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by subtracting each larger unit:
     * 3,723,000 ms gives 01:02:03, and 65,000 ms gives 01:05 because a zero hour part is dropped.
     * Locale.ENGLISH keeps the digits ASCII.
     */
    private String formatDuration(long duration){
        long hrs = TimeUnit.MILLISECONDS.toHours(duration);
        long min = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hrs));
        long sec = TimeUnit.MILLISECONDS.toSeconds(
                duration - TimeUnit.HOURS.toMillis(hrs) - TimeUnit.MINUTES.toMillis(min));

        if(hrs > 0)
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hrs, min, sec);
        else
            return String.format(Locale.ENGLISH, "%02d:%02d", min, sec);
    }

    // a path that now has another id gets a fresh cache key so its thumbnail is reloaded
    private boolean detectChangedIds(Cursor cursor) {
        boolean changed = false;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(9);
                // The path is column 4 here, not column 1 as in the audio list; an id change for a
                // known path gets a fresh key and makes the method return true.
                String path = cursor.getString(4);
                if (pathIds.containsKey(path)
                        && pathIds.get(path) != id) {
                    keyById.put(id, String.valueOf(System.nanoTime()));
                    changed = true;
                }
            } while (cursor.moveToNext());
        }
        return changed;
    }

    @Override
    public void bindCursor(VideoViewHolder holder, Cursor cursor) {
        holder.bindData(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The incoming cursor is scanned before the base swap moves the observer, and the base
        // swap notifies once more afterwards.
        if(detectChangedIds(cursor))
            notifyDataSetChanged();
        return super.swapCursor(cursor);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        VideoAdapter.VideoViewHolder holder = new VideoAdapter.VideoViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    /**
     * The row's views are looked up once for each inflated row and rewritten on every bind.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView sizeView;
        TextView durationView;
        TextView titleView;
        ImageView thumbnail;
        View rootView;

        VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            sizeView = itemView.findViewById(R.id.video_size);
            durationView = itemView.findViewById(R.id.video_duration);
            titleView = itemView.findViewById(R.id.video_title);
            thumbnail = itemView.findViewById(R.id.photo);
        }

        void bindData(Cursor cursor) {
            final long id = cursor.getLong(9);
            long size = cursor.getLong(6);
            long duration = cursor.getLong(7);
            String title = cursor.getString(0);
            String path = cursor.getString(4);
            // An empty or null title falls back to the display name of the path; size goes through
            // FileUtils.formatSize and duration through formatDuration.
            title = TextUtils.isEmpty(title) ? FileUtils.getDisplayName(path) : title;
            sizeView.setText(FileUtils.formatSize(size));
            durationView.setText(formatDuration(duration));
            titleView.setText(title);
            if (!TextUtils.isEmpty(path)) {
                // A key is created only for rows that have a path, and it stays the same across
                // binds until detectChangedIds replaces it.
                if(!keyById.containsKey(id))
                    keyById.put(id, String.valueOf(System.nanoTime()));
                // The thumbnail source is the local file itself; no placeholder, error or fallback
                // drawable is set, and with disk caching off the signature alone controls reuse
                // from the memory cache.
                DrawableRequestBuilder<Uri> request = Glide.with(getContext()).load(Uri.fromFile(new File(path)));
                request.placeholder(null);
                request.error(null);
                request.fallback(null);
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.signature(new StringSignature(keyById.get(id)));
                request.into(thumbnail);
                // Recording the path's id here is what lets a later swapCursor notice that the id
                // changed.
                pathIds.put(path, id);
            }
            // The listener and the position are looked up at tap time, so a listener set after
            // binding still receives the click.
            rootView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    ItemListener listener = getListener();
                    if (listener != null) {
                        listener.onItemClick(rootView, getAdapterPosition());
                    }
                }
            });
            // Returns what the listener reports, or false when none is set, so the long press is
            // left unconsumed.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ItemListener listener = getListener();
                    if(listener != null) {
                        boolean handled = listener.onItemLongClick(rootView, getAdapterPosition());
                        return handled;
                    }
                    return false;
                }
            });
        }
    }
}
