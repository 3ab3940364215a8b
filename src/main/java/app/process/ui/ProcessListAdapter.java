/*
 * Shows a list of conversion tasks, one inflated row per TaskInfo, and forwards each row's cancel,
 * share and open clicks to a single ItemActionListener. The adapter keeps its own list. addItems,
 * setItems and updateItem change it under a private lock and then call notifyDataSetChanged, so
 * the list view asks getCount and getView again. getView reuses rows through a ViewHolder kept in
 * the view's tag. bind resets visibility, icon and enabled state from the task's status on every
 * call, because a recycled row still carries the previous task's settings.
 */
package app.process.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.convert.ColorIds;
import app.convert.DrawableIds;
import app.convert.LayoutIds;
import app.convert.StringIds;
import app.convert.ViewIds;
import media.editor.core.task.TaskInfo;
import media.editor.core.util.ThrottledClickListener;
import app.log.Logger;

public class ProcessListAdapter extends BaseAdapter {
    /**
     * Monitor held by the three mutators and by getItem and getItemId while they touch items.
     */
    private final Object lock = new Object();
    private LayoutInflater inflater;

    private ItemActionListener listener;

    /**
     * Scans in list order and returns the first task whose state is RUNNING, or null when there is
     * none.
     */
    public TaskInfo findRunningItem(){
        for (TaskInfo p : items) {
            if (p.state == TaskInfo.TaskStatus.RUNNING) {
                return p;
            }
        }
        return null;
    }


    /**
     * Appends the tasks after the existing ones without checking ids, so a task added twice
     * appears in two rows. A null argument returns before any refresh.
     */
    public void addItems(List<TaskInfo> newItems){
        synchronized (lock) {
            if (newItems==null){
                return;
            }
            items.addAll(newItems);
            notifyDataSetChanged();
        }

    }

    /**
     * The field is read at click time, so a listener set after rows are bound still receives their
     * clicks. With none set, clicks are dropped.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The constructor and a non-null setItems copy the caller's list, so later changes to that
     * list do not show here. The copy is shallow, so the TaskInfo objects are shared with the
     * caller.
     */
    private List<TaskInfo> items;

