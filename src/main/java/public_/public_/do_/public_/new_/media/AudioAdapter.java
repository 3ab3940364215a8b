/*
 * Lists audio rows from a cursor in a RecyclerView, showing title, artist and album text and an
 * album-art thumbnail for each row, and passes taps and long presses to the listener held by the
 * base class. Each bind records which id a file path had, and gives every id a cache key that is
 * used as the Glide signature. When a newly swapped cursor maps a known path to a different id,
 * that id gets a fresh key and the list is redrawn, so the old image is not reused. Columns are
 * read by fixed index: 0 title, 1 path, 2 artist, 3 album, 4 album id, 9 id.
 */
package public_.public_.do_.public_.new_.media;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.R;

import java.util.HashMap;
import java.util.Map;

import media.editor.core.util.FileUtils;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import app.util.ThrottledClickListener;

public class AudioAdapter extends ClickableCursorAdapter<AudioAdapter.AudioViewHolder> {

    /**
     * Base content URI for album art; each row's album id is appended to it, so album 12 becomes
     * .../albumart/12.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Drawable shown while loading, on error and for a null URI; 0 means R.drawable.audio_thumb is
     * used instead.
     */
    private int placeholderResId;

    /**
     * Last id bound for each non-empty path, filled only by bindData and read by detectChangedIds.
     */
    private Map<String, Long> pathIds = new HashMap<>();
    /**
     * Glide signature for each row id; a new value (a System.nanoTime string) makes the next load
     * for that id miss the memory cache.
     */
    private Map<Long, String> keyById = new HashMap<>();

    public AudioAdapter(Context context, Cursor cursor, int placeholderResId) {
        super(context, cursor);
        this.placeholderResId = placeholderResId;
    }

    // a path that now has another id gets a fresh cache key so its thumbnail is reloaded
    private boolean detectChangedIds(Cursor cursor) {
        boolean changed = false;
        // A null or empty cursor reports no change; otherwise every row is visited, which leaves
        // the cursor past its last row.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(9);
                String path = cursor.getString(1);
                // Paths never bound are skipped; if /a.mp3 was bound with id 5 and now comes with
                // id 7, id 7 gets a new key and the method returns true.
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
    public void bindCursor(AudioViewHolder holder, Cursor cursor) {
        // Binding is skipped when the context is an Activity that is finishing, so no text is set
        // and no Glide load starts for it.
        if (getContext() instanceof Activity &&
                ((Activity) getContext()).isFinishing())
            return;
        holder.bindData(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The incoming cursor is scanned before the base swap; a change triggers one redraw here,
        // and the base swap notifies again afterwards.
        if(detectChangedIds(cursor))
            notifyDataSetChanged();
        return super.swapCursor(cursor);
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false);
        AudioViewHolder holder = new AudioViewHolder(view);
        // Tagging the view with its holder lets code that has only the view get the holder back
        // through getTag.
        view.setTag(holder);
        return holder;
    }

    /**
     * Holds one row's views; bindData runs for every position bound into it, so each field is
     * overwritten when the holder is reused.
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView thumbnail;
        TextView titleView;
        TextView artistView;
        TextView albumView;

        AudioViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbnail = itemView.findViewById(R.id.photo);
            titleView = itemView.findViewById(R.id.tv_audio_title);
            artistView = itemView.findViewById(R.id.tv_audio_artist);
            albumView = itemView.findViewById(R.id.tv_audio_album);
        }

        void bindData(Cursor cursor) {
            if (cursor == null) {
                return;
            }
            String title = cursor.getString(0);
            String artist = cursor.getString(2);
            String album = cursor.getString(3);
            String path = cursor.getString(1);
            final long id = cursor.getLong(9);
            long albumId = cursor.getLong(4);
            // An empty or null title falls back to the display name taken from the path, and
            // MediaStore's unknown marker for artist or album becomes the localized unknown
            // string.
            title = TextUtils.isEmpty(title) ? FileUtils.getDisplayName(path) : title;
            artist = TextUtils.equals(MediaStore.UNKNOWN_STRING, artist) ?
                    getContext().getString(R.string.unknown) : artist;
            album = TextUtils.equals(MediaStore.UNKNOWN_STRING, album) ?
                    getContext().getString(R.string.unknown) : album;
            titleView.setText(title);
            artistView.setText(artist);
            albumView.setText(album);
            Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
            // The first bind of an id gives it a key, and later binds reuse that key so Glide can
            // serve the cached image until detectChangedIds replaces it.
            if(!keyById.containsKey(id))
                keyById.put(id, String.valueOf(System.nanoTime()));
            // Rows with an empty path get no thumbnail request and are not recorded in pathIds.
            if (!TextUtils.isEmpty(path)) {
                final int resId = placeholderResId != 0 ? placeholderResId :
                        R.drawable.audio_thumb;
                DrawableRequestBuilder<Uri> request = Glide.with(getContext()).load(uri);
                request.placeholder(resId);
                request.error(resId);
                request.fallback(resId);
                // With disk caching off, the signature from keyById decides whether the
                // memory-cached image for this URI is reused.
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                request.signature(new StringSignature(keyById.get(id)));
                request.into(thumbnail);
                pathIds.put(path, id);
            }
            // The listener and the adapter position are read at tap time, not at bind time, so a
            // later setListener or a moved row still works; getAdapterPosition can be
            // RecyclerView.NO_POSITION while a row is being removed.
            rootView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    ItemListener listener = getListener();
                    if (listener != null) {
                        listener.onItemClick(rootView, getAdapterPosition());
                    }
                }
            });
            // Returns the listener's answer, or false when no listener is set, so the long press
            // is not consumed.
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
