/*
 * Supplies the rows of a folder list. The base adapter asks this class for a new row view only
 * when it has none to reuse, and asks it to fill a row from a File on every call. The row's
 * TextView is found once and kept in a holder stored as the view's tag.
 */
package app.files.interface_;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import app.convert.files.LayoutIds;
import com.galvolix.savefiledialog.ViewIds;

/**
 * FileListAdapter tạo và đồng bộ dữ liệu hiển thị cho các item của folder listview
 */
public class FileListAdapter extends TemplateAdapter<File> {

	public FileListAdapter(Context context, List<File> objects) {
		super(context, objects);
	}

	@Override
	public View createView(Context context, int position, ViewGroup parent) {
		// Passing false keeps the inflated row unattached, so the list adds it itself while parent
		// still supplies its layout params.
		View view = LayoutInflater.from(context).inflate(LayoutIds.dsd_folder_item, parent, false);
		FolderViewHolder folderViewHolder = new FolderViewHolder(view);
		view.setTag(folderViewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, File file) {
		FolderViewHolder folderViewHolder = (FolderViewHolder) view.getTag();
		folderViewHolder.bind(file);
	}

	private class FolderViewHolder {

		TextView nameView;

		FolderViewHolder(View view) {
			nameView = (TextView) view.findViewById(ViewIds.folder_name);
		}

		void bind(File file) {
			// A null file, which getItem returns past the end of the list, and hidden or
			// non-directory files leave the text as it was.
			if (file != null && !file.isHidden() && file.isDirectory()) {
				nameView.setText(file.getName());
			}
		}
	}
}
