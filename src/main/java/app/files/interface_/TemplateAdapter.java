/*
 * Generic base for list adapters that keeps an item list and splits row creation from row filling.
 * getView calls the subclass's createView only when no recycled view is passed in, then always
 * calls bindView with the item at that position. The count and item lookup treat a null list as
 * empty.
 */
package app.files.interface_;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * TemplateAdapter là 1 adapter gọn nhẹ dùng để cung cấp view cho lớp FileListAdapter
 */
 public abstract class TemplateAdapter<T> extends BaseAdapter {

	private List<T> mItems;

	private Context mContext;

	TemplateAdapter(Context context, List<T> objects) {
		mContext = context;
		mItems = objects;
	}

	public abstract View createView(Context context, int position, ViewGroup parent);

	public abstract void bindView(View view, Context context, T t);

	/**
	 * Keeps the caller's list reference as given and tells the attached list to redraw from it.
	 */
	public void setItems(List<T> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return mItems != null && position < mItems.size() ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(mContext, position, parent);
		}
		bindView(convertView, mContext, getItem(position));
		return convertView;
	}
}
