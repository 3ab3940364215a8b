/*
 * Lists device videos in a RecyclerView fed by a cursor loader, with a search box and
 * pull-to-refresh, plus sort and layout options from MediaListFragment and multi-selection through
 * a support ActionMode. loadVideos checks storage permission, then starts or restarts loader 2
 * with the trimmed search text. The loader callbacks hide the list while loading; on finish they
 * swap the cursor into the adapter and prune the selection against the new rows. Taps either
 * toggle selection while the action mode is open or pass a single path to the host. Long presses
 * start selection when the ARG_MULTI_SELECT argument is set and otherwise play the video.
 * filterText, actionMode and the adapter's selection are shared by these paths, and the selection
 * is cleared whenever the action mode is destroyed.
 */
package media.picker.videos;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.picker.AttrIds;
import app.media.picker.IdRes;
import app.media.picker.LayoutIds;
import app.media.picker.Menus;
import app.media.picker.Strings;
import app.media.picker.query.MediaCursorLoader;
import app.media.picker.ui.adapter.SelectableAdapter;
import app.media.picker.ui.adapter.VideoAdapter;

import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.mediapicker.view.activity.PermissionsRequestActivity;
import com.galvolix.mediapicker.view.widget.recyclerfastscroll.RecyclerFastScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoListFragment extends MediaListFragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout loadingLayout;
    EditText searchEdit;

    RecyclerFastScroller fastScroller;
    VideoAdapter adapter;
    /**
     * Non-null only while selection mode is open; onDestroyActionMode sets it back to null, and
     * the click handlers use that to tell selection mode apart.
     */
    ActionMode actionMode;
    /**
     * Trimmed search text, empty when no search is active. It is the filter passed to the loader,
     * and pull-to-refresh stays disabled while it is non-empty.
     */
    private String filterText = "";
    /**
     * Set after a pick. Both onDestroyView and onDetach clear the search when it is set, but only onDestroyView
     * resets the flag.
     */
    private boolean searchDirty;
    /**
     * Each handler reads column 0 of the row as the title, 4 as the file path and 9 as the id.
     * Selection is toggled by that id with the path passed along.
     */
    private SelectableAdapter.SelectionListener itemClickListener = new SelectableAdapter.SelectionListener() {
        @Override
        public void onItemAction(View v, int position) {
            // Unlike onItemClick, this handler has no position check, and outside selection mode
            // it plays the video instead of picking it.
            Cursor item = adapter.getCursorAt(position);
            if (item == null) {
                return;
            }
            String path = item.getString(4);
            long id = item.getLong(9);
            if (actionMode != null) {
                adapter.toggleSelection(id, path);
                if (v != null) {
                    boolean isSelected = adapter.isSelected(id);
                    v.findViewById(IdRes.mpick_active).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }
                int count = adapter.getSelectedCount();
                // When the last item is deselected, the action mode is finished. Otherwise
                // the count goes to setSubtitle as text.
                if (count == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setSubtitle(String.valueOf(count));
                }
            } else {
                String title = item.getString(0);
                openMedia(0, path, title);
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            // Negative positions are ignored.
            if (position < 0) {
                return;
            }
            Cursor item = adapter.getCursorAt(position);
            if (item == null) {
                return;
            }
            String path = item.getString(4);
            long id = item.getLong(9);
            if (actionMode != null) {
                adapter.toggleSelection(id, path);
                if (v != null) {
                    boolean isSelected = adapter.isSelected(id);
                    v.findViewById(IdRes.mpick_active).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }
                int count = adapter.getSelectedCount();
                if (count == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setSubtitle(String.valueOf(count));
                }
            } else {
                // Outside selection mode a tap picks just this one video, and the override below
                // marks the search dirty.
                onItemsSelected(path);
            }
        }

        @Override
        public boolean onItemLongClick(View v, int position) {
            if (position < 0) {
                return false;
            }
            Cursor item = adapter.getCursorAt(position);
            if (item == null) {
                return false;
            }
            long id = item.getLong(9);
            String path = item.getString(4);
            String title = item.getString(0);
            // Long press starts selection only when the fragment was created with
            // ARG_MULTI_SELECT. For example, the first long press gives count 1, starts the action
            // mode and shows subtitle 1; long-pressing the same item again gives 0 and finishes
            // it.
            if (isMultiSelect()) {
                adapter.toggleSelection(id, path);
                int count = adapter.getSelectedCount();
                if (v != null) {
                    boolean isSelected = adapter.isSelected(id);
                    v.findViewById(IdRes.mpick_active).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }
                if (count == 0) {
                    if (actionMode != null) actionMode.finish();
                } else {
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    }
                    actionMode.setSubtitle(String.valueOf(count));
                }
                return true;
            } else {
                // Without multi-select, any open action mode is closed and the video is played;
                // openMedia(0, ...) returns true, so the long press is consumed.
                if (actionMode != null) actionMode.finish();
                return openMedia(0, path, title);
            }
        }
    };

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(Menus.action_mode_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that its menu needs no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == IdRes.mpick_action_done) {
                // Hands every selected path to the host in one call, which also sets searchDirty;
                // the action mode is left open here.
                onItemsSelected(adapter.getSelectedNames());
                return true;
            } else if (item.getItemId() == IdRes.mpick_action_sort) {
                showSortDialog();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // animateThemeColors is called on the host, cast to MediaPickActivity, only while the
            // fragment is added.
            if (isAdded()) {
                ((MediaPickActivity) getActivity()).animateThemeColors();
            }
            if (adapter != null)
                adapter.clearSelection();
            // Clearing the reference lets the next long press start a fresh action mode.
            actionMode = null;
        }
    };

    // Drops selected items that are no longer part of the loaded data.
    private void updateSelection(Cursor data) {
        if (adapter == null || adapter.getSelectedCount() == 0) {
            return;
        }
        boolean isChanged = false;

        // While a search is active the cursor is not compared at all, so selections hidden by the
        // filter are kept. Only entries whose stored path is empty or whose file no longer exists
        // are removed through the iterator.
        if (!TextUtils.isEmpty(filterText)) {
            Iterator<Long> iterator = adapter.getSelectedIds().iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                String path = adapter.getSelectedName(id);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    iterator.remove();
                    isChanged = true;
                }
            }
        } else {
            // An empty or null cursor means nothing can stay selected. Finishing the action mode
            // clears the selection through onDestroyActionMode, so clearSelection is called
            // directly only when no mode is open.
            if (data == null || !data.moveToFirst()) {
                if (actionMode != null) {
                    actionMode.finish();
                } else {
                    adapter.clearSelection();
                }
                return;
            }

            // Example: selected ids {3, 7} checked against loaded ids {1, 3, 5} drop 7, leaving a
            // count of 1 that becomes the subtitle.
            List<Long> idArray = new ArrayList<>();
            do {
                idArray.add(data.getLong(9));
            } while (data.moveToNext());
            Iterator<Long> iterator = adapter.getSelectedIds().iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                if (!idArray.contains(id)) {
                    iterator.remove();
                    isChanged = true;
                }
            }
        }

        if (isChanged) {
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

    // Starts the permission request (request code 11) when storage access is missing.
    private boolean checkStoragePermission() {
        // Request code 11 is matched in onActivityResult, which reloads on RESULT_OK.
        String request = getString(Strings.mpick_permission_storage_relational, getString(Strings.mpick_your_video));
        String deny = getString(Strings.mpick_permission_storage_perm_deny, getString(Strings.mpick_your_video));
        if (PermissionsRequestActivity.hasStoragePermissions(getActivity())) {
            return true;
        }
        Intent intent = PermissionsRequestActivity.createIntent(getActivity(), PermissionsRequestActivity.storagePermissions, new String[]{request, deny});
        startActivityForResult(intent, 11);
        return false;
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loading view appears only when there are no rows yet, so a reload over existing
            // rows only hides the list until it finishes.
            if (adapter == null || adapter.getItemCount() == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.INVISIBLE);
            // While loading is set, changeLayout returns false, so the layout menu item does
            // nothing until onLoadFinished clears it.
            adapter.setLoading(true);
            String filter = args != null ? args.getString("ARG_FILTER")
                    : null;
            // The sort order comes from the base class; a pick in the sort dialog reaches here
            // through onSortChanged, which calls loadVideos.
            return MediaCursorLoader.queryVideo(getActivity(), filter, getSortOrder());
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Callbacks arriving while the fragment is not added are ignored.
            if (!isAdded()) return;
            adapter.changeCursor(null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (!isAdded()) return;

            loadingLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The cursor is swapped in before updateSelection, so pruning works against the new
            // rows.
            adapter.changeCursor(data);
            updateSelection(data);
            adapter.setLoading(false);
            Log.i("onLoadFinishedCalled", "true");
            // Ends any pull-to-refresh spinner started by a swipe.
            refreshLayout.setRefreshing(false);
        }
    };

    // Starts or restarts the video query under loader id 2.
    private void loadVideos() {
        // With permission missing, loading resumes from onActivityResult once the request succeeds.
        if (!checkStoragePermission()) {
            return;
        }
        if (getActivity() == null) return;
        Bundle args = new Bundle();
        args.putString("ARG_FILTER", filterText);
        // The loader lives in the activity's loader manager under id 2.
        LoaderManager manager = getActivity().getSupportLoaderManager();
        Loader<Cursor> loader = manager.getLoader(2);
        // initLoader would reuse an existing loader and ignore new arguments, so later calls
        // restart it to apply the current filter and sort order.
        if (loader == null) {
            manager.initLoader(2, args, loaderCallbacks);
        } else {
            manager.restartLoader(2, args, loaderCallbacks);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the text runs the TextWatcher, which reloads with an empty filter when the
        // trimmed text was not already empty.
        if (searchDirty) {
            if (actionMode != null) actionMode.finish();
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
                searchEdit.setText(null);
            }
            searchDirty = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mpick_fragment_videos, container, false);
        recyclerView = view.findViewById(IdRes.recycler_view);
        fastScroller = view.findViewById(IdRes.fastscroller);
        refreshLayout = view.findViewById(IdRes.refresh_layout);
        loadingLayout = view.findViewById(IdRes.loading);
        searchEdit = view.findViewById(IdRes.ed_search);
        // The adapter starts with no cursor; rows arrive in onLoadFinished.
        adapter = new VideoAdapter(getActivity(), null);
        adapter.setEmptyView(view.findViewById(IdRes.no_data));
        adapter.setListener(itemClickListener);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), AttrIds.mpick_colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        recyclerView.setHasFixedSize(true);
        // Runs right after the adapter is created and before any load, so it is accepted and
        // applies layout 0, matching the initial layoutMode.
        changeLayout(0);

        fastScroller.setOnHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the fast-scroll handle is held, pull-to-refresh is turned off so the drag
                // cannot start a refresh. On release or cancel it comes back only if no search is
                // active, the same rule as in onTextChanged.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    refreshLayout.setEnabled(TextUtils.isEmpty(filterText));
                }
                return false;
            }
        });
        fastScroller.attachRecyclerView(recyclerView);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence newText, int start, int before, int count) {
                // Compared after trimming, so typing "cat " after "cat" does not reload.
                if (filterText.equals(newText.toString().trim())) {
                    return;
                }
                filterText = newText.toString().trim();
                refreshLayout.setEnabled(TextUtils.isEmpty(filterText));
                loadVideos();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK shows a toast on the application context and closes the
        // whole activity.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                loadVideos();
            } else {
                if (getActivity() == null) {
                    return;
                }
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(Strings.mpick_storage_permission_not_granted), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemsSelected(String... paths) {
        // Marks the search for clearing on the next onDestroyView or onDetach.
        searchDirty = true;
        super.onItemsSelected(paths);
    }

    @Override
    public void onSortChanged() {
        loadVideos();
    }

    @Override
    public int getMediaType() {
        // 0 selects the video wording in the base multi-select hint.
        return 0;
    }

    @Override
    public boolean isVideo() {
        // true makes the base onCreate enable the options menu.
        return true;
    }

    @Override
    public void resetSearch() {
        // Returns early before the view exists; otherwise clearing the text reloads through the
        // TextWatcher, and finishing the action mode clears the selection.
        if (searchEdit == null) {
            return;
        }
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setText(null);
        }
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the list is visible and has rows, so it does nothing while a load
        // hides the list.
        if (recyclerView != null && adapter != null
                && recyclerView.getVisibility() == View.VISIBLE
                && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean changeLayout(int layout) {
        // Refuses the switch before onCreateView and while a load is running, which leaves the
        // base layoutMode unchanged.
        if (adapter == null || adapter.isLoading()) {
            return false;
        }
        adapter.setupLayout(recyclerView, layout);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads first, then setMultiSelect(true) flips the base flag and invalidates the menu, so
        // onPrepareOptionsMenu shows the layout item.
        loadVideos();
        setMultiSelect(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The flag stays set here, so a later onDestroyView still ends the action mode and resets it.
        if (searchDirty) {
            if (actionMode != null) actionMode.finish();
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
                searchEdit.setText(null);
            }
        }
    }
}
