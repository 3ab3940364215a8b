/*
 * Runs the reorderable video merge list, whose rows show a thumbnail, size, duration and title for
 * each MediaItem. addItems, removeItem, removeMissingFiles and swapItems edit the list and redraw
 * it when it changes. For files that are not images, getView reuses a thumbnail from bitmapCache
 * or starts a ThumbnailLoadTask. The row's duration view is tagged with the item id first, so the
 * id from getItemId links the row, the task and the cache entry.
 */
package com.galvolix.AVbox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import media.editor.core.util.FileUtils;
import app.model.MediaItem;
import media.editor.core.util.ThumbnailLoader;
import com.nhaarman.listviewanimations.util.Swappable;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Merge list of MediaItem rows. Image files load through a Glide request. Video thumbnails load off
 * the main thread and are cached by item id.
 */
public class VideoMergerListAdapter extends BaseAdapter implements Swappable {

    /**
     * Holds thumbnails keyed by the boxed item id from getItemId; removeItem evicts an entry and a
     * finished ThumbnailLoadTask adds one.
     */
    private Map<Object, Bitmap> bitmapCache = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    private List<MediaItem> items;


    public VideoMergerListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Splits the milliseconds into hours, then the remaining minutes, then the remaining seconds.
     * For 3,725,000 ms this gives 1 hour, then 125,000 ms left gives 2 minutes, then 5,000 ms left
     * gives 5 seconds, so "01:02:05". 65,000 ms has no hours and gives "01:05".
     */
    private String formatDuration(long durationMillis) {
        long hours = TimeUnit.MILLISECONDS.toHours(durationMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }


    /**
     * Rows with a null, empty or missing path are removed; unlike the audio list, this redraws
     * only when at least one row was actually removed.
     */
    public void removeMissingFiles() {
        if (items == null || items.isEmpty()) {
            return;
        }

        boolean isChange = false;

        Iterator<MediaItem> iterator = items.iterator();

        while (iterator.hasNext()) {
            MediaItem item = iterator.next();

            if (TextUtils.isEmpty(item.getPath()) || !new File(item.getPath()).exists()) {
                iterator.remove();
                isChange = true;
            }
        }

        if (isChange) {
            notifyDataSetChanged();
        }
    }


    public void removeItem(int position) {
        if (items == null || position >= items.size() || position < 0) {
            return;
        }

        // Evicts the thumbnail before removing the row, because getItemId must still find the item
        // to compute its cache key.
        bitmapCache.remove(getItemId(position));
        items.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public void swapItems(int startDrag, int endDrag) {
        if (items == null || items.isEmpty()) {
            return;
        }

        Collections.swap(items, startDrag, endDrag);
        notifyDataSetChanged();
    }


    /**
     * Null or empty input does nothing and triggers no redraw; the list is recreated here if it
     * was null.
     */
    public void addItems(List<MediaItem> items) {
        if (items != null && !items.isEmpty()) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }

            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    public int getCount() {
        return items == null ? 0 : items.size();
    }


    public MediaItem getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }


    /**
     * Same scheme as the audio list: the item's hashCode, or -1 outside the list.
     */
    public long getItemId(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return -1;
        }

        MediaItem item = getItem(position);

        if (item != null) {
            return item.hashCode();
        }

        return -1;
    }

    class ViewHolder {
        TextView videoSize;

        TextView videoDuration;

        TextView videoTitle;

        ImageView thumb;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        VideoMergerListAdapter.ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.merge_list_video_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MediaItem item = getItem(position);

        if (item == null) {
            return convertView;
        }

        Long itemId = getItemId(position);

        // The duration view carries the item id that ThumbnailLoadTask compares against when it
        // finishes.
        viewHolder.videoDuration.setTag(itemId);

        // Image files go straight to Glide with no disk cache; other files use the local bitmap
        // cache.
        if (FileUtils.isImageFile(item.getPath())) {
            DrawableRequestBuilder<String> request = Glide.with(context).load(item.getPath());
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.into(viewHolder.thumb);
        } else {
            if (bitmapCache.get(itemId) == null) {
                // Clears the image left from a recycled row, so the row stays blank until this
                // item's thumbnail arrives.
                viewHolder.thumb.setImageBitmap(null);
                new ThumbnailLoadTask(itemId, viewHolder.thumb, viewHolder.videoDuration, item.getPath(), item.getDuration()).execute();
            } else {
                viewHolder.thumb.setImageBitmap(bitmapCache.get(itemId));
            }
        }

        // Spaces are stripped from the formatted size.
        viewHolder.videoSize.setText(FileUtils.formatSize(item.getSize()).replace(" ", ""));
        viewHolder.videoDuration.setText(formatDuration(item.getCapturedAt() - item.getOffset()));
        viewHolder.videoTitle.setText(item.getTitle());

        return convertView;
    }


    public boolean hasStableIds() {
        return true;
    }


    /**
     * Returns the backing list itself, not a copy.
     */
    public List<MediaItem> getItems() {
        return items;
    }

    /**
     * Builds one video thumbnail in doInBackground on a worker thread and applies it in
     * onPostExecute on the main thread, so the cache write and the image update happen on the main
     * thread.
     */
    private class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

        Object key;
        ImageView thumbView;
        View container;
        String path;
        long duration;

        ThumbnailLoadTask(Object key, ImageView thumbView, View container, String path, long duration) {
            this.key = key;
            this.thumbView = thumbView;
            this.container = container;
            this.path = path;
            this.duration = duration;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return ThumbnailLoader.getThumbnail(context, path, duration, -1, -1);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The container's tag changes when the row is recycled, so only a matching row gets the bitmap
            if (thumbView != null && container != null && key.equals(container.getTag()) && !bitmapCache.containsKey(key)) {
                // Only the first result for a key is stored; a later task for the same key leaves
                // the cached bitmap unchanged.
                bitmapCache.put(key, bitmap);
                thumbView.setImageBitmap(bitmap);
            }
        }
    }
}
