/*
 * Binds audio rows from the loader's cursor into list items showing title, artist, album and album
 * art, with a selection overlay and click hooks forwarded to the listener held by
 * SelectableAdapter. Two maps work together: pathToId records the id last bound at each file path,
 * and idToVersion holds a per-id token used as the Glide cache signature. When a new cursor
 * arrives, swapCursor first runs detectChanges, which gives a fresh token to any id now found at a
 * path previously bound under another id, so its art is fetched again instead of reused. Only then
 * does the base class replace the cursor.
 */
package app.media.picker.ui.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.mediapicker.util.MediaFormatUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import java.util.HashMap;
import java.util.Map;

import app.media.picker.Colors;
import app.media.picker.Drawables;
import app.media.picker.IdRes;
import app.media.picker.LayoutIds;
import app.media.picker.Strings;

/**
 * Адаптер для списка аудио
 */
public class AudioAdapter extends SelectableAdapter<AudioAdapter.AudioViewHolder> {
    /**
     * Filled only while binding rows that have a non-empty path, so detectChanges compares only
     * against paths whose art was actually requested.
     */
    private Map<String, Long> pathToId = new HashMap<>();
    /**
     * Token per id; created on the first bind of that id and replaced by detectChanges, which
     * makes Glide treat the art as a new image.
     */
    private Map<Long, String> idToVersion = new HashMap<>();
    /**
     * 0 means no custom icon was given, and bind falls back to the default audio drawable.
     */
    private int placeholderIcon;
    /**
     * The album id is appended to this base, so album id 12 yields the art URI ending in
     * "/albumart/12".
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public AudioAdapter(Context context, Cursor c, int placeholderIcon) {
        super(context, c);
        this.placeholderIcon = placeholderIcon;
    }

    /**
     * Определить на данных по путям изменился id или нет
     *
     * @param newCursor - новый курсор
     * @return изменились ли id
     */
    private boolean detectChanges(Cursor newCursor) {
        // Walks every row of the new cursor. Example: "/a.mp3" was bound with id 5 and the new
        // cursor has id 8 at that path, so id 8 gets a fresh token and the result is true. Paths
        // never bound are ignored, and a null or empty cursor gives false. The cursor is left past
        // its last row; onBindViewHolder moves it before each bind.
        boolean result = false;

        if (newCursor != null && newCursor.getCount() > 0 && newCursor.moveToFirst()) {
            do {
                long id = newCursor.getLong(9);
                String path = newCursor.getString(1);

                if (pathToId.containsKey(path) && pathToId.get(path) != id) {
                    idToVersion.put(id, String.valueOf(System.nanoTime()));
                    result = true;
                }
            } while (newCursor.moveToNext());
        }
        return result;
    }

    @Override
    public void bindViewHolder(AudioViewHolder holder, Cursor cursor) {
        // Не привязываем данные, если активность закрывается
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        holder.bind(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // The extra refresh runs before the base swap, which itself also notifies the adapter once
        // the new cursor is in place.
        if (detectChanges(newCursor)) {
            notifyDataSetChanged();
        }
        return super.swapCursor(newCursor);
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.mpick_audio_item, parent, false);
        AudioViewHolder holder = new AudioViewHolder(v);
        // Storing the holder as the view's tag lets code that has only the item view get its
        // holder back through getTag.
        v.setTag(holder);
        return holder;
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView artistView;
        TextView albumView;
        FrameLayout playButton;
        ImageView photoView;
        ImageView playIcon;
        FrameLayout activeOverlay;
        View itemView;

        AudioViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            photoView = (ImageView) itemView.findViewById(IdRes.photo);
            playIcon = (ImageView) itemView.findViewById(IdRes.ic_play);
            titleView = (TextView) itemView.findViewById(IdRes.tv_audio_title);
            artistView = (TextView) itemView.findViewById(IdRes.tv_audio_artist);
            albumView = (TextView) itemView.findViewById(IdRes.tv_audio_album);
            playButton = (FrameLayout) itemView.findViewById(IdRes.play);
            activeOverlay = (FrameLayout) itemView.findViewById(IdRes.mpick_active);
        }

