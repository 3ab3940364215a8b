/*
 * Lists rows from the cursor built by MediaQueryLoader.audioLoader in a swipe-to-refresh
 * RecyclerView and reports taps to the host with media type 1. onCreateView builds the views and
 * the adapter, and onActivityCreated starts the load. The loader callbacks then switch between the
 * loading container and the list and hand the finished cursor to the adapter. A swipe reruns the
 * same loader id, so results always come back through the same callbacks. Taps read the string in
 * column 1 of the tapped row and pass it to notifyMediaClick or handleMediaLongClick.
 */
package app.ui.media;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.data.util.LinearLayoutManagerWithSmoothScroller;

import app.media.MediaQueryLoader;
import public_.public_.do_.public_.new_.media.AudioAdapter;
import public_.public_.do_.public_.new_.media.ClickableCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public class AudioFragment extends MediaListFragment {

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    RelativeLayout loadingContainer;

    /**
     * Assigned in onCreateView. The loader callbacks and item listener all read it, so it must be
     * set before the first load.
     */
    AudioAdapter adapter;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks
            = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loading container appears only when the adapter holds no rows. The list itself
            // is hidden in every case until onLoadFinished shows it again.
            if (adapter == null || adapter.getItemCount() == 0) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.INVISIBLE);
            adapter.updateEmptyState(true);
            // The id and args passed to this callback are ignored. audioLoader always receives
            // null and 0.
            return MediaQueryLoader.audioLoader(getActivity(), null, 0 );
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // When isAdded() is false, the adapter keeps its current cursor.
            if (!isAdded())
                return;
            adapter.changeCursor(null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A load can finish after the fragment has left its activity. Returning here then
            // leaves the views and the adapter's cursor as they were.
            if (!isAdded()) {
                return;
            }
            loadingContainer.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.changeCursor(data);
            adapter.updateEmptyState(false);
            // Stops the swipe spinner for both the first load and refreshes started by onRefresh.
            refreshLayout.setRefreshing(false);
        }
    };

    private ClickableCursorAdapter.ItemListener itemListener = new ClickableCursorAdapter.ItemListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // A negative position, such as RecyclerView's NO_POSITION of -1, is dropped before any
            // cursor lookup.
            if (pos < 0) {
                return;
            }
            Cursor cursor = adapter.getCursorAt(pos);
            if (cursor == null) {
                return;
            }
            // Index 1 must match the column layout of the cursor audioLoader returns. The same
            // index is read in onItemLongClick, and VideosFragment reads index 4 from its own
            // cursor.
            String filePath = cursor.getString(1);
            notifyMediaClick(filePath);
        }

        @Override
        public boolean onItemLongClick(View view, int pos) {
            if (pos < 0) {
                // Returning false reports the long press as not handled.
                return false;
            }
            Cursor cursor = adapter.getCursorAt(pos);
            if (cursor == null) {
                return false;
            }
            String filePath = cursor.getString(1);
            return handleMediaLongClick(filePath);
        }
    };

    @Override
    public int getMediaType() {
        // The value 1 tags every click this list reports. VideosFragment uses 0, and the base
        // class returns -1.
        return 1;
    }

    @Override
    public void scrollToTop() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        // Skips scrolling while a load hides the list or when it has no rows, because position 0
        // does not exist then.
        if (recyclerView.getVisibility() != View.VISIBLE || adapter.getItemCount() <= 0) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
    }

    private void loadAudio() {
        if (getActivity() == null) {
            return;
        }
        LoaderManager manager = getActivity().getSupportLoaderManager();

        // Id 1 is this fragment's entry in the activity's LoaderManager. VideosFragment uses id 3
        // in the same manager, so the two lists never share a loader.
        final int loaderId = 1;
        // The first call registers through initLoader. Every later call, refreshes included, goes
        // through restartLoader.
        if (manager.getLoader(loaderId) == null) {
            manager.initLoader(loaderId, null, loaderCallbacks);
        } else
            manager.restartLoader(loaderId, null, loaderCallbacks);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load starts only after onCreateView has assigned the views and the adapter used by
        // the callbacks.
        loadAudio();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_audio, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadingContainer = (RelativeLayout) view.findViewById(R.id.loading_container);

        if (getActivity() != null) {
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAudio();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        Drawable insetDivider = ContextCompat.getDrawable(getActivity(), R.drawable.inset_video_divider);
        // When the drawable is null, DividerItemDecoration keeps its default divider.
        if (insetDivider != null) {
            divider.setDrawable(insetDivider);
        }
        recyclerView.addItemDecoration(divider);
        // The adapter is created last. It must exist before onActivityCreated starts the load,
        // because onCreateLoader calls it.
        adapter = new AudioAdapter(getActivity(), null, 0);
        // The empty view and listener are set before setAdapter, so the adapter is fully
        // configured when the list first binds.
        adapter.setEmptyView(view.findViewById(R.id.no_data));
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
