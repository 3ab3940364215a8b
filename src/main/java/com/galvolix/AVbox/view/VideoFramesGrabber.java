/*
 * Extracts still frames from a time range of a video by running an ffmpeg-style command on a
 * background task, writes them as JPEGs into a private directory, and shows them in a four-column
 * GridView loaded through Glide. setVideoPath, setTimeRange and setMaxNumFrames feed the inputs,
 * and extractFrames builds and launches the command. FrameGrabCallback reports the exit back to
 * the main thread, where refreshFrames lists the files and notifies FrameAdapter. onSizeChanged
 * sets up the grid and the frames directory once, on the first width change. The run counter,
 * frame list, signature map and live process are shared between these paths.
 */
package com.galvolix.AVbox.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.galvolix.AVbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.core.ffmpeg.CommandChain;
import app.media.core.ffmpeg.ShellObserver;
import media.editor.core.util.ThumbnailLoader;
import app.logging.NoopTracker;
import app.util.AppUtils;
import app.util.TaskRunner;
import media.editor.core.util.FileUtils;

/**
 * Holds a GridView that contains frames grabbed from video
 * based on given start and end times.
 */
public class VideoFramesGrabber extends FrameLayout {

    /**
     * Absolute path that always ends with "/" so the output file pattern can be appended directly;
     * null when the directory could not be created.
     */
    private String framesDir;

    private String videoPath;

    private GridView framesGridView;
    private TextView emptyView;

    private LinearLayout loadingView;

    private FrameAdapter frameAdapter;
    private List<File> frameFiles;
    private Map<File, String> frameSignatures;

    /**
     * Times are in milliseconds, and -1 marks a range not yet set.
     */
    private int startTime = -1;
    private int endTime = -1;

    private boolean gridSetUp;
    /**
     * Zero or less means no frame limit is passed to the command.
     */
    private int maxFrames = 0;
    /**
     * Set by release and never reset, so any later command exit no longer refreshes the grid.
     */
    private boolean cancelled;
    /**
     * Key shared by TaskRunner.execute and TaskRunner.cancel, so cancel reaches only this view's
     * task.
     */
    private int taskId;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Raised by each extractFrames call and compared in FrameGrabCallback, so only the newest run
     * updates the grid.
     */
    private int latestRunId;
    private ThumbClickListener thumbClickListener;
    /**
     * Assigned from the callback when the command starts, so cancel can destroy the running
     * process.
     */
    private Process process;

    public VideoFramesGrabber(Context context) {
        super(context);
        initViews();
    }

