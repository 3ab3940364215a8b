/*
 * Lists the device's audio files in a searchable, pull-to-refresh list and hands the chosen file
 * names on through onItemsSelected. loadMedia checks storage permission, then starts or restarts
 * loader 1 with the current filterText; loaderCallbacks swap the returned cursor into the adapter
 * and call syncSelection to prune the selection. A tap picks one item. With multi-select enabled,
 * a long press starts an action mode in which taps toggle items and "done" sends every selected
 * name. actionMode, filterText and selectionPending are shared by the click, loader and lifecycle
 * callbacks.
 */
package media.picker.videos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvolix.mediapicker.util.LinearLayoutManagerWithSmoothScroller;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.mediapicker.view.activity.PermissionsRequestActivity;
import com.galvolix.mediapicker.view.widget.recyclerfastscroll.RecyclerFastScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.media.picker.AttrIds;
import app.media.picker.IdRes;
import app.media.picker.LayoutIds;
import app.media.picker.Menus;
import app.media.picker.Drawables;
import app.media.picker.Strings;
import app.media.picker.query.MediaCursorLoader;
import app.media.picker.ui.adapter.AudioAdapter;
import app.media.picker.ui.adapter.SelectableAdapter;

public class AudioPickerFragment extends MediaListFragment {

    RecyclerView recyclerView;
    RecyclerFastScroller fastScroller;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout loadingLayout;
    EditText searchEdit;
    /**
     * Non-null only while the selection action mode is showing; the click handlers test it to
     * choose between toggling an item and picking or opening it.
     */
    ActionMode actionMode;
    AudioAdapter adapter;
    /**
     * Set once files have been handed on through onItemsSelected. While it is set, tearing down
     * the view or fragment ends the action mode and clears the search text.
     */
    private boolean selectionPending;


    /**
     * Drives the selection action mode started by a long press; finishing the mode by any route
     * ends in onDestroyActionMode, which clears the selection.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // getActivity() can be null once the fragment is detached, so the theme animation runs
            // only while it is added.
            if (isAdded()) {
                ((MediaPickActivity) getActivity()).animateThemeColors();
            }
            SelectableAdapter adapter = AudioPickerFragment.this.adapter;
            if (adapter != null) {
                adapter.clearSelection();
            }
            // Cleared last so later clicks see that selection mode has ended and fall back to
            // single-pick behaviour.
            actionMode = null;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == IdRes.mpick_action_done) {
                // Sends the whole current selection at once; onItemsSelected also sets
                // selectionPending.
                AudioPickerFragment.this.onItemsSelected(adapter.getSelectedNames());
                return true;
            }

            if (item.getItemId() == IdRes.mpick_action_sort) {
                // A new sort order reaches onSortChanged, which reloads through loadMedia.
                showSortDialog();
                return true;
            }

            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu inflated in onCreateActionMode is never changed afterwards, so false
            // reports no update.
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(Menus.action_mode_menu, menu);
            return true;
        }
    };


    // Drops selected items that are no longer present after a reload.
    private void syncSelection(Cursor cursor) {
        // Called after the adapter has taken the new cursor; with nothing selected there is
        // nothing to prune.
        if (adapter == null || adapter.getSelectedCount() == 0) return;

        boolean hasToRemove = false;
        // While a filter is active the cursor holds only matching rows, so selected items that are
        // filtered out must not be dropped. Instead each selected name is kept only if it is
        // non-empty and still exists as a file.
        if (!TextUtils.isEmpty(filterText)) {
            Iterator<Long> iterator = adapter.getSelectedIds().iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                String file = adapter.getSelectedName(id);
                if (TextUtils.isEmpty(file) || !new File(file).exists()) {
                    iterator.remove();
                    hasToRemove = true;
                }
            }
        } else {

            // An empty or null result with no filter means nothing can remain selected. Finishing
            // the action mode clears the selection through onDestroyActionMode; without one, the
            // selection is cleared directly.
            if (cursor == null || !cursor.moveToFirst()) {
                if (actionMode != null) {
                    actionMode.finish();
                } else {
                    adapter.clearSelection();
                }
                return;
            }

            // Collects the id from column 9 of every row, the same column the click handlers use
            // as the selection key.
            List<Long> selectedIds = new ArrayList<>();
            do {
                selectedIds.add(cursor.getLong(9));
            } while (cursor.moveToNext());



            // Example: selected ids {5, 8} against rows with ids {5, 7} removes 8, leaving a count
            // of 1.
            Iterator<Long> iterator = adapter.getSelectedIds().iterator();
            while (iterator.hasNext()) {
                if (!selectedIds.contains(iterator.next())) {
                    iterator.remove();
                    hasToRemove = true;
                }
            }
        }


        // Continuing the example, a count of 1 updates the subtitle to "1" and rebinds the rows. A
        // count of 0 ends selection mode the same way as an empty result.
        if (hasToRemove) {
            int count = adapter.getSelectedCount();
            if (count == 0) {
                if (actionMode != null) {
                    actionMode.finish();
                } else {
                    adapter.clearSelection();
                }
            } else {
                if (actionMode != null) {
                    actionMode.setSubtitle(String.valueOf(count));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns false and opens PermissionsRequestActivity with request code 10 when storage access
     * is missing. Loading then waits until onActivityResult sees that code with RESULT_OK and
     * calls loadMedia again.
     */
    private boolean checkStoragePermission() {
        String message = getString(Strings.mpick_permission_storage_relational, getString(Strings.mpick_your_audio));
        String content = getString(Strings.mpick_permission_storage_perm_deny, getString(Strings.mpick_your_audio));
        if (!PermissionsRequestActivity.hasStoragePermissions(getActivity())) {
            Intent intent = PermissionsRequestActivity.createIntent(getActivity(),
                    PermissionsRequestActivity.storagePermissions, new String[]{message, content});
            startActivityForResult(intent, 10);
            return false;
        }
        return true;
    }