        void bind(Cursor cursor) {
            // With a null cursor the recycled views keep the text and image of whatever row they
            // showed before.
            if (cursor == null) {
                return;
            }

            String title = cursor.getString(0);
            String artist = cursor.getString(2);
            String album = cursor.getString(3);
            String path = cursor.getString(1);
            // Column 9 is the row id, which keys the selection check and the signature token.
            long id = cursor.getLong(9);

            // Если заголовок пуст или не существует, что предпочтительно использовать путь
            if (TextUtils.isEmpty(title)) {
                title = MediaFormatUtils.stripExtension(path);
            }

            // Исправление значения с неизвестного исполнителя
            if (TextUtils.equals(MediaStore.UNKNOWN_STRING, artist)) {
                // The media store's unknown marker is replaced with a localized string, so the raw
                // marker is never shown.
                artist = getContext().getString(Strings.mpick_unknown);
            }

            // Исправление значения с неизвестного альбома
            if (TextUtils.equals(MediaStore.UNKNOWN_STRING, album)) {
                album = getContext().getString(Strings.mpick_unknown);
            }

            titleView.setText(title);
            artistView.setText(artist);
            albumView.setText(album);

            long albumId = cursor.getLong(4);

            // Giving an id its token on first bind keeps the Glide signature non-null; later binds
            // reuse the same token, so cached art is reused until detectChanges replaces it.
            if (!idToVersion.containsKey(id)) {
                idToVersion.put(id, String.valueOf(System.nanoTime()));
            }

            if (isSelected(id)) {
                activeOverlay.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the overlay's space in the layout, so selecting
                // a row does not shift its content.
                activeOverlay.setVisibility(View.INVISIBLE);
            }

            // Rows with an empty path load no art and show the placeholder instead of the image
            // the recycled view already showed.
            // A placeholderIcon of 0 means no custom icon, so the default audio icon is used.
            int placeholder = (placeholderIcon != 0) ? placeholderIcon : Drawables.mpick_audio_icon;
            if (!TextUtils.isEmpty(path)) {
                DrawableRequestBuilder<Uri> imgRequest = Glide.with(getContext()).load(ContentUris.withAppendedId(ALBUM_ART_URI, albumId));
                imgRequest.placeholder(placeholder);
                imgRequest.error(placeholder);
                imgRequest.fallback(placeholder);
                // Disk caching is off, so a cached image is reused only under the same signature
                // token.
                imgRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                imgRequest.signature(new StringSignature(idToVersion.get(id)));
                imgRequest.into(photoView);
                // The path is recorded only after its art request, which is what lets a later
                // cursor be compared against it.
                pathToId.put(path, id);
            } else {
                // Clearing cancels any request still attached to the recycled view, so an earlier
                // load cannot replace the placeholder set next.
                Glide.clear(photoView);
                photoView.setImageResource(placeholder);
            }

            // The tint is reapplied on every bind, so each recycled item shows the same play icon
            // colour.
            playIcon.setColorFilter(ContextCompat.getColor(getContext(), Colors.mpick_ic_play_color_filter), PorterDuff.Mode.SRC_ATOP);

            // getAdapterPosition is read at click time, not at bind time, so the listener gets the
            // item's current position, which RecyclerView reports as NO_POSITION while the item is
            // being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectionListener listener = getListener();
                    if (listener != null) {
                        listener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    SelectionListener listener = getListener();
                    if (listener != null) {
                        // The long click is consumed only when the listener returns true; with no
                        // listener the view handles it as usual.
                        return listener.onItemLongClick(itemView, getAdapterPosition());
                    }
                    return false;
                }
            });

            // The play button reports onItemAction, kept apart from the row click so the listener
            // can tell playback from selection.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectionListener listener = getListener();
                    if (listener != null) {
                        listener.onItemAction(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }
}
