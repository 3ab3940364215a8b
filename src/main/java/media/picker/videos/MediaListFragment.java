/*
 * Base fragment for a media picker list that owns the options menu, the sort choice, the list/grid
 * layout toggle and the hand-off of picked paths to the host. onAttach requires the host context
 * to implement OnMediaSelectedListener, and onItemsSelected forwards paths to it. Subclasses
 * supply the list. showSortDialog stores the chosen index in sortOrder and calls onSortChanged,
 * which a subclass overrides to reload. The layout menu item calls changeLayout, and its boolean
 * result decides whether layoutMode flips. The options menu is enabled only when isVideo() returns
 * true, and setMultiSelect invalidates it so onPrepareOptionsMenu can show or hide the layout
 * item.
 */
package media.picker.videos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import app.media.picker.ArrayIds;
import app.media.picker.Drawables;
import app.media.picker.IdRes;
import app.media.picker.Menus;
import app.media.picker.Strings;

import com.galvolix.musicplayerdialog.PlayerDialogFragment;
import com.galvolix.videoplayer.player.VideoPlayer;

import androidx.fragment.app.Fragment;

public abstract class MediaListFragment extends Fragment {

    /**
     * Index of the checked entry in the sort options array, starting at the first entry;
     * subclasses read it through getSortOrder when they query.
     */
    private int sortOrder = 0;
    /**
     * With 0 the layout item shows the grid title and icon, with 1 the list ones; it flips only
     * when changeLayout returns true.
     */
    private int layoutMode = 0;
    /**
     * Set only through setMultiSelect and read by onPrepareOptionsMenu; isMultiSelect does not
     * read it.
     */
    private boolean multiSelect = false;
    private OnMediaSelectedListener listener;

    public abstract boolean isVideo();

    public void onSortChanged() {}

    /**
     * The base returns -1, so showMultiSelectHint uses the video wording unless a subclass returns
     * 1.
     */
    public int getMediaType() {
        return -1;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    // Enables the options menu when the subclass asks for it.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(isVideo());
    }

    /**
     * The menu is rebuilt only on a real change, so repeated calls with the same value do nothing.
     * With no getActivity() yet, the new flag is read the next time the menu is prepared.
     */
    public void setMultiSelect(boolean isMultiSelect) {
        if (multiSelect != isMultiSelect) {
            multiSelect = isMultiSelect;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * Reads the ARG_MULTI_SELECT argument and gives false when the fragment has no arguments. This
     * is separate from the flag set by setMultiSelect, and it decides whether the multi-select
     * menu item is visible.
     */
    public boolean isMultiSelect() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("ARG_MULTI_SELECT", false);
    }

    // The host context must receive the picked paths.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (OnMediaSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnMediaClickListener");
        }
    }

    public void scrollToTop() {}

    public void resetSearch() {}

    // Inflates the sort menu and shows the layout toggle for the current mode.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Menus.media_sort_menu, menu);
        menu.findItem(IdRes.mpick_action_multiselect).setVisible(isMultiSelect());
        if (menu.findItem(IdRes.mpick_action_change_layout) != null) {
            menu.findItem(IdRes.mpick_action_change_layout).setTitle(getString(layoutMode == 0 ? Strings.mpick_change_layout_grid : Strings.mpick_change_layout_list));
            menu.findItem(IdRes.mpick_action_change_layout).setIcon(layoutMode == 0 ? Drawables.ic_action_grid : Drawables.ic_action_list);
        }
    }

    /**
     * The dialog opens with the current sortOrder checked. Tapping an entry dismisses it, stores
     * the tapped index and calls onSortChanged, while cancelling leaves sortOrder unchanged.
     */
    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(getResources().getStringArray(ArrayIds.mpick_sort_options),
                sortOrder, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        dialog.dismiss();
                        sortOrder = position;
                        onSortChanged();
                    }
                });
        builder.setTitle(Strings.mpick_sort);
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Does nothing when no listener was attached; subclasses override it to do their own
     * bookkeeping before calling through.
     */
    public void onItemsSelected(String... paths) {
        if (listener != null) {
            listener.onMediaSelected(paths);
        }
    }

    /**
     * The base accepts every switch without touching any view; a subclass returns false to refuse,
     * which keeps layoutMode and the menu item as they were.
     */
    public boolean changeLayout(int layout) {
        return true;
    }

    // Media type 0 plays a video, 1 plays a song.
    boolean openMedia(int mediaType, String filePath, String title) {
        switch (mediaType) {
            case 0:
                VideoPlayer.launch(getActivity(), filePath, title);
                return true;
            case 1:
                PlayerDialogFragment.show(getActivity(), filePath);
                return true;
            default:
                // Any other type returns false, so a caller such as a long-press handler reports
                // the event as not handled.
                return false;
        }
    }

    // Shows the layout toggle only while multi-select is on.
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(IdRes.mpick_action_change_layout).setVisible(multiSelect);
        if (menu.findItem(IdRes.mpick_action_change_layout) != null) {
            menu.findItem(IdRes.mpick_action_change_layout).setTitle(getString(layoutMode == 0 ? Strings.mpick_change_layout_grid : Strings.mpick_change_layout_list));
            menu.findItem(IdRes.mpick_action_change_layout).setIcon(layoutMode == 0 ? Drawables.ic_action_grid : Drawables.ic_action_list);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.mpick_action_sort) {
            showSortDialog();
            return true;
        } else if (item.getItemId() == IdRes.mpick_action_multiselect) {
            return showMultiSelectHint();
        } else if (item.getItemId() == IdRes.mpick_action_change_layout) {
            // Example: with layoutMode 0 the target is 1. If changeLayout(1) returns true,
            // layoutMode becomes 1 and the item shows the list title and icon; otherwise nothing
            // changes and false is returned.
            int toChangeMode = layoutMode == 0 ? 1 : 0;
            boolean changeLayout = changeLayout(toChangeMode);
            if (changeLayout) {
                layoutMode = toChangeMode;
                item.setTitle(getString(layoutMode == 0 ? Strings.mpick_change_layout_grid : Strings.mpick_change_layout_list));
                item.setIcon(layoutMode == 0 ? Drawables.ic_action_grid : Drawables.ic_action_list);
            }
            return changeLayout;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean showMultiSelectHint() {
        // Without getActivity() the item is reported as not handled.
        if (getActivity() == null) return false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Strings.mpick_multiselect_hint_alert_title);
        builder.setMessage(getString(Strings.mpick_multiselect_hint_alert_message, getString(getMediaType() == 1 ? Strings.mpick_multi_select_action_audio_txt : Strings.mpick_multi_select_action_video_txt)));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        Dialog alertDialog = builder.create();

        // The dialog is built either way but shown only while the activity is not finishing; the
        // item still counts as handled.
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
        return true;
    }

    /**
     * Implemented by the host context, checked in onAttach, and handed the picked file paths.
     */
    public interface OnMediaSelectedListener {

        void onMediaSelected(String... paths);
    }
}
