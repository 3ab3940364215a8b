/*
 * Serves a RecyclerView from a database cursor: the item count is the cursor's row count, item ids
 * come from the _ID column, and each bind moves the shared cursor to the position before calling
 * the subclass's bindViewHolder. A DataSetObserver on the current cursor sets cursorValid and
 * refreshes the list when the cursor reports a change or invalidation. swapCursor moves that
 * observer from the old cursor to the new one and returns the old cursor unclosed, while
 * changeCursor also closes it. An optional empty view is shown or hidden by swapCursor and
 * setLoading.
 */
package app.media.picker.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Обобщенный адаптер для отображения видео и аудио
 */
abstract public class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Position of _ID in the current cursor, or -1 while there is none.
     */
    private int idColumn;
    private DataSetObserver observer;
    /**
     * False with no cursor or after the observer sees invalidation; getItemCount then reports 0
     * rows.
     */
    private boolean cursorValid;
    private Cursor cursor;
    private View emptyView;
    private boolean loading;
    private Context context;

    /**
     * Конструктор
     *
     * @param context - контекст
     * @param cursor  - курсор
     */
    public CursorAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        cursorValid = cursor != null;
        // getColumnIndex gives -1 when the cursor has no _ID column, whereas swapCursor uses
        // getColumnIndexOrThrow for the same lookup.
        idColumn = cursorValid ? this.cursor.getColumnIndex(MediaStore.MediaColumns._ID) : -1;
        observer = new CursorDataObserver();

        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
    }

    /**
     * @return в данный момент идёт загрузка данных
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Установить заглушку, которая будет отображаться в случае когда есть пустой список
     *
     * @param emptyView заглушка
     */
    public void setEmptyView(View emptyView) {
        // A newly set empty view starts hidden and is shown only by a later swapCursor or
        // setLoading call.
        this.emptyView = emptyView;
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (cursorValid && cursor != null) {

            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position makes moveToPosition return false, so the id falls back to 0.
        if (cursorValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        }
        return 0;
    }

    public void changeCursor(Cursor cursor) {
        // Swapping in the cursor already held returns null, so the current cursor is never closed
        // by mistake.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Метод привязки
     *
     * @param holder - холдер для привязки
     * @param cursor - новые данные
     */
    abstract public void bindViewHolder(VH holder, Cursor cursor);

    public void setLoading(boolean loading) {
        this.loading = loading;

        if (this.emptyView != null) {
            // Example: loading false with 0 rows shows the empty view; loading true hides it
            // whatever the count.
            this.emptyView.setVisibility(!loading && getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Обновление курсора
     *
     * @param newCursor - новый курсор
     * @return старые курсор
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Passing the same cursor changes nothing: no observer is re-registered, no refresh runs
        // and the empty view is left as it is.
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            idColumn = newCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            cursorValid = true;
        } else {
            idColumn = -1;
            cursorValid = false;
        }
        notifyDataSetChanged();

        if (emptyView != null) {
            // Unlike setLoading, this ignores the loading flag and hides with INVISIBLE rather
            // than GONE; a null or empty cursor shows the view.
            emptyView.setVisibility(newCursor != null && newCursor.getCount() != 0 ? View.INVISIBLE : View.VISIBLE);
        }
        return oldCursor;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // Binding reads the row the shared cursor points at, so the move must succeed before the
        // subclass reads columns.
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindViewHolder(holder, cursor);
    }

    /**
     * Сдвинуть курсор на определенную позицию и вернуть его
     *
     * @param position позиция на которую надо сдвинуть курсор
     * @return текущий курсор
     */
    public Cursor getCursorAt(int position) {
        if (this.cursor != null) {
            // The returned cursor is the shared one, so the row it points at changes as soon as
            // another bind or call moves it.
            this.cursor.moveToPosition(position);
            return this.cursor;
        }
        return null;
    }

    /**
     * Keeps cursorValid in step with the cursor's own notifications and redraws the list on each.
     */
    private class CursorDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            cursorValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            cursorValid = false;
            notifyDataSetChanged();
        }
    }
}
