/*
 * Shows a list of NamedIcon entries as icon-and-title rows in a RecyclerView and reports taps to a
 * single listener. Each holder keeps the item and position it was last bound with, and its click
 * handler passes those to the listener.
 */
package com.galvolix.AVbox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.R;

import java.util.ArrayList;

import app.model.NamedIcon;

public class SheetAdapter extends RecyclerView.Adapter<SheetAdapter.SheetViewHolder> {
    private OnItemClickListener listener;
    private ArrayList<NamedIcon> items;

    public interface OnItemClickListener {
        void onItemClick(NamedIcon item, int position);
    }

    /**
     * Keeps the list passed in rather than copying it, so later changes to that list show up on
     * the next count or bind.
     */
    public SheetAdapter(ArrayList<NamedIcon> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class SheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView title;
        public NamedIcon item;
        public int position;

        SheetViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.iv_sheet_item_icon);
            title = itemView.findViewById(R.id.tv_sheet_item_title);
        }

        void bind(NamedIcon item, int position) {
            this.item = item;
            // Stored at bind time so onClick can report this row without a lookup; the position is
            // the one from the most recent bind.
            this.position = position;

            icon.setImageDrawable(item.getIcon());
            title.setText(item.getName());
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public SheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView adds it to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheet_item, parent, false);

        return new SheetViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(SheetViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }
}