    /**
     * Rows are matched on id, not on identity. Only the first match is overwritten, field
     * by field, so the row keeps its position. Null rows are skipped. With no match nothing
     * changes, but the list still refreshes.
     */
    public void updateItem(final TaskInfo updated) {
        synchronized (lock) {
            if (updated==null){
                return;
            }
            for (TaskInfo p : items) {
                if (p != null && p.id == updated.id) {
                    Logger.info("MultiConvertActivity", "updateProgress updated.id = "+ updated.id);

                    // Writing into the existing object keeps its row position. Any holder of the
                    // same reference, such as a caller of getItem or findRunningItem, sees the new
                    // values too.
                    p.durationMs = updated.durationMs;
                    p.elapsedMs = updated.elapsedMs;
                    p.state = updated.state;
                    p.name = updated.name;
                    p.path = updated.path;
                    p.task = updated.task;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public ProcessListAdapter(Context context, List<TaskInfo> items) {
        // Inflater for the row layout, taken from the given context once and reused by getView.
        inflater = LayoutInflater.from(context);
        this.items = items ==null? new ArrayList<TaskInfo>(): new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TaskInfo getItem(int position) {
        synchronized (lock) {
            // An out-of-range position gives null. bind then returns early and leaves whatever a
            // recycled row last showed.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        synchronized (lock) {
            // The id is just the position, or -1 when out of range, so ids shift whenever rows are
            // added or replaced. BaseAdapter reports them as not stable.
            return (position >= 0 && position < items.size()) ? position : -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TaskInfo item = getItem(position);

        if (convertView == null) {
            // Inflated with attachToRoot false because the list view adds the row itself. Passing
            // parent still lets the layout's own params apply.
            convertView = inflater.inflate(LayoutIds.ffmpeg_process_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bind(item);
        return convertView;
    }


    /**
     * Caches the row's child views once, so bind avoids repeated findViewById calls on recycled
     * rows.
     */
    private class ViewHolder {
        private View rootView;
        private AppCompatTextView titleView;
        private AppCompatTextView statusView;
        private AppCompatImageView iconView;
        private FrameLayout actionsContainer;
        private LinearLayout optionsContainer;
        private FrameLayout cancelButton;
        private FrameLayout shareButton;
        private FrameLayout openButton;

        ViewHolder(View rootView) {
            // With a null root every field stays null, and bind returns early because rootView is
            // null.
            if (rootView == null) {
                return;
            }
            this.rootView = rootView;

            titleView             = rootView.findViewById(ViewIds.process_title);
            statusView            = rootView.findViewById(ViewIds.txt_finish_process_status);
            actionsContainer      = rootView.findViewById(ViewIds.process_actions);
            optionsContainer      = rootView.findViewById(ViewIds.success_options);
            cancelButton          = rootView.findViewById(ViewIds.btn_cancel);
            shareButton           = rootView.findViewById(ViewIds.btn_share);
            openButton            = rootView.findViewById(ViewIds.btn_open);
            iconView              = rootView.findViewById(ViewIds.current_symbol);
            // Colours and tints that do not depend on the task are set once per holder here, not
            // on each bind.
            rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), ColorIds.fmc_convert_list_item_bg));
            ((ImageView)shareButton.findViewById(ViewIds.iv_share)).setColorFilter(ContextCompat.getColor(rootView.getContext(),ColorIds.fmc_convert_list_item_controls_tint));
            ((ImageView)openButton.findViewById(ViewIds.iv_play)).setColorFilter(ContextCompat.getColor(rootView.getContext(), ColorIds.fmc_convert_list_item_controls_tint));
            ((ImageView)cancelButton.findViewById(ViewIds.iv_delete)).setColorFilter(ContextCompat.getColor(rootView.getContext(), ColorIds.fmc_convert_list_item_controls_tint));
            statusView.setTextColor(ContextCompat.getColor(rootView.getContext(), ColorIds.fmc_convert_list_item_failed_cancelled_txt_color));
            titleView.setTextColor(ContextCompat.getColor(rootView.getContext(), ColorIds.fmc_convert_list_item_process_name_txt_color));
        }

        void bind(TaskInfo item) {
            if (item == null || rootView == null) {
                return;
            }
            // Fresh listeners on every bind make a recycled row report the task it now shows, not
            // the one it was created for.
            openButton.setOnClickListener(new ItemButtonListener(item));
            shareButton.setOnClickListener(new ItemButtonListener(item));
            cancelButton.setOnClickListener(new ItemButtonListener(item));

            Context context = rootView.getContext();
            titleView.setText(item.name);
            TaskInfo.TaskStatus state = item.state;

            // Resets enabled first because a recycled row may come from a running task at 100
            // percent, where cancel was disabled.
            cancelButton.setEnabled(true);
            switch (state) {
                case RUNNING:
                    int progress   = 0;

                    // The percentage is elapsedMs over durationMs, truncated. 45 of 90 gives 50. 90
                    // gives 100, which disables cancel. A durationMs of 0 or less keeps 0, so a
                    // task with no positive total is never shown as finished.
                    if (item.durationMs > 0) {
                        progress = (int) (item.elapsedMs / (float) item.durationMs * 100);
                    }

                    // a finished task can no longer be cancelled
                    if (progress >= 100) {
                        cancelButton.setEnabled(false);
                    } else {
                        cancelButton.setEnabled(true);
                    }
                    this.statusView.setVisibility(View.INVISIBLE);
                    this.actionsContainer.setVisibility(View.VISIBLE);
                    this.cancelButton.setVisibility(View.VISIBLE);
                    this.optionsContainer.setVisibility(View.GONE);
                    this.iconView.setImageResource(DrawableIds.fmc_ic_processing_28);
                    break;
                case PENDING:
                    this.statusView.setVisibility(View.INVISIBLE);
                    this.actionsContainer.setVisibility(View.VISIBLE);
                    this.cancelButton.setVisibility(View.VISIBLE);
                    this.optionsContainer.setVisibility(View.GONE);
                    this.iconView.setImageResource(DrawableIds.fmc_ic_pending_28);
                    break;
                case SUCCESS:
                    // Clears any failed or cancelled message left on a recycled row before hiding
                    // the status line.
                    this.statusView.setText(null);
                    this.statusView.setVisibility(View.INVISIBLE);
                    this.cancelButton.setVisibility(View.GONE);
                    this.optionsContainer.setVisibility(View.VISIBLE);
                    this.actionsContainer.setVisibility(View.VISIBLE);
                    this.iconView.setImageResource(DrawableIds.fmc_ic_process_done_green_28);
                    break;
                case FAIL:
                // A task that failed for lack of space shows the same failed text and icon as any
                // other failure.
                case NO_LEFT_SPACE_ERROR:
                    this.statusView.setText(context.getString(StringIds.fmc_multi_process_failed));
                    this.actionsContainer.setVisibility(View.GONE);
                    this.statusView.setVisibility(View.VISIBLE);
                    this.iconView.setImageResource(DrawableIds.fmc_ic_failed_28);
                    break;
                case CANCEL:
                    this.statusView.setText(context.getString(StringIds.fmc_multi_process_cancelled));
                    this.actionsContainer.setVisibility(View.GONE);
                    this.statusView.setVisibility(View.VISIBLE);
                    this.iconView.setImageResource(DrawableIds.fmc_ic_failed_28);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches on the clicked view's id to the matching listener callback, passing the task
     * bound when the listener was made. A view with any other id does nothing.
     */
    private class ItemButtonListener extends ThrottledClickListener {
        private TaskInfo item;

        private ItemButtonListener(TaskInfo item) {
            this.item = item;
        }

        @Override
        public void onThrottledClick(View v) {
            if (v.getId() == ViewIds.btn_cancel) {
                if (listener != null) listener.onCancel(item);

            } else if (v.getId() == ViewIds.btn_share) {
                if (listener != null) listener.onShare(item);
            } else if (v.getId() == ViewIds.btn_open) {
                if (listener != null) listener.onOpen(item);
            }
        }
    }

    public interface ItemActionListener {
        void onCancel(TaskInfo item);
        void onShare(TaskInfo item);
        void onOpen(TaskInfo item);
    }

    /**
     * A null list clears the current list in place, while a non-null one replaces it with a new
     * copy. Either way the list view refreshes.
     */
    public void setItems(List<TaskInfo> items) {
        synchronized (lock) {
            if (items==null){
                this.items.clear();
            }
            else{
                this.items = new ArrayList<>(items);
            }

            notifyDataSetChanged();

        }
    }
}