    /**
     * Trimmed search text; an empty value means no filter. The loader argument, syncSelection, the
     * swipe-refresh enabling and the fast-scroll handler all read it.
     */
    private String filterText = "";

    /**
     * Entry point for every reload: first load, pull-to-refresh, search edits, sort changes and
     * granted permission.
     */
    private void loadMedia() {
        if (checkStoragePermission() && getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ARG_FILTER", filterText);
            LoaderManager manager = getActivity().getSupportLoaderManager();
            // initLoader would keep an existing loader and ignore the new bundle, so later calls
            // restart loader 1 to apply the current filter.
            if (manager.getLoader(1) == null) {
                manager.initLoader(1, bundle, loaderCallbacks);
            } else {
                manager.restartLoader(1, bundle, loaderCallbacks);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only after files were handed on, leftover selection mode and search text are reset when
        // the view goes away. The flag is then cleared so this happens once.
        if (selectionPending) {
            if (actionMode != null) {
                actionMode.finish();
            }
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
                searchEdit.setText(null);
            }
            selectionPending = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mpick_fragment_audio, container, false);
        recyclerView = (RecyclerView) view.findViewById(IdRes.recycler_view);
        fastScroller = (RecyclerFastScroller) view.findViewById(IdRes.fastscroller);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(IdRes.refresh_layout);
        loadingLayout = (RelativeLayout) view.findViewById(IdRes.loading);
        searchEdit = (EditText) view.findViewById(IdRes.ed_search);

        // getColor takes a color resource id, so AttrIds.mpick_colorAccent is passed to it as one.
        if (getActivity() != null) {
            swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), AttrIds.mpick_colorAccent));
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMedia();
            }
        });

        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity().getApplicationContext());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), Drawables.mpick_inset_video_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Defaults to 0 when there are no arguments or no ARG_PLACE_HOLDER entry.
        int places = getArguments() != null ? getArguments().getInt("ARG_PLACE_HOLDER", 0) : 0;
        adapter = new AudioAdapter(getActivity(), null, places);
        // The adapter starts with no cursor; data arrives through loaderCallbacks once loadMedia
        // runs.
        adapter.setEmptyView(view.findViewById(IdRes.no_data));
        adapter.setListener(itemClickListener);

        recyclerView.setAdapter(adapter);


        fastScroller.setOnHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Pull-to-refresh is switched off while the fast-scroll handle is held, so a drag
                // is not read as a refresh. It comes back on release or cancel when no filter is
                // set. Returning false leaves the event to the scroller.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    swipeRefresh.setEnabled(TextUtils.isEmpty(filterText));
                }
                return false;
            }
        });
        // Attached after the touch listener is set.
        fastScroller.attachRecyclerView(recyclerView);


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comparing trimmed text skips reloads for edits that only add or remove
                // surrounding spaces. For example, typing "rock " after "rock" changes nothing.
                if (filterText.equals(s.toString().trim())) return;
                filterText = s.toString().trim();
                // Pull-to-refresh is available only when no filter is set, matching the rule
                // applied when the fast-scroll handle is released.
                swipeRefresh.setEnabled(TextUtils.isEmpty(filterText));
                loadMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The full loading layout appears only when there is nothing to show yet. The list is
            // hidden on every load and reappears in onLoadFinished.
            if (adapter == null || adapter.getItemCount() == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.INVISIBLE);
            adapter.setLoading(true);

            String filter = args != null ? args.getString("ARG_FILTER") : null;
            // The sort order is read when the loader is created, so a sort change takes effect
            // only through the restart in loadMedia.
            int sortOrder = getSortOrder();
            return MediaCursorLoader.queryAudio(getActivity(), filter, sortOrder);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Loader callbacks can arrive after the fragment has been removed; the guard keeps
            // them from touching its views.
            if (!isAdded()) return;
            adapter.changeCursor(null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (!isAdded()) return;
            loadingLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The new cursor must be in the adapter before syncSelection so that counts and
            // rebinding reflect the new rows.
            adapter.changeCursor(data);
            syncSelection(data);
            adapter.setLoading(false);
            swipeRefresh.setRefreshing(false);
        }
    };


    private SelectableAdapter.SelectionListener itemClickListener = new SelectableAdapter.SelectionListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A negative position, such as for a row no longer bound, is ignored.
            if (position < 0) return;

            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return;

            // Column 1 is passed as the item name and column 9 as its id, both for selection and
            // for the pick.
            String name = cursor.getString(1);
            long id = cursor.getLong(9);

            if (actionMode != null) {
                adapter.toggleSelection(id, name);
                if (view != null) {
                    boolean selected = adapter.isSelected(id);
                    view.findViewById(IdRes.mpick_active).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }

                int count = adapter.getSelectedCount();
                if (count == 0) {
                    // Removing the last selected item ends selection mode; onDestroyActionMode
                    // then clears the adapter state.
                    actionMode.finish();
                } else {
                    actionMode.setSubtitle(String.valueOf(count));
                }
                return;
            }
            // Outside selection mode a tap picks this single item immediately.
            onItemsSelected(name);
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            if (position < 0) return false;

            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return false;

            long id = cursor.getLong(9);
            String name = cursor.getString(1);
            String path = cursor.getString(0);

            // Long press starts selection only when multi-select is enabled. The first selected
            // item creates the action mode and later ones update its count subtitle.
            if (isMultiSelect()) {
                adapter.toggleSelection(id, name);
                if (view != null) {
                    boolean selected = adapter.isSelected(id);
                    view.findViewById(IdRes.mpick_active).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }

                int count = adapter.getSelectedCount();
                if (count == 0) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } else {
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    }
                    actionMode.setSubtitle(String.valueOf(count));
                }
                return true;
            }

            // Without multi-select, a long press ends any open selection mode and opens the item
            // with column 0 as its path. The result of openMedia becomes the long-click result.
            if (actionMode != null) {
                actionMode.finish();
            }
            return openMedia(1, name, path);
        }

        /**
         * Toggles the item while in selection mode, otherwise opens it.
         */
        @Override
        public void onItemAction(View view, int position) {
            if (position < 0) return;

            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return;

            String name = cursor.getString(1);
            long id = cursor.getLong(9);

            if (actionMode != null) {
                adapter.toggleSelection(id, name);
                if (view != null) {
                    boolean selected = adapter.isSelected(id);
                    view.findViewById(IdRes.mpick_active).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                }

                int count = adapter.getSelectedCount();
                if (count == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setSubtitle(String.valueOf(count));
                }
                return;
            }

            String path = cursor.getString(0);
            openMedia(1, name, path);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // Permission granted: retry the load that checkStoragePermission deferred.
                loadMedia();
            } else {
                if (getActivity() == null) return;
                Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                        getString(Strings.mpick_storage_permission_not_granted), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Without storage access the list cannot be shown, so the hosting activity is
                // closed after the message.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemsSelected(String... paths) {
        // Set before delegating so later teardown in onDestroyView or onDetach resets the action
        // mode and search.
        selectionPending = true;
        super.onItemsSelected(paths);
    }

    @Override
    public void onSortChanged() {
        loadMedia();
    }

    @Override
    public int getMediaType() {
        return 1;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    public void resetSearch() {
        if (searchEdit == null) return;
        // Clearing the text fires the search watcher, which resets filterText and reloads the
        // unfiltered list.
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setText(null);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null && adapter != null) {
            // Scrolls only when the list is visible and not empty; while loading it is invisible.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                if (adapter.getItemCount() > 0) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after onCreateView, because the loader callbacks touch
        // views created there.
        loadMedia();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unlike onDestroyView, this does not reset selectionPending.
        if (selectionPending) {
            if (actionMode != null) {
                actionMode.finish();
            }
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
                searchEdit.setText(null);
            }
        }
    }
}
