/*
 * A bottom sheet that shows a title above a three-column grid of named icons and passes taps to a
 * caller's listener. newInstance puts the title, items and listener into plain fields, closes any
 * sheet already shown under the same tag, and shows the new one. onCreateView inflates and binds
 * the views, and onActivityCreated fills in the title and builds the grid. Taps flow from
 * SheetAdapter to onItemClick, which forwards them together with the sheet.
 */
package com.galvolix.AVbox.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.NamedIcon;
import app.util.DensityUtils;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.adapter.SheetAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class MyBottomSheetDialog extends BottomSheetDialogFragment implements SheetAdapter.OnItemClickListener {

	TextView mSheetTitle;

	RecyclerView mRecycler;

	private String title;
	private ArrayList<NamedIcon> items;

	private ItemClickListener listener;

	public static MyBottomSheetDialog newInstance(FragmentActivity activity, String title,
												  ArrayList<NamedIcon> items, ItemClickListener listener) {

		// A null activity is rejected up front, because the fragment manager comes from it.
		if (activity == null)
			throw new IllegalArgumentException();

		MyBottomSheetDialog dialog = new MyBottomSheetDialog();
		dialog.setSheetTitle(title);
		dialog.setItems(items);
		dialog.setListener(listener);

		FragmentManager fragmentManager = activity.getSupportFragmentManager();

		String tag = "MyBottomSheetDialog";
		// showSheet only removes an earlier sheet; the new one is shown on the next line.
		showSheet(fragmentManager, tag);
		dialog.show(activity.getSupportFragmentManager(), tag);

		return dialog;
	}

	private void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	private void setItems(ArrayList<NamedIcon> items) {
		this.items = items;
	}

	private void setupRecycler() {
		mRecycler.setHasFixedSize(true);
		mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
		// The gap between and around cells is 10 dp converted to pixels. The span count of 3 must
		// match the GridLayoutManager's, or the column math in the decoration goes wrong.
		mRecycler.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dpToPx(getContext(), 10), true));
		mRecycler.setAdapter(new SheetAdapter(items, this));
	}

	private void setSheetTitle(String title) {
		this.title = title;
	}

	private static void showSheet(FragmentManager manager, String tag) {
		Fragment fragment = manager.findFragmentByTag(tag);

		if (fragment != null) {
			((DialogFragment) fragment).dismiss();
			FragmentTransaction mFragmentTransaction = manager.beginTransaction();
			mFragmentTransaction.remove(fragment);
			mFragmentTransaction.commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sheet, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onItemClick(NamedIcon item, int position) {

		if (listener != null)
			listener.onItemClicked(this, position, item);
	}

	public boolean isSheetShowing() {
		// This is false before the dialog is created and after it closes.
		return getDialog() != null && getDialog().isShowing();
	}

	public interface ItemClickListener {
		void onItemClicked(BottomSheetDialogFragment dialog, int position, NamedIcon item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A sheet that the system restores (after a rotation) has lost its title, items and
		// listener, which live in plain fields, so it closes.
		if (items == null) {
			dismiss();
			return;
		}

		mSheetTitle.setText(title);

		setupRecycler();
	}

	private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

		private int spanCount;
		private int spacing;
		private boolean includeEdge;

		private GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
			this.spanCount = spanCount;
			this.spacing = spacing;
			this.includeEdge = includeEdge;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			int column = position % spanCount;

			if (includeEdge) {
				// With edges included, each column's left and right shares add up so that every
				// gap, including the outer ones, equals spacing. For example, with spacing 30 and
				// 3 columns, the left and right offsets are 30 and 10 for column 0, 20 and 20 for
				// column 1, and 10 and 30 for column 2.
				outRect.left = spacing - column * spacing / spanCount;
				outRect.right = (column + 1) * spacing / spanCount;

				// Only the first row gets a top offset; every item's bottom offset then separates
				// each row from the next by spacing.
				if (position < spanCount) // top edge
					outRect.top = spacing;
				outRect.bottom = spacing; // item bottom
			} else {
				// Without edges, the outer sides get 0. With spacing 30 and 3 columns, the left
				// and right offsets are 0 and 20 for column 0, 10 and 10 for column 1, and 20 and
				// 0 for column 2, so inner gaps stay 30.
				outRect.left = column * spacing / spanCount;
				outRect.right = spacing - (column + 1) * spacing / spanCount;

				// Every row after the first gets a top offset, which gives the gap between rows
				// and leaves none above the grid.
				if (position >= spanCount)
					outRect.top = spacing; // item top
			}
		}

	}
}
