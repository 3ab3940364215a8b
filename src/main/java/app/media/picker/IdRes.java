/*
 * Copies the R.id values of the picker's views and menu items into constants holding the same
 * ints. A view or item found or compared through one of these constants is therefore the one its
 * R.id field would name, so code may mix the two forms.
 */
package app.media.picker;

import com.galvolix.AVbox.R;

/**
 * View and menu item ids of the picker's layouts and menus.
 */
public final class IdRes {
    public static final int banner_container = R.id.banner_container;
    public static final int browsing_hint = R.id.browsing_hint;
    public static final int ed_search = R.id.ed_search;
    public static final int fastscroller = R.id.fastscroller;
    public static final int ic_play = R.id.ic_play;
    public static final int loading = R.id.loading;
    public static final int mpick_action_change_layout = R.id.mpick_action_change_layout;
    public static final int mpick_action_done = R.id.mpick_action_done;
    public static final int mpick_action_multiselect = R.id.mpick_action_multiselect;
    public static final int mpick_action_sort = R.id.mpick_action_sort;
    public static final int mpick_active = R.id.mpick_active;
    public static final int no_data = R.id.no_data;
    public static final int pager = R.id.pager;
    public static final int photo = R.id.photo;
    public static final int play = R.id.play;
    public static final int record = R.id.record;
    public static final int record_hint = R.id.record_hint;
    public static final int record_icon = R.id.record_icon;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int select_file = R.id.select_file;
    /**
     * tabs, pager and toolbar hold the same R.id values that MainActivity looks up directly in its
     * own layout, so one id serves views in several layouts, each found within its own view tree.
     */
    public static final int tabs = R.id.tabs;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_audio_album = R.id.tv_audio_album;
    public static final int tv_audio_artist = R.id.tv_audio_artist;
    public static final int tv_audio_title = R.id.tv_audio_title;
    public static final int video_duration = R.id.video_duration;
    public static final int video_size = R.id.video_size;
    public static final int video_title = R.id.video_title;
}