    public VideoFramesGrabber(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoFramesGrabber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Starts an async task to grab frames from video
     * and store in internal app directory.
     */
    private void extractFrames() {
        // Number this run so only the newest one refreshes the grid
        latestRunId++;
        // Captured for this run's callback, because latestRunId keeps changing as new runs start.
        final int runId = latestRunId;

        // Cancel any previous task
        cancel();

        if (framesDir == null) {
            prepareFramesDir();
        }
        // Without a directory, a video or a valid range nothing can be extracted, so the empty
        // view is shown instead.
        if (framesDir == null
            || videoPath == null
            || startTime < 0 || endTime < 0) {

            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            framesGridView.setVisibility(View.INVISIBLE);

            // Undoes the increment above, so the counter only advances for runs that actually
            // launch a command.
            latestRunId--;
            return;
        }

        // Clears frames from the previous run so they cannot be listed with the new ones.
        FileUtils.cleanDirectory(new File(framesDir));

        emptyView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        framesGridView.setVisibility(View.INVISIBLE);

        TaskRunner
            .execute(new TaskRunner.Task(String.valueOf(taskId), 0L, "") {
                @Override
                public void run() {
                    // The command seeks to the start, reads the video for the range length and
                    // writes numbered JPEGs; for example, start 1500 and end 4000 give a duration
                    // of "2.5" seconds.
                    CommandChain.Builder chainBuilder = new CommandChain.Builder();
                    // Default options
                    chainBuilder.addDefaults();
                    // Set start time
                    if (startTime > 0) {
                        // Omitted at zero, so extraction then begins at the start of the video.
                        chainBuilder.addOption(
                            "-ss",
                            AppUtils.formatLocalTime("HH:mm:ss.SSS", startTime)
                        );
                    }
                    // Set input path
                    chainBuilder.addOption("-i", videoPath);
                    // Set duration
                    chainBuilder.addOption(
                        "-t",
                        (double)(endTime - startTime) / 1000 + ""
                    );
                    // Set max number of frames to capture
                    if (maxFrames > 0) {
                        // Stops output after this many frames even if the range holds more.
                        chainBuilder.addOption("-vframes", maxFrames + "");
                    }
                    // Set output path
                    chainBuilder.addPath(framesDir + "frame%03d.jpg");

                    // Output names use three-digit zero padding, so the plain sort in
                    // refreshFrames follows frame order.
                    ThumbnailLoader.runCommand(
                        VideoFramesGrabber.this.getContext(),
                        chainBuilder.build(),
                        new FrameGrabCallback(runId)
                    );
                }
            });
    }

    private void refreshFrames() {
        // Posted to the main thread because it changes views and the list that the adapter reads.
        handler.post(new Runnable() {
            @Override
            public void run() {
                frameFiles.clear();
                frameSignatures.clear();

                // listFiles returns null when the directory is missing or cannot be read, which is
                // handled like an empty result.
                File[] files = new File(framesDir).listFiles();
                if (files == null || files.length == 0) {
                    // No output files, show error view
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                } else {
                    // Update frames files, in the order ffmpeg numbered them
                    Arrays.sort(files);
                    // Replaces the list object; the adapter reads the field on each call, so it
                    // sees the new list.
                    frameFiles = new ArrayList<>(Arrays.asList(files));
                    frameSignatures.clear();
                    for (File file : frameFiles) {
                        // A fresh signature on each refresh changes Glide's cache key, so a reused
                        // name such as frame001.jpg shows the new image instead of a cached one
                        // from an earlier range.
                        frameSignatures.put(file, String.valueOf(System.nanoTime()));
                    }

                    // Update views
                    framesGridView.smoothScrollToPosition(0);

                    emptyView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    framesGridView.setVisibility(View.VISIBLE);
                }

                // Called in both branches, so the grid also empties when no frames were produced.
                frameAdapter.notifyDataSetChanged();
            }
        });
    }

    private void prepareFramesDir() {
        // Create dir for frames
        File framesDir = new File(getContext().getFilesDir(), "GrabFrames");
        // mkdirs returns false for a directory that already exists, hence the extra exists check.
        boolean isExist = framesDir.mkdirs() || framesDir.exists();

        if (isExist) {
            FileUtils.cleanDirectory(framesDir);
            this.framesDir = framesDir.getAbsolutePath();

            if (!this.framesDir.endsWith("/")) {
                this.framesDir += "/";
            }
        } else {
            this.framesDir = null;
        }
    }

    private void initViews() {
        // Inflate layout
        LayoutInflater
            .from(getContext())
            .inflate(R.layout.video_frames_grid_content, this);

        framesGridView = (GridView) findViewById(R.id.frames_grid_view);
        emptyView = (TextView) findViewById(R.id.no_frames);
        loadingView = (LinearLayout) findViewById(R.id.frames_loading);

        emptyView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);

        cancelled = false;
        taskId = System.identityHashCode(this);
    }

    private void setUpGridView(int w) {
        float dp1 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()
        );
        // Four columns share the width minus five 1dp gaps, which are two side paddings and three
        // spacings; for example, w 1080 at density 3 gives (1080 - 15) / 4 = 266 pixels.
        float thumbSize = ((w - 5 * dp1) / 4);

