/*
 * onCreate fills a ViewPager with the videos and audio fragments and asks for storage access when
 * it is missing. onMediaClick keeps the tapped path in a field and opens a bottom sheet of tools;
 * onItemClicked later maps the chosen row to a tool class by that same path's media type. The
 * videos fragment is held in a field so every activity result, the permission request's included,
 * reaches it. The path field is the only state shared between the two clicks, so a second tap
 * before a choice replaces it.
 */
package com.galvolix.AVbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.galvolix.AVbox.activity.audio.AudioAmplifier;
import com.galvolix.AVbox.activity.audio.AudioCutter;
import com.galvolix.AVbox.activity.audio.AudioMerger;
import com.galvolix.AVbox.activity.video.AudioChanger;
import com.galvolix.AVbox.activity.video.AudioExtractor;
import com.galvolix.AVbox.activity.video.VideoTrimmer;
import com.galvolix.AVbox.activity.video.VideoMerger;
import com.galvolix.AVbox.activity.video.GrabFrame;
import com.galvolix.AVbox.adapter.ItemListSource;
import com.galvolix.AVbox.dialog.MyBottomSheetDialog;
import com.galvolix.mediapicker.view.activity.PermissionsRequestActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import app.media.picker.Strings;
import app.model.NamedIcon;
import app.ui.media.AudioFragment;
import app.ui.media.MediaListFragment;
import app.ui.media.VideosFragment;
import app.util.AppUtils;
import media.editor.core.util.FileUtils;

/**
 * The home: the device's videos and audio files in two tabs. A tap on a file offers the tools
 * for it, and the chosen tool starts with the file's path as intent data.
 */
public class MainActivity extends AppCompatActivity
        implements MediaListFragment.OnMediaClickListener, MyBottomSheetDialog.ItemClickListener {

    /**
     * The tools in the order of video_options_titles and audio_options_titles.
     */
    private static final Class<?>[] VIDEO_TOOLS = {VideoTrimmer.class, AudioExtractor.class, AudioChanger.class, GrabFrame.class, VideoMerger.class};
    /**
     * AUDIO_TOOLS is used when FileUtils.getMediaType(path) returns 2; every other type, video
     * among them, indexes VIDEO_TOOLS.
     */
    private static final Class<?>[] AUDIO_TOOLS = {AudioAmplifier.class, AudioMerger.class, AudioCutter.class};

    /**
     * Created once with the activity and kept so onActivityResult can forward results to it; the
     * audio fragment is made inline and receives none.
     */
    private final VideosFragment videos = new VideosFragment();

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        ItemListSource source = new ItemListSource(getSupportFragmentManager());
        source.addItem(videos, getString(R.string.videos));
        source.addItem(new AudioFragment(), getString(R.string.audio));
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(source);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        if (!PermissionsRequestActivity.hasStoragePermissions(this)) {
            // Request code 11; its result comes back through onActivityResult, which passes it on
            // to the videos fragment unchanged.
            startActivityForResult(PermissionsRequestActivity.createIntent(this,
                    PermissionsRequestActivity.storagePermissions, new String[]{
                            getString(Strings.mpick_permission_storage_relational),
                            getString(Strings.mpick_permission_storage_perm_deny)}), 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        videos.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMediaClick(int mediaType, String filePath) {
        path = filePath;
        MyBottomSheetDialog.newInstance(this, AppUtils.queryTitle(this, filePath),
                AppUtils.buildOptionItems(this, filePath), this);
    }

    @Override
    public boolean onMediaLongClick(int mediaType, String filePath) {
        // Returning false leaves long clicks unhandled, so no tool sheet opens for them.
        return false;
    }

    @Override
    public void onItemClicked(BottomSheetDialogFragment dialog, int position, NamedIcon item) {
        // position must lie within the chosen array, five rows for video and three for audio, or
        // the index throws ArrayIndexOutOfBoundsException.
        Class<?> tool = (FileUtils.getMediaType(path) == 2 ? AUDIO_TOOLS : VIDEO_TOOLS)[position];
        if (tool != null) {
            dialog.dismiss();
            // The tool reads its file from the intent's data; a plain file path parsed here
            // becomes a Uri with no scheme.
            startActivity(new Intent(this, tool).setData(Uri.parse(path)));
        }
    }
}
