/*
 * Base RecyclerView adapter that shows the rows of one Android Cursor and takes item ids from its
 * _id column. A DataSetObserver registered on the current cursor keeps dataValid in step with it
 * and redraws the list on each change. swapCursor moves that observer to a new cursor, and
 * changeCursor also closes the old one. Subclasses supply only bindCursor, which receives the
 * cursor already moved to the bound position, and an optional empty view is shown or hidden as the
 * data changes.
 */
package public_.public_.do_.public_.new_.media;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.BaseColumns;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * True only while a cursor is set and has not been invalidated; while false the list reports
     * zero items and item id 0.
     */
    private boolean dataValid;

    private int idColumn;

    private Cursor cursor;

    private Context context;

    private DataSetObserver observer;

    private View emptyView;

    public abstract void bindCursor(VH holder, Cursor cursor);

    public void updateEmptyState(boolean show) {
        if (emptyView != null) {
            // The empty view is visible only when show is false and there are no items; otherwise
            // it is GONE.
            emptyView.setVisibility(!show && getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public Context getContext() {
        return context;
    }

    private class CursorObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }

    public CursorAdapter(Context context, Cursor c) {
        this.context = context;
        cursor = c;
        dataValid = cursor != null;
        // getColumnIndex gives -1 when the cursor lacks an _id column, whereas swapCursor uses
        // getColumnIndexOrThrow and throws IllegalArgumentException in that case.
        idColumn = dataValid ? cursor.getColumnIndex(BaseColumns._ID) : -1;
        observer = new CursorObserver();
        if(cursor != null)
            this.cursor.registerDataSetObserver(observer);
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }

    public Cursor swapCursor(Cursor newCursor) {

        // Swapping in the current cursor returns null, so changeCursor does not close a cursor
        // still in use.
        if (newCursor == cursor) {
            return null;
        }

        // The observer is moved from the old cursor to the new one, so only the current cursor
        // drives dataValid.
        Cursor oldCursor = cursor;
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }

        cursor = newCursor;

        if (cursor != null) {
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
            idColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
            dataValid = true;
        } else {
            idColumn = -1;
            dataValid = false;
        }

        notifyDataSetChanged();

        if (emptyView != null) {
            // When there is data the empty view becomes INVISIBLE and keeps its space, unlike the
            // GONE set by setEmptyView and updateEmptyState.
            emptyView.setVisibility(newCursor == null || newCursor.getCount() == 0 ?
                    View.VISIBLE : View.INVISIBLE);
        }

        // The old cursor is returned still open; closing it is up to the caller, as changeCursor
        // does.
        return oldCursor;
    }

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding needs a valid cursor that can reach the position; either failure throws instead
        // of binding stale data.
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindCursor(holder, cursor);
    }

    public Cursor getCursorAt(int position) {
        if (cursor != null) {
            // The shared cursor is returned positioned at the row, so any later move, such as the
            // next bind, changes what it points to; the result of moveToPosition is not checked.
            cursor.moveToPosition(position);
            return cursor;
        } else {
            return null;
        }
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
