/*
 * Binds video rows into list or grid items with title, formatted size and duration, a thumbnail
 * loaded from the file path, a selection overlay and click hooks for the SelectableAdapter
 * listener. setupLayout installs a layout manager and matching decoration and attaches this
 * adapter; the layoutType it stores decides which item layout onCreateViewHolder inflates. As in
 * the audio adapter, swapCursor runs detectChanges before the base swap, giving a fresh Glide
 * signature token to any id that now sits at a path bound earlier under a different id. Column
 * positions follow the loader's video projection.
 */
package app.media.picker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.mediapicker.util.LinearLayoutManagerWithSmoothScroller;
import com.galvolix.mediapicker.util.MediaFormatUtils;
import com.galvolix.mediapicker.view.widget.GridSpacingItemDecoration;

import java.io.File;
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

/**
 * Адаптер для вывода списка видео файлов
 */
public class VideoAdapter extends SelectableAdapter<VideoAdapter.VideoViewHolder> {
    /**
     * Both decorations are built once and reused, so removeItemDecoration on a later switch gets
     * the same instance that was added.
     */
    private DividerItemDecoration listDivider;
    private GridSpacingItemDecoration gridSpacing;
    /**
     * Stays -1 until setupLayout succeeds; onCreateViewHolder inflates the list item for any value
     * other than 1.
     */
    private int layoutType = -1;
    // Список соотвествия id и пути к данным
    private Map<String, Long> pathToId = new HashMap<>();
    // Список id и "версия"
    private Map<Long, String> idToVersion = new HashMap<>();

    public VideoAdapter(Context context, Cursor c) {
        super(context, c);
    }

    private int dpToPx(int dp) {
        // Converts using the display density and rounds; 10 dp at density 2.0 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics()));
    }

    /**
     * Same scheme as the audio adapter, but reads the path from column 4, the position of the file
     * path in the video projection.
     */
    private boolean detectChanges(Cursor newCursor) {
        boolean result = false;

        if (newCursor != null && newCursor.getCount() > 0 && newCursor.moveToFirst()) {
            do {
                long id = newCursor.getLong(9);
                String path = newCursor.getString(4);

                if (pathToId.containsKey(path) && pathToId.get(path) != id) {
                    idToVersion.put(id, String.valueOf(System.nanoTime()));
                    result = true;
                }
            } while (newCursor.moveToNext());
        }
        return result;
    }

    /**
     * @param layoutType - тип разметки: 0 - список, 1 - сетка
     */
    public void setupLayout(RecyclerView v, int layoutType) {
        // The && binds before ||, so this returns on a layout type other than 0 or 1, or on a null
        // view; nothing is changed in either case.
        if (layoutType != 0 && layoutType != 1 || v == null) {
            return;
        }

        this.layoutType = layoutType;
        //Способ укладки
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;

        // The list-or-grid choice follows the argument: 0 switches to a list, 1 to a grid. The
        // argument also sets which item layout is inflated.
        if (layoutType == 0) {
            // The layout manager is given the application context rather than the adapter's own
            // context.
            layoutManager = new LinearLayoutManagerWithSmoothScroller(getContext().getApplicationContext());

            if (listDivider == null) {
                // The divider takes its orientation from the layout manager just built, so it
                // matches the list direction.
                listDivider = new DividerItemDecoration(v.getContext(), ((LinearLayoutManager) layoutManager).getOrientation());
                Drawable divider = ContextCompat.getDrawable(getContext(), Drawables.mpick_inset_video_divider);

                if (divider != null) {
                    listDivider.setDrawable(divider);
                }
            }
            //удаление декора по гриду
            v.removeItemDecoration(gridSpacing);

            itemDecoration = listDivider;
        } else {
            // Назначение расположения
            layoutManager = new GridLayoutManager(getContext(), 2);

            if (gridSpacing == null) {
                gridSpacing = new GridSpacingItemDecoration(2, dpToPx(10), true);
            }
            //удаление декора по списку
            v.removeItemDecoration(listDivider);

            itemDecoration = gridSpacing;
        }

        v.addItemDecoration(itemDecoration);
        v.setLayoutManager(layoutManager);

        // Назначение адаптера для представления
        v.setAdapter(this);
    }

