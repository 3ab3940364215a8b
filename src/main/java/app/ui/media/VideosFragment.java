/*
 * Lists rows from the cursor built by MediaQueryLoader.videoLoader in a swipe-to-refresh
 * RecyclerView and reports taps to the host with media type 0. onCreateView creates the adapter
 * and views, and onActivityCreated starts the first load on loader id 3. The callbacks hide the
 * list while a query runs and show it with the new cursor when the query finishes. A swipe or an
 * OK result for request code 11 reloads through the same loader. Any other result for that code
 * shows a toast and closes the activity. Taps read the string in column 4 of the tapped row and
 * hand it to the base class.
 */
package app.ui.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.data.util.LinearLayoutManagerWithSmoothScroller;

import app.media.MediaQueryLoader;
import public_.public_.do_.public_.new_.media.ClickableCursorAdapter;
import public_.public_.do_.public_.new_.media.VideoAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public class VideosFragment extends MediaListFragment {

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    RelativeLayout loadingContainer;

    /**
     * Created in onCreateView before any loader callback can run. Both listeners and the callbacks
     * call it directly.
     */
    VideoAdapter adapter;

    private ClickableCursorAdapter.ItemListener itemListener  = new ClickableCursorAdapter.ItemListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Negative positions, such as RecyclerView's NO_POSITION of -1, are ignored.
            if (pos < 0) {
                return;
            }
            Cursor cursor = adapter.getCursorAt(pos);
            if (cursor == null) {
                return;
            }
            // Column 4 must match the layout of the cursor videoLoader returns, and
            // onItemLongClick reads the same index. AudioFragment reads index 1 from its own
            // cursor.
            String filePath = cursor.getString(4);
            notifyMediaClick(filePath);
        }

        @Override
        public boolean onItemLongClick(View view, int pos) {
            if (pos < 0) {
                return false;
            }
            Cursor cursor = adapter.getCursorAt(pos);
            if (cursor == null) {
                return false;
            }
            String filePath = cursor.getString(4);
            return handleMediaLongClick(filePath);
        }
    };

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks
            = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Shows the loading container only while the adapter has no rows. The list is hidden
            // on every load, first or refresh.
            if (adapter == null || adapter.getItemCount() == 0) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.INVISIBLE);
            adapter.updateEmptyState(true);
            // The callback's id and args are not used. videoLoader always gets null and 0.
            return MediaQueryLoader.videoLoader(getActivity(), null, 0);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // When isAdded() is false nothing is touched, so the views stay as onCreateLoader left
            // them.
            if (!isAdded()) {
                return;
            }
            loadingContainer.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The cursor is handed over before updateEmptyState(false) and before the spinner
            // stops. This is the same order AudioFragment uses.
            adapter.changeCursor(cursor);
            adapter.updateEmptyState(false);
            refreshLayout.setRefreshing(false);
        }
    };
    @Override
    public int getMediaType() {
        // The value 0 tags every click this list reports. AudioFragment uses 1, and the base class
        // returns -1.
        return 0;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null && adapter != null) {
            // Scrolls only when the list is shown and has at least one row. During a load the list
            // is INVISIBLE, so the call is skipped.
            if (recyclerView.getVisibility() == View.VISIBLE && adapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private void loadVideos() {
        if (getActivity() == null) {
            return;
        }
        LoaderManager manager = getActivity().getSupportLoaderManager();

        // Id 3 names this list's loader in the activity-wide LoaderManager, separate from
        // AudioFragment's id 1.
        final int loaderId = 3;
        // A null lookup result takes initLoader. Any existing entry takes restartLoader, so every
        // swipe refresh after the first load goes through restartLoader.
        if (manager.getLoader(loaderId) == null) {
            manager.initLoader(loaderId, null , loaderCallbacks);
        } else {
            manager.restartLoader(loaderId, null, loaderCallbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_videos, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadingContainer = (RelativeLayout) view.findViewById(R.id.loading_container);
        // The adapter starts with a null cursor. Rows appear only after onLoadFinished hands over
        // the loaded cursor.
        adapter = new VideoAdapter(getActivity(), null);
        adapter.setEmptyView(view.findViewById(R.id.no_data));
        adapter.setListener(itemListener);

        // Colours the refresh spinner with colorAccent. The refresh listener added next reruns
        // loadVideos on each swipe.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        // When the drawable is null, DividerItemDecoration keeps its default divider.
        Drawable insetDivider = ContextCompat.getDrawable(getActivity(), R.drawable.inset_video_divider);
        if (insetDivider != null) {
            divider.setDrawable(insetDivider);
        }
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logs at info level under the tag onActivityCreated with the message videos.
        Log.i("onActivityCreated", "videos");
        // The first load starts here, after super.onActivityCreated, once the view fields from
        // onCreateView are set.
        loadVideos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 is handled, and results for any other code are ignored. RESULT_OK
        // reloads the list; any other result code takes the toast-and-finish branch.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                loadVideos();
            } else {
                // Without an activity there is nothing to show a toast on or to finish, so the
                // branch exits.
                if (getActivity() == null) {
                    return;
                }
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.storage_permission_not_granted), Toast.LENGTH_SHORT);
                // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();
                // Finishing the host activity also ends this fragment, so no load is attempted
                // after the permission is refused.
                getActivity().finish();
            }
        }
    }
}
