/*
 * Holds the reorderable list of audio tracks (MediaStats) for a merge screen and draws one row per
 * track. Callers append tracks with addItems, drop a single row or every row whose file is gone,
 * and swap rows by drag, and each of these calls notifyDataSetChanged so the list redraws. getView
 * reuses row views through a holder stored in the view's tag. It asks Glide for the track's album
 * art by album id, and shows the default audio thumbnail while the image loads or if loading
 * fails.
 */
package com.galvolix.AVbox.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvolix.AVbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.model.MediaStats;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhaarman.listviewanimations.util.Swappable;

public class AudioMergerListAdapter extends BaseAdapter implements Swappable {

    /**
     * Base content URI for album art; a track's image URI is this with its album id appended as
     * the last path segment.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    private LayoutInflater inflater;
    private List<MediaStats> items = new ArrayList<>();


    public AudioMergerListAdapter(Context ctx) {
        inflater = (LayoutInflater) ctx.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Walks the list with an explicit iterator so rows can be removed inside the loop; a row goes
     * if its path is null, empty or names no existing file. It notifies even when nothing was
     * removed.
     */
    public void removeMissingFiles() {
        Iterator<MediaStats> iterator = items.iterator();

        while (iterator.hasNext()) {
            String filename = iterator.next().getPath();

            if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {
                iterator.remove();
            }
        }

        notifyDataSetChanged();
    }


    /**
     * Negative positions and positions past the end are ignored without a redraw.
     */
    public void removeItem(int position) {
        if (position >= items.size() || position < 0) {
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public void swapItems(int startDrag, int endDrag) {
        // Collections.swap exchanges the two entries in place and throws IndexOutOfBoundsException
        // if either position lies outside the list.
        Collections.swap(items, startDrag, endDrag);
        notifyDataSetChanged();
    }


    public void addItems(List<MediaStats> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }


    public int getCount() {
        return items.size();
    }


    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }


    /**
     * The item's hashCode serves as its id, and -1 is returned for positions outside the list;
     * hasStableIds reports these ids as stable.
     */
    public long getItemId(int position) {
        if (position >= 0 && position < items.size()) {
            Object item = getItem(position);

            if (item != null) {
                return item.hashCode();
            }
        }

        return -1L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AudioViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audio_merge_item, parent, false);
            viewHolder = new AudioViewHolder();
            final RelativeLayout listItem = (RelativeLayout) convertView.findViewById(R.id.item);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_audio_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AudioViewHolder) convertView.getTag();
        }

        MediaStats item = (MediaStats) getItem(position);

        if (item != null) {
            viewHolder.title.setText(item.getTitle());
            viewHolder.title.setTextColor(Color.parseColor("#ffffff"));
            Uri uri = ContentUris.withAppendedId(albumArtUri, item.getAlbumId());
            DrawableRequestBuilder<Uri> request = Glide.with(parent.getContext()).load(uri);
            request.placeholder(R.drawable.audio_thumb);
            request.error(R.drawable.audio_thumb);
            request.dontAnimate();
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.into(viewHolder.photo);
        }

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    private class AudioViewHolder {
        ImageView photo;
        TextView title;
    }

    /**
     * Returns the backing list itself, so edits made through it change the adapter's rows but need
     * notifyDataSetChanged before they are redrawn.
     */
    public List<MediaStats> getItems() {
        return items;
    }
}
