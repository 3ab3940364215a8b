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
import androidx.core.content.ContextCompat;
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

import new_.do_.throws_.lpt7;
import new_.throws_.do_.Nul;
import new_.throws_.new_.COM4;

/**
 * Lists videos with search, pull-to-refresh and multi-select. A tap returns one path to the host.
 * A long press either toggles selection or opens the player.
 */
public class VideoListFragment extends MediaListFragment {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout loadingLayout;
    EditText searchEdit;

    RecyclerFastScroller fastScroller;
    VideoAdapter adapter;
    lpt7 actionMode;
    /**
     * Holds the trimmed search text. onTextChanged compares against it, so edits that differ only
     * in surrounding spaces do not query again.
     */
    private String filterText = "";
    /**
     * Set after a pick. Both catch_ and super_ clear the search when it is set, but only catch_
     * resets the flag.
     */
    private boolean searchDirty;
    private SelectableAdapter.SelectionListener itemClickListener = new SelectableAdapter.SelectionListener() {
        @Override
        public void onItemAction(View v, int position) {
            // Column 4 is read as the path, 9 as the id and 0 as the title. These indexes must
            // match the rows returned by MediaCursorLoader.queryVideo.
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
                // When the last item is deselected, do__5 is called on the action mode. Otherwise
                // the count goes to new__2 as text.
                if (count == 0) {
                    actionMode.do__5();
                } else {
                    actionMode.new__2(String.valueOf(count));
                }
            } else {
                String title = item.getString(0);
                openMedia(0, path, title);
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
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
                    actionMode.do__5();
                } else {
                    actionMode.new__2(String.valueOf(count));
                }
            } else {
                // Outside action mode a tap returns just this one path.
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
            // Selection starts only when the multi-select argument is set. The action mode is
            // created on the first selected item and reused after that. Otherwise any action mode
            // is ended and the video opens, and openMedia's result becomes the long-click result.
            if (isMultiSelect()) {
                adapter.toggleSelection(id, path);
                int count = adapter.getSelectedCount();
                if (v != null) {
                    boolean isSelected = adapter.isSelected(id);
                    v.findViewById(IdRes.mpick_active).setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }
                if (count == 0) {
                    if (actionMode != null) actionMode.do__5();
                } else {
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) native_()).new__7(actionModeCallback);
                    }
                    actionMode.new__2(String.valueOf(count));
                }
                return true;
            } else {
                if (actionMode != null) actionMode.do__5();
                return openMedia(0, path, title);
            }
        }
    };

    private lpt7.Nul actionModeCallback = new lpt7.Nul() {
        @Override
        public boolean new__2(lpt7 mode, Menu menu) {
            native_().getMenuInflater().inflate(Menus.action_mode_menu, menu);
            return true;
        }

        @Override
        public boolean do__5(lpt7 mode, Menu menu) {
            return false;
        }

        @Override
        public boolean do__3(lpt7 mode, MenuItem item) {
            if (item.getItemId() == IdRes.mpick_action_done) {
                // The names are the paths stored by toggleSelection.
                onItemsSelected(adapter.getSelectedNames());
                return true;
            } else if (item.getItemId() == IdRes.mpick_action_sort) {
                showSortDialog();
                return true;
            }
            return false;
        }

        @Override
        public void do__4(lpt7 mode) {
            // Clears the selection and the reference, so the next long press starts a fresh action
            // mode.
            if (void_()) {
                ((MediaPickActivity) native_()).animateThemeColors();
            }
            if (adapter != null)
                adapter.clearSelection();
            actionMode = null;
        }
    };

    // Drops selected items that are no longer part of the loaded data.
    private void updateSelection(Cursor data) {
        // Nothing to do without a selection.
        if (adapter == null || adapter.getSelectedCount() == 0) {
            return;
        }
        boolean isChanged = false;

        // While a filter is active the rows are only the matches. Selected items outside them are
        // kept, and an entry is dropped only when its path is empty or the file no longer exists.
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
            // With no filter, an empty or null result drops the whole selection.
            if (data == null || !data.moveToFirst()) {
                if (actionMode != null) {
                    actionMode.do__5();
                } else {
                    adapter.clearSelection();
                }
                return;
            }

            List<Long> idArray = new ArrayList<>();
            do {
                idArray.add(data.getLong(9));
            } while (data.moveToNext());
            // Drops every selected id missing from the rows. For example, selected {5, 8} and rows
            // {5, 7} leave {5} with a count of 1.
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
                    actionMode.do__5();
                } else {
                    adapter.clearSelection();
                }
            } else {
                if (actionMode != null) {
                    actionMode.new__2(String.valueOf(count));
                }
                // Redraws so the highlights of removed items disappear.
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Starts the permission request (request code 11) when storage access is missing.
    private boolean checkStoragePermission() {
        // Request code 11 is matched in do__13, which reloads on RESULT_OK.
        String request = do__10(Strings.mpick_permission_storage_relational, do__9(Strings.mpick_your_video));
        String deny = do__10(Strings.mpick_permission_storage_perm_deny, do__9(Strings.mpick_your_video));
        if (PermissionsRequestActivity.hasStoragePermissions(native_())) {
            return true;
        }
        Intent intent = PermissionsRequestActivity.createIntent(native_(), PermissionsRequestActivity.storagePermissions, new String[]{request, deny});
        do__21(intent, 11);
        return false;
    }

    private Nul.Nul_2<Cursor> loaderCallbacks = new Nul.Nul_2<Cursor>() {
        @Override
        public COM4<Cursor> do__3(int id, Bundle args) {
            // The loading overlay appears only when nothing is on screen yet. The list is hidden
            // during every load.
            if (adapter == null || adapter.getItemCount() == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.INVISIBLE);
            // While loading, changeLayout refuses, so the layout toggle is rejected until the load
            // finishes.
            adapter.setLoading(true);
            String filter = args != null ? args.getString("ARG_FILTER")
                    : null;
            return MediaCursorLoader.queryVideo(native_(), filter, getSortOrder());
        }

        @Override
        public void do__4(COM4<Cursor> loader) {
            if (!void_()) return;
            adapter.changeCursor(null);
        }

        @Override
        public void do__5(COM4<Cursor> loader, Cursor data) {
            if (!void_()) return;

            loadingLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The new cursor is set before updateSelection so the selection is checked and redrawn
            // against the new rows. setLoading(false) comes after it and allows layout changes
            // again.
            adapter.changeCursor(data);
            updateSelection(data);
            adapter.setLoading(false);
            Log.i("onLoadFinishedCalled", "true");
            refreshLayout.setRefreshing(false);
        }
    };

    // Starts or restarts the video query under loader id 2.
    private void loadVideos() {
        // With permission missing, loading resumes from do__13 once the request succeeds.
        if (!checkStoragePermission()) {
            return;
        }
        if (native_() == null) return;
        Bundle args = new Bundle();
        // The query uses the current filter and getSortOrder each time, so both a search and a
        // sort change rerun it.
        args.putString("ARG_FILTER", filterText);
        Nul manager = native_().throws_();
        COM4<Cursor> loader = manager.do__4(2);
        if (loader == null) {
            manager.do__5(2, args, loaderCallbacks);
        } else {
            manager.new__2(2, args, loaderCallbacks);
        }
    }

    @Override
    public void catch_() {
        super.catch_();
        // After a pick, this ends the action mode and clears the search. Clearing the text fires
        // onTextChanged, which reloads without a filter.
        if (searchDirty) {
            if (actionMode != null) actionMode.do__5();
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
                searchEdit.setText(null);
            }
            searchDirty = false;
        }
    }

    @Override
    public View do__7(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mpick_fragment_videos, container, false);
        recyclerView = view.findViewById(IdRes.recycler_view);
        fastScroller = view.findViewById(IdRes.fastscroller);
        refreshLayout = view.findViewById(IdRes.refresh_layout);
        loadingLayout = view.findViewById(IdRes.loading);
        searchEdit = view.findViewById(IdRes.ed_search);
        adapter = new VideoAdapter(native_(), null);
        adapter.setEmptyView(view.findViewById(IdRes.no_data));
        adapter.setListener(itemClickListener);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(native_(), AttrIds.mpick_colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        recyclerView.setHasFixedSize(true);
        // Mode 0 matches the initial layoutMode. The adapter is not loading yet, so this is
        // accepted.
        changeLayout(0);

        fastScroller.setOnHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is disabled while the fast-scroll handle is held, so dragging it
                // down cannot start a refresh. Returning false leaves the event to the scroller.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshLayout.setEnabled(true);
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
                if (filterText.equals(newText.toString().trim())) {
                    return;
                }
                filterText = newText.toString().trim();
                // Pull-to-refresh works only while the search is empty.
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
    public void do__13(int requestCode, int resultCode, Intent data) {
        // When storage access is refused, the host is closed after the message, because the list
        // cannot load.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                loadVideos();
            } else {
                if (native_() == null) {
                    return;
                }
                Toast toast = Toast.makeText(native_().getApplicationContext(), do__9(Strings.mpick_storage_permission_not_granted), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                native_().finish();
            }
        }
    }

    @Override
    public void onItemsSelected(String... paths) {
        // Marks the search for clearing on the next catch_ or super_.
        searchDirty = true;
        super.onItemsSelected(paths);
    }

    @Override
    public void onSortChanged() {
        loadVideos();
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    public void resetSearch() {
        if (searchEdit == null) {
            return;
        }
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setText(null);
        }
        if (actionMode != null) {
            actionMode.do__5();
        }
    }

    @Override
    public void scrollToTop() {
        // Only when the list is shown and has rows.
        if (recyclerView != null && adapter != null
                && recyclerView.getVisibility() == View.VISIBLE
                && adapter.getItemCount() > 0) {
            recyclerView.abstract__2(0);
        }
    }

    @Override
    public boolean changeLayout(int layout) {
        // Refused before the view exists or while a query runs.
        if (adapter == null || adapter.isLoading()) {
            return false;
        }
        adapter.setupLayout(recyclerView, layout);
        return true;
    }

    @Override
    public void new__5(Bundle savedInstanceState) {
        super.new__5(savedInstanceState);
        loadVideos();
        // Loading starts here, and the multi-select flag is set for the layout toggle.
        setMultiSelect(true);
    }

    @Override
    public void super_() {
        super.super_();
        // The flag stays set here, so a later catch_ still ends the action mode and resets it.
        if (searchDirty) {
            if (actionMode != null) actionMode.do__5();
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
                searchEdit.setText(null);
            }
        }
    }
}
