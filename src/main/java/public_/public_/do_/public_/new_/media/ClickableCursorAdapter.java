/*
 * Adds one optional item listener to the cursor adapter; subclasses read it through getListener
 * when a row is tapped or long-pressed, so it may be set, replaced or null at any time.
 */
package public_.public_.do_.public_.new_.media;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ClickableCursorAdapter<VH extends RecyclerView.ViewHolder> extends CursorAdapter<VH> {

    public interface ItemListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    private ItemListener listener;

    public ClickableCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        new ArrayList<>();
        new HashMap<>();
    }

    public ItemListener getListener() {
        return listener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
