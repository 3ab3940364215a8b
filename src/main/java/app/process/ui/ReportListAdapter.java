/*
 * Lists finished tasks in a RecyclerView, one row per TaskInfo, with the output file name as title
 * and an icon for the task's state. Each ViewHolder finds its views and applies fixed colours once
 * when created, then bind resets and refills the row for each position it is given. Successful
 * tasks whose output file still exists get share and open buttons, and those clicks pass through a
 * throttled listener to the ProcessActionListener set with setListener.
 */
package app.process.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import media.editor.core.util.FileUtils;
import app.ColorIds;
import app.convert.DrawableIds;
import app.convert.LayoutIds;
import app.convert.StringIds;
import app.convert.ViewIds;
import media.editor.core.task.TaskInfo;
import media.editor.core.util.ThrottledClickListener;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ViewHolder> {

    /**
     * Held as passed in, not copied, and read by both getItemCount and bind.
     */
    private List<TaskInfo> items;
    /**
     * May stay null, and clicks do nothing until setListener gives one.
     */
    private ProcessActionListener listener;

    public ReportListAdapter(List<TaskInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Can be called after rows are bound, because the click handlers read this field when clicked
     * rather than when created.
     */
    public void setListener(ProcessActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.ffmpeg_process_item, parent, false));
    }

    /**
     * A new instance is made for each button on every bind and holds that row's task; the clicked
     * view's id decides which callback runs.
     */
    private class ItemClickListener extends ThrottledClickListener {
        private TaskInfo item;

        private ItemClickListener(TaskInfo item) {
            this.item = item;
        }

        @Override
        public void onThrottledClick(View v) {
            int id = v.getId();

            // btn_share goes to onShareClick and btn_open to onOpenClick; any other id is ignored.
            if (id == ViewIds.btn_share) {
                if (listener != null) {
                    listener.onShareClick(item);
                }
            } else if (id == ViewIds.btn_open) {
                if (listener != null) {
                    listener.onOpenClick(item);
                }
            }
        }
    }

    // Interface for callbacks
    public interface ProcessActionListener {
        void onShareClick(TaskInfo item);

        void onOpenClick(TaskInfo item);
    }

    /**
     * Not static, so bind can read the adapter's items list and ItemClickListener can be created
     * from here.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView statusIcon;
        FrameLayout shareButton, openButton, actionsContainer, finishStatusContainer;

        TextView finishStatusText;

        /**
         * Per-row content is left to bind, so this only finds views and sets colours that are the
         * same for every row.
         */
        ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(ViewIds.process_title);
            actionsContainer = itemView.findViewById(ViewIds.process_actions);

            shareButton = itemView.findViewById(ViewIds.btn_share);
            openButton = itemView.findViewById(ViewIds.btn_open);
            statusIcon = itemView.findViewById(ViewIds.current_symbol);
            finishStatusContainer = itemView.findViewById(ViewIds.finish_process_status);
            finishStatusText = itemView.findViewById(ViewIds.txt_finish_process_status);


            // Hidden for every row, and bind never shows it again.
            itemView.findViewById(ViewIds.btn_cancel).setVisibility(View.GONE);

            itemView.setBackgroundColor(
                    ContextCompat.getColor(
                            itemView.getContext(),
                            ColorIds.fmc_report_list_item_bg
                    )
            );

            ((ImageView) shareButton.findViewById(ViewIds.iv_share)).setColorFilter(
                    ContextCompat.getColor(
                            itemView.getContext(),
                            ColorIds.fmc_report_list_item_controls_tint
                    )
            );

            ((ImageView) openButton.findViewById(ViewIds.iv_play)).setColorFilter(
                    ContextCompat.getColor(
                            itemView.getContext(),
                            ColorIds.fmc_report_list_item_controls_tint
                    )
            );

            ((ImageView) itemView.findViewById(ViewIds.iv_delete)).setColorFilter(
                    ContextCompat.getColor(
                            itemView.getContext(),
                            ColorIds.fmc_report_list_item_controls_tint
                    )
            );

            // This colour is used for the missing-file message that bind sets.
            finishStatusText.setTextColor(
                    ContextCompat.getColor(
                            itemView.getContext(),
                            ColorIds.fmc_report_list_item_failed_cancelled_txt_color
                    )
            );

            titleView.setTextColor(
                    ContextCompat.getColor(
                            itemView.getContext(),
                            ColorIds.fmc_report_list_item_process_name_txt_color
                    )
            );
        }

        /**
         * Fills one row from items at this position, resetting first whatever an earlier bind left
         * on a reused holder.
         */
        private void bind(int position) {
            // A position outside the list leaves the row as it was; for example, position 3 with 3
            // items returns here.
            if (items == null || position < 0 || position >= items.size()) {
                return;
            }
            TaskInfo task = items.get(position);
            boolean isSuccess = task.state == TaskInfo.TaskStatus.SUCCESS;
            boolean isCancel = task.state == TaskInfo.TaskStatus.CANCEL;


            String name = FileUtils.getFileName(task.path);
            titleView.setText(name);
            // Recycled holders keep the previous row's state, so without this reset a row last
            // used for a missing file would keep that message.
            finishStatusContainer.setVisibility(View.GONE);
            finishStatusText.setText(null);

            // Only SUCCESS takes this branch; CANCEL and every other state get the failed icon and
            // no actions.
            if (isSuccess) {
                // A finished task whose output file is gone shows a status message instead of actions
                File file = new File(task.path);
                if (!file.exists()) {
                    finishStatusContainer.setVisibility(View.VISIBLE);
                    actionsContainer.setVisibility(View.GONE);
                    finishStatusText.setText(StringIds.fmc_file_not_exist);

                } else {
                    actionsContainer.setVisibility(View.VISIBLE);
                }
                // The done icon is shown even when the output file is missing.
                statusIcon.setImageResource(DrawableIds.fmc_ic_process_done_green_28);

            } else {
                statusIcon.setImageResource(DrawableIds.fmc_ic_failed_28);
                actionsContainer.setVisibility(View.GONE);
            }

            // Replaced on each bind so a recycled row acts on its current task and not on the one
            // it showed before.
            openButton.setOnClickListener(new ItemClickListener(task));
            shareButton.setOnClickListener(new ItemClickListener(task));
        }
    }
}
