/*
 * Lets the user build an ordered list of audio files, pick an output codec and save them joined
 * into one file by an ffmpeg concat filter. Files arrive from the launch intent or the media
 * picker (request 300), are probed by ThumbnailLoader, and only those with an audio stream are
 * added to the adapter. The merge button leads to the format dialog, then the export dialog, then
 * buildMergeCommand and launchConvert. The shared extras map carries the audio settings:
 * applyCodecSettings seeds it from the chosen codec, and results from the settings screen (request
 * 103) are merged into it.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.activity.ConvertLauncherActivity;
import com.galvolix.AVbox.adapter.AudioMergerListAdapter;
import com.galvolix.audiovideoconfig.AVConfigActivity;
import com.galvolix.audiovideoconfig.AvConfigHelper;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.musicplayerdialog.PlayerDialogFragment;
import com.galvolix.savefiledialog.ExportFileDialog;
import com.galvolix.savefiledialog.ExportInfo;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.ThrottledClickListener;
import app.model.MediaStats;
import app.storage.StoragePaths;
import app.media.core.ffmpeg.CommandChain;
import app.media.core.ffmpeg.MediaInfo;
import media.editor.core.util.ThumbnailLoader;
import media.editor.core.util.FileUtils;

public class AudioMerger extends ConvertLauncherActivity {
    private final static List<Integer> advancedCodecIds = new ArrayList<Integer>() {{
        add(R.id.ogg_codec);
        add(R.id.wav_codec);
        add(R.id.flac_codec);
    }};

    /**
     * Maps each codec radio button id to the file extension that applyCodecSettings hands to
     * AvConfigHelper.putAudioArgs.
     */
    private static Map<Integer, String> codecExtensions = new HashMap<Integer, String>() {{
        put(R.id.mp3_codec, "mp3");
        put(R.id.aac_codec, "aac");
        put(R.id.m4a_codec, "m4a");
        put(R.id.ogg_codec, "ogg");
        put(R.id.wav_codec, "wav");
        put(R.id.flac_codec, "flac");
    }};

    /**
     * Codecs shown in the first radio group; showFormatDialog checks any other id in the second
     * group.
     */
    private final static List<Integer> lossyCodecIds = new ArrayList<Integer>() {{
        add(R.id.mp3_codec);
        add(R.id.aac_codec);
        add(R.id.m4a_codec);
    }};

    /**
     * Audio settings shared by the format dialog, the settings screen result and the ffmpeg
     * command, keyed by string.
     */
    private Map<String, String> extras = new HashMap<>();
    private AudioMergerListAdapter audioAdapter;

    @BindView(R.id.d_list)
    DynamicListView mDList;
    @BindView(R.id.btn_merge)
    View mMerge;

    AlertDialog messageDialog;

    /**
     * The default title is built from the current time in milliseconds, and the format comes from
     * extras as set by the codec choice, so applyCodecSettings must run first.
     */
    private void showSaveDialog() {
        String defaultTitle = "AUD-" + System.currentTimeMillis();
        String format = extras.get("ARG_AUDIO_FORMAT");
        ExportFileDialog.show(getFragmentManager(), StoragePaths.AUDIO_MERGE_DIR, "audio_merge",
                defaultTitle, format, 0, new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExport(ExportInfo exportInfo) {
                        mergeToFile(exportInfo);
                    }
                });
    }

    /**
     * Sums the durations of all listed files and skips null entries; an empty list gives 0.
     */
    private long getTotalDuration() {
        long durationMs = 0;
        for (MediaStats mediaInfo : audioAdapter.getItems()) {
            if (mediaInfo != null) {
                durationMs += mediaInfo.getDuration();
            }
        }
        return durationMs;
    }

    /**
     * Adds one -i input per list item in adapter order, so dragging items in the list changes the
     * order of the merged audio.
     */
    private CommandChain buildMergeCommand(ExportInfo exportInfo) {
        CommandChain.Builder ffmpegBuilder = new CommandChain.Builder();
        ffmpegBuilder.addDefaults();

        for (MediaStats file : audioAdapter.getItems()) {
            ffmpegBuilder.addOption("-i", file.getPath());
        }

        // Concatenate the audio stream of every input into a single output stream
        int fileCount = audioAdapter.getCount();
        // For three files the filter reads "[0:a][1:a][2:a]concat=n=3:v=0:a=1[out]", giving one
        // audio output and no video output.
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < fileCount; i++)
            filter.append(String.format(Locale.US, "[%d:a]", i));
        filter.append("concat=n=").append(fileCount).append(":v=0:a=1[out]");

        // -vn and mapping only [out] keep any video or cover streams out of the output.
        ffmpegBuilder.addArgument("-vn");
        ffmpegBuilder.addOption("-filter_complex", filter.toString());
        ffmpegBuilder.addOption("-map", "[out]");
        ffmpegBuilder.addOption(AvConfigHelper.buildAudioOptions(extras));


        ffmpegBuilder.addHeader(exportInfo.title, exportInfo.artist, exportInfo.album);

        ffmpegBuilder.addOutput(exportInfo.path, true);

        return ffmpegBuilder.build();
    }

    /**
     * Posts the dialog to the UI thread so it can be called from the file loader callbacks;
     * createNewConvert decides whether closing it finishes the activity.
     */
    private void showDialog(String message, boolean createNewConvert) {
        runOnUiThread(new MessageDialogTask(this, message, createNewConvert));
    }

    private void pickAudioFiles() {
        startActivityForResult(MediaPickActivity.createLaunchIntentWithBanner(this, 1,
                R.drawable.audio_thumb, null, null, true, getString(R.string.banner_id)), 300);
    }

    /**
     * Id of the checked codec radio button; -1 means none chosen yet.
     */
    private int selectedCodecId = -1;

    /**
     * Falls back to MP3 when no codec has been chosen, then writes that codec's settings into
     * extras.
     */
    private void applyCodecSettings() {
        if (selectedCodecId == -1) {
            selectedCodecId = R.id.mp3_codec;
        }

        String extension = codecExtensions.get(selectedCodecId);

        AvConfigHelper.putAudioArgs(extension, extras);
    }

    private void mergeToFile(ExportInfo exportInfo) {
        CommandChain ffmpegBuilder = buildMergeCommand(exportInfo);
        long durMs = getTotalDuration();
        String title = getString(R.string.audio_merging_process_title);
        launchConvert(ffmpegBuilder, exportInfo.path, durMs, title);
    }

    /**
     * Probes the given paths asynchronously and appends the audio-bearing ones to the adapter in
     * one call; if none qualify, or probing fails, an error dialog is shown instead.
     */
    private void loadAudioFiles(String... paths) {
        ThumbnailLoader.getFileInfoAsync(this, new ThumbnailLoader.ThumbnailCallback() {
            @Override
            public void onSuccess(MediaInfo... infos) {
                List<MediaStats> stats = new ArrayList<>();
                for (MediaInfo info : infos) {
                    if (info == null || !info.hasAudio()) {
                        continue;
                    }
                    MediaStats mediaInfo = MediaStats.create(AudioMerger.this, info);

                    // An album id of -1 remains when the media store has no row for this path,
                    // because moveToFirst then fails and getInt throws into the catch.
                    long albumId = -1;
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID,}, MediaStore.Audio.Media.DATA + "=?", new String[]{mediaInfo.getPath()}, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            albumId = cursor.getInt(0);
                            cursor.close();
                        }
                    } catch (Exception e) {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    mediaInfo.setAlbumId(albumId);
                    stats.add(mediaInfo);
                }
                if (stats.isEmpty()) {
                    showDialog(getString(R.string.failed_read_audio), false);
                } else {
                    audioAdapter.addItems(stats);
                }
            }

            @Override
            public void onError() {
                showDialog(getString(R.string.failed_read_audio), false);
            }
        }, paths);
    }

    /**
     * A multi-file result carries the paths in the "data" string list; otherwise the single file's
     * URI is turned into a path.
     */
    private void handlePickedFiles(Intent intent) {
        if (intent == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        if (intent.hasExtra("data")) {
            list = intent.getStringArrayListExtra("data");
        } else {
            list.add(FileUtils.getPathFromUri(this, intent.getData()));
        }
        String[] paths = list.toArray(new String[list.size()]);
        loadAudioFiles(paths);
    }

    private AlertDialog formatDialog;

    /**
     * Rebuilds the dialog each time, dismissing any earlier one, and starts from MP3 as the
     * selected codec.
     */
    private void showFormatDialog() {
        if (formatDialog != null) {
            formatDialog.dismiss();
        }
        selectedCodecId = R.id.mp3_codec;
        LayoutInflater inflater = LayoutInflater.from(this);

        View dialogView = inflater.inflate(R.layout.audio_merge_format_choice_dialog, null);
        final RadioGroup group1 = (RadioGroup) dialogView.findViewById(R.id.first_group_codecs);
        final RadioGroup group2 = (RadioGroup) dialogView.findViewById(R.id.second_group_codecs);

        // Cancel still applies the current codec to extras, even though it does not start the
        // merge.
        dialogView.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formatDialog != null) {
                    formatDialog.dismiss();
                }
                applyCodecSettings();

            }
        });
        dialogView.findViewById(R.id.continue_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (formatDialog != null) {
                    formatDialog.dismiss();
                }
                showSaveDialog();
            }
        });
        dialogView.findViewById(R.id.change_settings_btn).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Opens the settings screen with the current extras; its result comes back as
                // request 103 and is merged in onActivityResult.
                AVConfigActivity.launch(AudioMerger.this, 2,
                        extras, false, 103);
            }
        });

        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a button here clears the other group, which fires that group's listener
                // with NO_ID; the flag and the NO_ID test keep that callback from changing the
                // selection.
                if (checkedId != RadioGroup.NO_ID && !suppressCheckCallback) {
                    suppressCheckCallback = true;
                    group2.clearCheck();
                    selectedCodecId = checkedId;
                    applyCodecSettings();
                }
                suppressCheckCallback = false;
            }
        });
        group2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != RadioGroup.NO_ID && !suppressCheckCallback) {
                    suppressCheckCallback = true;
                    group1.clearCheck();
                    selectedCodecId = checkedId;
                    applyCodecSettings();
                }
                suppressCheckCallback = false;
            }
        });

        if (selectedCodecId == -1) {
            selectedCodecId = R.id.mp3_codec;
        }

        // Checking the button also fires its group's listener, so applyCodecSettings runs for the
        // initial selection.
        if (lossyCodecIds.contains(selectedCodecId)) {
            group1.check(selectedCodecId);
        } else {
            group2.check(selectedCodecId);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        builder.setView(dialogView);
        formatDialog = builder.create();
        if (!isFinishing()) {
            formatDialog.show();
        }
    }

    // Keeps the two codec radio groups mutually exclusive while one clears the other
    private boolean suppressCheckCallback = false;

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dListFooter = inflater.inflate(R.layout.d_list_footer, null);

        mDList.addFooterView(dListFooter);

        mMerge.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Missing files are dropped first, so the at-least-two rule counts only files that
                // still exist.
                if (audioAdapter.getItems() == null) return;

                audioAdapter.removeMissingFiles();
                if (audioAdapter.getCount() < 2) {
                    Toast.makeText(getApplicationContext(), getString(R.string.choose_files_to_merge), Toast.LENGTH_LONG).show();
                    return;
                }
                showFormatDialog();
            }
        });
        // The add button sits in the list footer, so it always follows the last item.
        dListFooter.findViewById(R.id.add_item).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                pickAudioFiles();
            }
        });

        audioAdapter = new AudioMergerListAdapter(this);
        mDList.setAdapter(audioAdapter);

        mDList.enableSwipeToDismiss(new OnDismissCallback() {
            @Override
            public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {
                // Positions arrive highest first, so each removal leaves the lower positions still
                // valid.
                for (int position : reverseSortedPositions) {
                    audioAdapter.removeItem(position);
                }
            }
        });
        mDList.setDismissableManager(new DismissableManager() {
            @Override
            public boolean isDismissable(long itemId, int position) {
                // The footer row sits at position getCount(), so only real items can be swiped
                // away.
                return position < audioAdapter.getCount();
            }
        });
        mDList.enableDragAndDrop();
        mDList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapterView != null) {
                    mDList.startDragging(i);
                }
                return true;
            }
        });
        mDList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Playing is tried first; if the file no longer exists, the item is removed from
                // the list.
                MediaStats item = (MediaStats) audioAdapter.getItem(i);
                if (item == null) {
                    return;
                }
                String path = item.getPath();
                PlayerDialogFragment.show(AudioMerger.this, path);
                if (!new File(path).exists()) {
                    audioAdapter.removeItem(i);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 300 is the media picker; request 103 is the settings screen, whose values
        // overwrite matching keys in extras.
        if (resultCode == RESULT_OK && requestCode == 300 && data != null) {
            handlePickedFiles(data);
        } else if (requestCode == 103 && resultCode == RESULT_OK && data != null && data.getDataString() != null) {
            Map<String, String> resultMap = AvConfigHelper.parseMediaInfo(data.getDataString());
            if (resultMap != null && !resultMap.isEmpty()) {
                for (String key : resultMap.keySet()) {
                    extras.put(key, resultMap.get(key));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_merger);
        // Views must be bound before setupViews uses the list and button.
        ButterKnife.bind(this);
        setupViews();
        // Seeds extras with MP3 settings before any dialog reads them, then loads any files passed
        // in the launching intent.
        applyCodecSettings();
        handlePickedFiles(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any message dialog still showing so it does not outlive the activity.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops list entries whose files were deleted while the activity was in the background.
        if (audioAdapter != null) {
            audioAdapter.removeMissingFiles();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
