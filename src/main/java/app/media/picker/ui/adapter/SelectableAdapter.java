/*
 * Adds item selection on top of the cursor adapter: a list of selected ids in the order they were
 * chosen and a map from each id to its name, which toggleSelection changes together.
 * getSelectedNames returns names in that selection order. Subclasses forward item clicks, long
 * clicks and action clicks to the single SelectionListener set here.
 */
package app.media.picker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.mediapicker.view.widget.SelectionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Адаптер с возможностью выбора элементов
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends CursorAdapter<VH> implements SelectionProvider {
    // Выбранные id данных
    private List<Long> selectedIds = new ArrayList<>();
    /**
     * Holds a name for exactly the ids in selectedIds, since toggleSelection and clearSelection
     * always update both.
     */
    private Map<Long, String> selectedNames = new HashMap<>();
    // Слушатель нажатий
    private SelectionListener listener;

    public SelectableAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public List<Long> getSelectedIds() {
        // Returns the live list, so changes made through it bypass selectedNames.
        return selectedIds;
    }

    public String getSelectedName(long id) {
        return selectedNames.get(id);
    }

    /**
     * Переключить режим выбора текущей позиции
     *
     * @param id   идентификатор данных
     * @param name имя выбранных данных
     */
    public void toggleSelection(long id, String name) {
        // A negative id or an empty name is ignored, so no id is ever stored without a name.
        if (id < 0 || TextUtils.isEmpty(name)) {
            return;
        }

        // toggleSelection does not refresh the adapter, so a row's overlay changes only when that
        // row is next bound.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
            selectedNames.remove(id);
        } else {
            selectedIds.add(id);
            selectedNames.put(id, name);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public static interface SelectionListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);

        void onItemAction(View view, int position);
    }

    public String[] getSelectedNames() {
        // Example: toggling 7 with "a" and then 3 with "b" gives {"a", "b"}, in selection order.
        String[] names = new String[selectedIds.size()];
        int i = 0;

        for (long id : selectedIds) {
            names[i] = selectedNames.get(id);
            i++;
        }
        return names;
    }

    /**
     * Очистить выбор
     */
    public void clearSelection() {
        // The list is refreshed only when something was actually selected, avoiding a redraw for
        // an empty selection.
        if (selectedIds.isEmpty()) {
            selectedNames.clear();
        } else {
            selectedIds.clear();
            selectedNames.clear();
            notifyDataSetChanged();
        }
    }

    public SelectionListener getListener() {
        return listener;
    }

    public boolean isSelected(long id) {
        return selectedIds.contains(id);
    }

    /**
     * @return количество выбранных данных
     */
    public int getSelectedCount() {
        return selectedIds.size();
    }
}