        // Initialize grid view
        framesGridView.setNumColumns(4);
        framesGridView.setColumnWidth((int)thumbSize);
        framesGridView.setStretchMode(GridView.NO_STRETCH);
        framesGridView.setPadding((int)dp1,-1,(int)dp1,-1);
        framesGridView.setHorizontalSpacing((int)dp1);
        framesGridView.setVerticalSpacing((int)dp1);
        framesGridView.setPadding((int)dp1, (int)dp1, (int)dp1, (int)dp1);
        framesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check guards against a click on a position the replaced list no
                // longer holds.
                if (thumbClickListener != null
                    && frameFiles != null
                    && position < frameFiles.size()) {

                    thumbClickListener.onThumbClick(position, frameFiles.get(position));
                }
            }
        });
        framesGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (thumbClickListener != null
                    && frameFiles != null
                    && position < frameFiles.size()) {

                    thumbClickListener.onThumbLongClick(position, frameFiles.get(position));
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
                return false;
            }
        });

        // Initialize adapter
        frameAdapter = new FrameAdapter();
        framesGridView.setAdapter(frameAdapter);
    }

    /**
     * Stops both the running command process and the queued or running task that launches it.
     */
    public void cancel() {
        if (process != null) {
            process.destroy();
        }
        TaskRunner.cancel(String.valueOf(taskId), true);
    }

    public void setTimeRange(int start, int end) {
        // Invalid ranges are ignored silently and keep the previous range; start equal to end is
        // accepted and gives a zero duration.
        if (start < 0 || end < start) {
            return;
        }
        this.startTime = start;
        this.endTime = end;

        extractFrames();
    }

    public String[] getFrames() {
        // Returns a snapshot of absolute paths, in the sorted frame order.
        if (frameFiles == null) {
            return null;
        }

        String[] paths = new String[frameFiles.size()];
        int i = 0;
        for (File file : frameFiles) {
            paths[i] = file.getAbsolutePath();
            i++;
        }

        return paths;
    }

    public void release() {
        cancelled = true;
        cancel();

        // Removes the whole frames directory along with any extracted files.
        FileUtils.delete(framesDir);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs only once, on the first real width change, because the column width depends on the
        // measured width.
        if (oldw != w && !gridSetUp) {
            // Cancel any previous work
            cancel();

            // Adjust layout the first time the width changes
            setUpGridView(w);
            // Creates or empties the frames directory before any extraction writes into it.
            prepareFramesDir();

            gridSetUp = true;

            // Starts a range that was set before the view had a width.
            if (videoPath != null
                && startTime >= 0 && endTime >= startTime) {
                extractFrames();
            }
        }
    }

    public void setMaxNumFrames(int num) {
        maxFrames = num;

        // Re-extracts at once when a range is already set, so the new limit takes effect.
        if (videoPath != null
            && startTime >= 0 && endTime >= startTime) {
            extractFrames();
        }
    }

    public void setOnThumbClickListener(ThumbClickListener listener) {
        thumbClickListener = listener;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;

        // A new video clears the range, so nothing is extracted until setTimeRange is called.
        this.startTime = -1;
        this.endTime = -1;
    }

    public interface ThumbClickListener {

        void onThumbClick(int position, File file);

        void onThumbLongClick(int position, File file);
    }

    private class FrameGrabCallback extends ShellObserver {

        private final int runId;

        FrameGrabCallback(int runId) {
            this.runId = runId;
        }

        @Override
        public void onExit(int exitValue) {
            // Each extractFrames run raises latestRunId, so the grid refreshes only when the
            // newest command exits and earlier cancelled runs are ignored. The check runs on the
            // UI thread, where extractFrames changes the counter.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, where extractFrames changes latestRunId, so the
                    // comparison sees a consistent value.
                    if (runId == latestRunId && !cancelled) {
                        refreshFrames();
                    }
                }
            });
        }

        @Override
        public void onProcessStart(Process process) {
            VideoFramesGrabber.this.process = process;
        }

        @Override
        public void onOutput(String output) {
            // Command output is only passed to the logger.
            NoopTracker.log("GrabFramesShell::", output);
        }
    }

    private class FrameAdapter extends BaseAdapter {

        /**
         * Initialises the outer list and map, so refreshFrames needs the adapter to exist before
         * it runs.
         */
        public FrameAdapter() {
            frameFiles = new ArrayList<>();
            frameSignatures = new HashMap<>();
        }

        @Override
        public int getCount() {
            return frameFiles == null ? 0 : frameFiles.size();
        }

        @Override
        public File getItem(int position) {
            return frameFiles == null || position >= frameFiles.size()
                ? null : frameFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled item views and inflates only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.grab_video_frame_item, null);
            }

            final File frame = getItem(position);
            if (frame != null) {
                DrawableRequestBuilder<File> request = Glide
                    .with(getContext())
                    .load(frame.getAbsoluteFile());
                // The signature from the last refresh ties this load to that run's cache key.
                request.signature(new StringSignature(frameSignatures.get(frame)));
                // Assumes the root of the item layout is an AspectImageView.
                request.into((AspectImageView) convertView);
            }

            return convertView;
        }
    }
}