    @Override
    public void bindViewHolder(VideoViewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        if (detectChanges(newCursor)) {
            notifyDataSetChanged();
        }
        return super.swapCursor(newCursor);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // layoutType 1 inflates the grid item; 0 or the unset -1 inflates the list item.
        v = LayoutInflater.from(parent.getContext()).inflate(layoutType == 1 ? LayoutIds.mpick_grid_video_item : LayoutIds.mpick_video_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(v);
        v.setTag(holder);

        return holder;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView sizeView;
        TextView durationView;
        TextView titleView;
        ImageView thumbnailView;
        FrameLayout playButton;
        FrameLayout activeOverlay;

        ImageView playIcon;
        View itemView;

        VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sizeView = (TextView) itemView.findViewById(IdRes.video_size);
            durationView = (TextView) itemView.findViewById(IdRes.video_duration);
            titleView = (TextView) itemView.findViewById(IdRes.video_title);
            thumbnailView = (ImageView) itemView.findViewById(IdRes.photo);
            playButton = (FrameLayout) itemView.findViewById(IdRes.play);
            playIcon = (ImageView) itemView.findViewById(IdRes.ic_play);
            activeOverlay = (FrameLayout) itemView.findViewById(IdRes.mpick_active);

            //Убираем контрастность для текстового поля длительности
            durationView.getBackground().setAlpha(70);
        }

        void bind(Cursor cursor) {
            // Positions follow the video projection: 9 id, 6 size in bytes, 7 duration, 0 title, 4
            // file path.
            long id = cursor.getLong(9);
            long size = cursor.getLong(6);
            long duration = cursor.getLong(7);
            String title = cursor.getString(0);
            String path = cursor.getString(4);

            // Если заголовок пуст или не существует, что предпочтительно использовать путь
            if (TextUtils.isEmpty(title)) {
                title = MediaFormatUtils.stripExtension(path);
            }

            sizeView.setText(MediaFormatUtils.formatSize(size));
            durationView.setText(MediaFormatUtils.formatDuration(duration));
            titleView.setText(title);

            if (isSelected(id)) {
                activeOverlay.setVisibility(View.VISIBLE);
            } else {
                activeOverlay.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(path)) {
                // Tokens are created only for rows with a path, since only those start a thumbnail
                // request.
                if (!idToVersion.containsKey(id)) {
                    idToVersion.put(id, String.valueOf(System.nanoTime()));
                }

                // The thumbnail is loaded from the file path itself, wrapped as a file URI.
                DrawableRequestBuilder<Uri> imgRequest = Glide.with(getContext()).load(Uri.fromFile(new File(path)));

                // Отключение стандартных заглушек
                imgRequest.placeholder(null);
                imgRequest.error(null);
                imgRequest.fallback(null);
                // With no disk cache, the signature token alone decides whether a cached thumbnail
                // is reused.
                imgRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                imgRequest.signature(new StringSignature(idToVersion.get(id)));
                imgRequest.into(thumbnailView);
                // Recording the path after its request lets detectChanges compare the next cursor
                // against it.
                pathToId.put(path, id);
            }

            // The position is read when the click happens, so it follows the item's current place
            // in the adapter.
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
                        // The long click counts as handled only when the listener returns true.
                        return listener.onItemLongClick(itemView, getAdapterPosition());
                    }
                    return false;
                }
            });

            // The play button reports onItemAction, separate from the row click.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectionListener listener = getListener();
                    if (listener != null) {
                        listener.onItemAction(itemView, getAdapterPosition());
                    }
                }
            });

            // The play icon tint is reapplied on each bind, so every recycled item has the same
            // colour.
            playIcon.setColorFilter(ContextCompat.getColor(getContext(), Colors.mpick_ic_play_color_filter), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
