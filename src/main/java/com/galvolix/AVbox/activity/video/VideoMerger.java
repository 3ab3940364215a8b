/*
 * Gathers user-picked video clips into a reorderable, swipe-dismissable list and merges them into
 * one mp4 by building an ffmpeg CommandChain handed to launchConvert. A merge click prunes the
 * list, needs at least two clips, and then either offers a quick-or-slow choice (when every
 * neighbouring pair of clips matches in container, codecs, resolution, rotation and frame rate) or
 * goes straight to the resolution, quality and frame-rate dialog. Both paths end in the
 * save-location dialog, whose callback builds either a concat-demuxer stream copy or a
 * filter_complex re-encode. The forceReencode field carries the quick-or-slow choice from the
 * first dialog into showExportOptions and buildFfmpegCommand.
 */
package com.galvolix.AVbox.activity.video;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.activity.ConvertLauncherActivity;
import com.galvolix.AVbox.adapter.VideoMergerListAdapter;
import com.galvolix.AVbox.dialog.VideoMergeExportOptions;
import com.galvolix.audiovideoconfig.AvConfigHelper;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.savefiledialog.ExportFileDialog;
import com.galvolix.savefiledialog.ExportInfo;
import com.galvolix.videoplayer.player.VideoPlayer;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import media.editor.core.util.FileUtils;
import app.model.MediaInfo;
import app.model.MediaInfo.Orientation;
import app.model.MediaItem;
import app.storage.StoragePaths;
import app.util.AppUtils;
import app.util.ThrottledClickListener;
import app.media.core.ffmpeg.CommandChain;
import media.editor.core.util.ThumbnailLoader;

public class VideoMerger extends ConvertLauncherActivity
{
	/**
	 * Used when the most elongated clip is landscape or when no clip resolution parses; entries
	 * run from largest to smallest, and their leading "WxH" part is matched against clip sizes in
	 * showExportOptions.
	 */
	private static final List<String> landscapeResolutions = new ArrayList<>(Arrays.asList("1920x1080 (1080p)", "1280x720 (720p)", "1152x648 (648p)", "1024x576 (576p)", "896x504 (504p)", "853x480 (480p)", "720x405 (405p)", "640x360 (360p)", "512x288 (288p)", "480x270 (270p)", "320x180 (180p)", "256x144 (144p)"));
	/**
	 * The same sizes with width and height swapped, used only when the most elongated clip reports
	 * portrait orientation.
	 */
	private static final List<String> portraitResolutions = new ArrayList<>(Arrays.asList("1080x1920 (1080p)", "720x1280 (720p)", "648x1152 (648p)", "576x1024 (576p)", "504x896 (504p)", "480x853 (480p)", "405x720 (405p)", "360x640 (360p)", "288x512 (288p)", "270x480 (270p)", "180x320 (180p)", "144x256 (144p)"));

	/**
	 * setupListView dereferences this, so it must be set by the time onCreate reaches that call.
	 */
	DynamicListView mDList;

	private VideoMergerListAdapter listAdapter;

	/**
	 * True when the user unticked quick merge, so clips that could be stream-copied are still
	 * re-encoded; startMergeOrOptions resets it to false on the compatible path before asking
	 * again.
	 */
	private boolean forceReencode = false;

	private View.OnClickListener mergeClickListener = new ThrottledClickListener()
	{
		@Override
		public void onThrottledClick(View v)
		{
			// Pruning runs first so the count check below, and the compatibility checks that
			// follow, see the list as it stands after removeMissingFiles.
			VideoMerger.this.listAdapter.removeMissingFiles();
			// A merge needs two clips; with zero or one a toast is shown and nothing else happens.
			if (VideoMerger.this.listAdapter.getCount() < 2)
			{
				AppUtils.showToast(VideoMerger.this.getApplicationContext(), R.string.choose_files_to_merge);
				return;
			}
			VideoMerger.this.startMergeOrOptions();
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // Request code 301 is the one pickVideos uses; cancelled or other results go to the
	    // superclass unchanged.
	    if (resultCode == RESULT_OK && requestCode == 301 && data != null)
	    {
	        handlePickResult(data);
		}
	    else
	    {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_merger);
		ButterKnife.bind(this);

		findViewById(R.id.btn_merge).setOnClickListener(mergeClickListener);

		setupListView();
		// The launching intent goes through the same path as a picker result, so an intent
		// carrying a "data" path list or a data URI opens with those clips already queued.
		handlePickResult(getIntent());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (listAdapter != null)
		{
			// Re-runs removeMissingFiles each time the activity returns to the foreground, not
			// only before a merge.
			listAdapter.removeMissingFiles();
		}
	}

	private void setupListView()
	{
	    // The footer row holds the add button and sits after all adapter rows, which is why the
	    // dismiss check below compares the index with getCount.
	    View footerView = LayoutInflater.from(this).inflate(R.layout.d_list_footer, null);
	    footerView.findViewById(R.id.add_item).setOnClickListener(new ThrottledClickListener()
	    {
	        @Override
	        public void onThrottledClick(View v) {
	            pickVideos();
	        }
	    });
	    mDList.addFooterView(footerView);

	    listAdapter = new VideoMergerListAdapter(this);
	    mDList.setAdapter(listAdapter);

	    mDList.enableSwipeToDismiss(new OnDismissCallback()
	    {
	        @Override
	        public void onDismiss(ViewGroup listView, final int[] reverseSortedPositions)
	        {
	            // Positions come highest first, so removing one never shifts the indices still to
	            // be removed; for [4, 1], row 4 goes before row 1.
	            for (int position : reverseSortedPositions)
	            {
	                listAdapter.removeItem(position);
	            }
	        }
	    });
	    mDList.setDismissableManager(new DismissableManager()
	    {
	        @Override
	        public boolean isDismissable(final long stableId, final int index)
	        {
	            // The index equal to getCount is the footer, so only clip rows can be swiped away.
	            return index < listAdapter.getCount();
	        }
	    });
	    mDList.enableDragAndDrop();
	    mDList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
	    {
	        @Override
	        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	        {
	            // Dragging reorders the adapter's list, and that order is the order of the clips
	            // in the merged output.
	            mDList.startDragging(position);
	            return true;
	        }
	    });
	    mDList.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	            MediaInfo item = listAdapter.getItem(position);
	            if (item == null)
	                return;
	            String videoPath = item.getPath();
	            String title = item.getTitle();
	            VideoPlayer.launch(VideoMerger.this, videoPath, title);
	        }
	    });
	}

	/**
	 * Checks each clip only against the next one, so pairwise matches chain across the whole list:
	 * for [A, B, C] it tests (A, B) and (B, C). A list of zero or one clips returns true.
	 */
	private boolean allItemsCompatible()
	{
		List<MediaItem> items = listAdapter.getItems();
		for (int i = 0; i < items.size() - 1; ++i)
		{
			MediaInfo first = items.get(i);
			if (TextUtils.isEmpty(first.getExtension()))
			{
				return false;
			}
			MediaInfo second = items.get(i + 1);
			if (!isSameFormat(first, second))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes a concat-demuxer list with one "file '<path>'" line per path and returns the file's
	 * absolute path, or null after any IOException.
	 */
	private String writeConcatList(List<String> paths)
	{
		File listFile = null;
		BufferedWriter writer = null;
		try
		{
			// A fixed name in an app-private directory is reused for every merge; if the old file
			// cannot be deleted, a uniquely named temp file in the same directory is used instead.
			listFile = new File(getDir("tmpvidmerglist", MODE_PRIVATE), "ffmpeg-vid-merge-list.txt");
			if (listFile.exists())
			{
				if (!listFile.delete())
				{
					listFile = File.createTempFile("ffmpeg-vid-merge-list", ".txt", getDir("tmpvidmerglist", MODE_PRIVATE));
				}
			}
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(listFile)));
			for (String path : paths)
			{
				// single quotes inside a quoted concat entry are written as '\''
				writer.write("file '" + String.valueOf(path).replace("'", "'\\''") + "'\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A null result makes buildConcatArguments throw IllegalStateException, which runMerge
			// turns into an error dialog.
			listFile = null;
		}
		finally
		{
			if (writer != null)
			{
				try
				{
					writer.flush();
					writer.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					listFile = null;
				}
			}
		}
		return listFile == null ? null : listFile.getAbsolutePath();
	}

	private CommandChain buildFfmpegCommand(String targetResolution, int quality, String frameRate, ExportInfo exportInfo)
	{
		// The same expression as in showExportOptions, so the command matches the options the user
		// was offered.
		boolean useConcat = !forceReencode && allItemsCompatible();
		CommandChain.Builder builder = new CommandChain.Builder();
		// Defaults and inputs come first and the output last, because ffmpeg applies options
		// written before an output path to that output.
		builder.addDefaults();
	    if (useConcat)
	    {
	        buildConcatArguments(builder);
	    }
	    else
	    {
	        buildReencodeArguments(builder, targetResolution, quality, frameRate);
	    }
	    builder.addHeader(exportInfo.title, exportInfo.artist, exportInfo.album);
	    builder.addOutput(exportInfo.path, true);
	    return builder.build();
	}

	private void runMerge(final ExportInfo exportInfo, final String targetResolution, final int quality, final String frameRate)
	{
		// The summed clip durations are passed to launchConvert alongside the command.
		long totalDuration = totalDuration();
		String title = getString(R.string.process_merging_title);
		CommandChain cmd;
		try
		{
			cmd = buildFfmpegCommand(targetResolution, quality, frameRate, exportInfo);
		}
		catch (IllegalStateException e)
		{
			showError(e.getMessage());
			return;
		}
		launchConvert(cmd, exportInfo.path, totalDuration, title);
	}

	private void promptSaveLocation(final String targetResolution, final int quality, final String frameRate)
	{
		// The default file name carries the current time in milliseconds, so repeated merges
		// propose different names.
		String fileName = "VID-" + System.currentTimeMillis();
		String outputDir = StoragePaths.VIDEO_MERGE_DIR;
		ExportFileDialog.show(getFragmentManager(), outputDir, "video_merge", fileName, "mp4", 0, new ExportFileDialog.ExportCallback()
		{
			public void onExport(ExportInfo exportInfo)
			{
				// The three values are those picked in showExportOptions, or null, -1 and null on
				// the stream-copy path, where buildConcatArguments never reads them.
				VideoMerger.this.runMerge(exportInfo, targetResolution, quality, frameRate);
			}
		});
	}

	private void buildConcatArguments(CommandChain.Builder builder)
	{
		List<MediaItem> items = listAdapter.getItems();
		ArrayList<String> listOfFiles = new ArrayList<>();
		for (MediaInfo item : items)
		{
			listOfFiles.add(item.getPath());
		}
		String listFilePath = writeConcatList(listOfFiles);
		if (listFilePath == null)
		{
			throw new IllegalStateException("Could not write the merge list file");
		}
		builder.addOption("-f", "concat");
		// "-safe 0" lets the concat demuxer accept paths it would otherwise reject as unsafe, such
		// as absolute paths.
		builder.addOption("-safe", "0");
		builder.addOption("-i", listFilePath);
		// Stream copy skips encoding entirely, which is why it is only chosen when
		// allItemsCompatible holds.
		builder.addOption("-c", "copy");
	}

	/**
	 * Each clip is padded to the target aspect ratio, scaled to the target size, and given that
	 * DAR and a 1/1 SAR. The clips are then joined with the concat filter, and audio and video
	 * encoding options are added.
	 */
	private void buildReencodeArguments(CommandChain.Builder builder, String resolution, int quality, String frameRate)
	{
	    List<MediaItem> items = listAdapter.getItems();
	    float fps = parseFrameRate(frameRate);

	    // The string is the option chosen in the export dialog, such as "1280x720 (720p)" or a
	    // bare clip size like "960x540".
	    Point resPoint = MediaInfo.parseResolution(resolution);
	    int targetW = resPoint.x;
	    int targetH = resPoint.y;
	    // For 1280x720 the ratio is 1.777… and the inverse 0.5625.
	    double targetRatio = targetW / (double) targetH;
	    double targetRatioInv = targetH / (double) targetW;

	    String filterComplex = "";
	    String filterStreams = "";
	    String concatStreams = "";

	    for (int i = 0; i < items.size(); ++i)
	    {
	        MediaInfo item = items.get(i);
	        builder.addOption("-i", item.getPath());

	        Point mediaRes = MediaInfo.parseResolution(item.getResolution());

	        if (mediaRes != null)
	        {
	            double mediaRatio = mediaRes.x / (double) mediaRes.y;
	            int padW;
	            int padH;

	            // A clip wider than the target keeps its width and gets extra height, while any
	            // other clip keeps its height and gets extra width. For a 1080x1920 clip with a
	            // 1280x720 target, padH = 1920 and padW = (int) (1920 × 1.777…) = 3413.
	            if (mediaRatio > targetRatio)
	            {
	                padW = mediaRes.x;
	                padH = (int) (padW * targetRatioInv);
	            }
	            else
	            {
	                padH = mediaRes.y;
	                padW = (int) (padH * targetRatio);
	            }

	            // Clamping keeps the pad box at least as large as the clip, since ffmpeg's pad
	            // filter cannot be smaller than its input and the int casts round down.
	            padH = padH < mediaRes.y ? mediaRes.y : padH;
	            padW = padW < mediaRes.x ? mediaRes.x : padW;

	            if (padH % 2 != 0)
	            {
	                // An odd size is raised to the next even one, so 3413 becomes 3414, giving a
	                // 3414x1920 box with the clip centred before scaling to 1280x720.
	                padH = 2 + 2 * (padH / 2);
	            }

	            if (padW % 2 != 0)
	            {
	                padW = 2 + 2 * (padW / 2);
	            }

	            filterStreams += "[" + i + ":v]"
	                                + "pad=" + padW + ":" + padH + ":(ow-iw)/2:(oh-ih)/2,"
	                                + "scale=" + targetW + ":" + targetH + ","
	                                + "setdar=dar=" + targetRatio + ","
	                                + "setsar=sar=" + 1 + "/" + 1
	                                + "[v" + i;
	        }
	        else
	        {
	            // Without a known clip resolution, let ffmpeg pad it to the target aspect ratio.
	            filterStreams += "[" + i + ":v]"
	                             + "pad='if(gt(a," + targetRatio + "),iw,ih*" + targetRatio + ")':'if(gt(a," + targetRatio + "),iw*" + targetRatioInv + ",ih)':(ow-iw)/2:(oh-ih)/2,"
	                             + "scale=" + targetW + ":" + targetH + ","
	                             + "setdar=dar=" + targetRatio + ","
	                             + "setsar=sar=" + 1 + "/" + 1
	                             + "[v" + i;
	        }
	        // Closes the [v i] label opened by whichever branch ran above.
	        filterStreams += "];";
	        // The concat filter expects each segment's pads in order, video then audio, which is
	        // why both are appended in the same pass of the loop.
	        concatStreams += "[v" + i + "]";

	        // Every concat segment needs one audio stream. A clip with audio uses its own audio; any
	        // other clip gets a 1-second silent track labelled [a i].
	        if (item.hasAudio())
	        {
	            concatStreams += "[" + i + ":a]";
	        }
	        else
	        {
	            filterComplex += "anullsrc,atrim=duration=1[a" + i + "];";
	            concatStreams += "[a" + i + "]";
	        }
	    }
	    // Silent sources come first, then the video chains, then the concat input list. For two
	    // clips where only the first has audio, this gives
	    // "anullsrc,atrim=duration=1[a1];[0:v]…[v0];[1:v]…[v1];[v0][0:a][v1][a1]concat=n=2:v=1:a=1[v][a]".
	    filterComplex += filterStreams + concatStreams;
	    filterComplex += "concat=n=" + items.size() + ":v=1:a=1[v][a]";

	    builder.addOption("-filter_complex", filterComplex);
	    builder.addOption("-map", "[v]");
	    builder.addOption("-map", "[a]");

	    AvConfigHelper.QualityLevel faststart;
	    // Quality index 2 maps to HIGH, 1 to MEDIUM and any other value to LOW; the level's string
	    // is passed on to buildVideoOptions.
	    switch (quality)
	    {
	        case 2:
	            faststart = AvConfigHelper.QualityLevel.HIGH;
	            break;
	        case 1:
	            faststart = AvConfigHelper.QualityLevel.MEDIUM;
	            break;
	        default:
	            faststart = AvConfigHelper.QualityLevel.LOW;
	            break;
	    }
	    builder.addOption(AvConfigHelper.buildVideoOptions(this, "mp4", resPoint, faststart.toString()));

	    builder.addOption("-acodec", "aac");
	    // Each quality sets an output frame rate and an audio bitrate; a parsed fps replaces the
	    // default rate, so "25 fps" gives "-r 25.0". Quality values outside 0 to 2 add neither
	    // option.
	    switch (quality)
	    {
	        case 0:
	            builder.addOption("-r", fps <= 0 ? "30000/1001" : String.valueOf(fps));
	            builder.addOption("-b:a", "96k");
	            break;
	        case 1:
	            builder.addOption("-r", fps <= 0 ? "25" : String.valueOf(fps));
	            builder.addOption("-b:a", "128k");
	            break;
	        case 2:
	            builder.addOption("-r", fps <= 0 ? "30" : String.valueOf(fps));
	            builder.addOption("-b:a", "192k");
	            break;
	    }
	    // Output audio is always two channels at 44100 Hz, whatever each clip carries.
	    builder.addOption("-ac", "2");
	    builder.addOption("-ar", "44100");
	}

	/**
	 * Requires h264 or mpeg4 video and case-insensitive equality of extension, video codec, audio
	 * codec and resolution, plus equal rotation mod 360. Frame rates may differ by up to 0.05, so
	 * 29.97 and 30 (a difference of 0.03) match, while 25 and 30 do not.
	 */
	private boolean isSameFormat(MediaInfo item1, MediaInfo item2)
	{
		String s = "";

		int rotation1 = item1.getRotation() % 360;
		int rotation2 = item2.getRotation() % 360;

		s = s + item1.getExtension();
		String videoCodec = item1.getVideoCodec().toLowerCase();
		String audioCodec = item1.getAudioCodec();
		String resolution = item1.getResolution();
		// Unparsable rates become 0, so two clips that both lack a rate count as equal on this
		// test.
		float framerate2 = parseFrameRate(item2.getFrameRate());
		float framerate1 = parseFrameRate(item1.getFrameRate());

		return (videoCodec.contains("h264") || videoCodec.contains("mpeg4")) &&
			s.equalsIgnoreCase(item2.getExtension()) &&
			videoCodec.equalsIgnoreCase(item2.getVideoCodec()) &&
			audioCodec.equalsIgnoreCase(item2.getAudioCodec()) &&
			resolution.equalsIgnoreCase(item2.getResolution()) &&
			rotation1 == rotation2 &&
			Math.abs(framerate2 - framerate1) <= 0.05;
	}

	private long totalDuration()
	{
		long duration = 0;
		List<MediaItem> items = listAdapter.getItems();
		for (MediaInfo item : items)
		{
			// Sums getDuration() over the items as the total duration for progress; null items
			// count as 0.
			duration += item == null ? 0 : item.getDuration();
		}
		return duration;
	}

	private void pickVideos()
	{
		// Request code 301 routes the picker's result back through onActivityResult to
		// handlePickResult.
		Intent pickMedia = MediaPickActivity.createLaunchIntentWithBanner(this, 0, 0, null, null, true, getString(R.string.banner_id));
		startActivityForResult(pickMedia, 301);
	}

	private void showError(final String message)
	{
		// Posted to the UI thread so callers from any thread can use it; the dialog is skipped
		// once the activity is finishing.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder errAlert = new AlertDialog.Builder(VideoMerger.this);
				errAlert.setTitle(R.string.error);
				errAlert.setMessage(message);
				errAlert.setPositiveButton(17039370, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {}
				});

				Dialog dialog = errAlert.create();
				if (!isFinishing())
					dialog.show();
			}
		});
	}

	/**
	 * Probes the files asynchronously; entries that come back null or without a video stream are
	 * dropped silently, and an error is shown only when nothing usable remains.
	 */
	private void addVideos(String... paths)
	{
		ThumbnailLoader.getFileInfoAsync(this, new ThumbnailLoader.ThumbnailCallback()
		{
			public void onError()
			{
				showError(getString(R.string.failed_read_video));
			}

			public void onSuccess(app.media.core.ffmpeg.MediaInfo... mediaInfos)
			{
				List<MediaItem> mediaItems = new ArrayList<>();
				for (app.media.core.ffmpeg.MediaInfo ffmpegMediaInfo : mediaInfos)
				{
					if (ffmpegMediaInfo == null)
						continue;
	                if (!ffmpegMediaInfo.hasVideo())
	                {
	                    continue;
	                }
					MediaItem mediaItem = (MediaItem) MediaItem.create(VideoMerger.this, ffmpegMediaInfo);
					mediaItems.add(mediaItem);
				}
	            if (!mediaItems.isEmpty())
	            {
	                listAdapter.addItems(mediaItems);
	            }
	            else
	            {
	                showError(getString(R.string.failed_read_video));
	            }
			}
		}, paths);
	}

	/**
	 * Reads the first space-separated token, so "29.97 fps" gives 29.97; empty, null or unparsable
	 * text gives 0, which callers treat as an unknown rate.
	 */
	private float parseFrameRate(String text)
	{
		if (TextUtils.isEmpty(text))
		{
			return 0.0F;
		}

		try
		{
			float frameRate = Float.parseFloat(text.trim().split(" ")[0].trim());
			return frameRate;
		}
		catch (NumberFormatException e)
		{
			return 0.0F;
		}
	}

	private void handlePickResult(Intent data)
	{
		if (data == null)
			return;

		List<String> paths = new ArrayList<>();
		// A "data" string-list extra carries several paths; otherwise the single data URI is
		// turned into a path.
		if (data.hasExtra("data"))
		{
			paths = data.getStringArrayListExtra("data");
		}
		else
		{
			paths.add(FileUtils.getPathFromUri(this, data.getData()));
		}
		addVideos(paths.toArray(new String[paths.size()]));
	}

	/**
	 * Fills the export dialog with resolutions and frame rates; on the stream-copy path it skips
	 * the dialog and goes straight to the save prompt.
	 */
	private void showExportOptions()
	{
		boolean useConcat = !forceReencode && allItemsCompatible();
		if (useConcat)
		{
			promptSaveLocation(null, -1, null);
			return;
		}

		// only a clip resolution with a height below this value is preselected, the lowest one wins
		int highestV = 720;
		int selectedResIndex = -1;
		ArrayList<String> fileResolutions = new ArrayList<>();

		// Tracks the largest long-side-to-short-side ratio and the orientation of that clip;
		// 1920x1080 and 1080x1920 both give 1.777…. A null orientation selects the landscape list.
		double maxRatio = -1;
		Orientation orientation = null;

		for (int i = 0; i < listAdapter.getCount(); ++i)
		{
			MediaInfo item = listAdapter.getItem(i);
			Point point = MediaInfo.parseResolution(item.getResolution());
			if (point == null)
			{
				continue;
			}
			double ratio = Math.max(point.x, point.y) / (double) Math.min(point.x, point.y);
			if (ratio > maxRatio)
			{
				maxRatio = ratio;
				orientation = item.getOrientation();
			}
		}

		List<String> standardResolutions = new ArrayList<>(orientation == Orientation.PORTRAIT ? portraitResolutions : landscapeResolutions);

		// collect the clip resolutions that are not among the standard ones;
		// the aspect ratio is compared on even dimensions
		points:
		for (int i = 0; i < listAdapter.getCount(); ++i)
		{
			MediaInfo item = listAdapter.getItem(i);
			if (item == null)
				continue;
			Point point = MediaInfo.parseResolution(item.getResolution());
			if (point == null)
			{
				continue;
			}
			// For portrait the width is used, so this is the short side in the chosen orientation,
			// the number compared against the 720 limit.
			int vertical = point.y;

			if (orientation == Orientation.PORTRAIT)
			{
				vertical = point.x;
			}
			// The label keeps the clip's real size, while the ratio below uses sizes rounded down
			// to even values.
			String str = String.format(Locale.US, "%dx%d", point.x, point.y);
			if (point.x % 2 != 0)
			{
				point.x = 2 * (point.x / 2);
			}
			if (point.y % 2 != 0)
			{
				point.y = 2 * (point.y / 2);
			}
			double clipRatio = Math.max(point.x, point.y) / (double) Math.min(point.x, point.y);

			for (final String standardRes : standardResolutions)
			{
				// A clip size already present as a standard entry, such as "1280x720" inside
				// "1280x720 (720p)", is not listed a second time.
				if (standardRes.contains(str))
				{
					continue points;
				}
			}
			if (fileResolutions.contains(str))
			{
				continue;
			}
			// A smaller clip size whose ratio is at least the maximum replaces the current choice.
			// With clips 1920x1080 and 960x540, only 960x540 is listed, and since 540 < 720 and
			// its ratio equals the maximum, it becomes index 0.
			if (highestV == -1 || vertical < highestV)
			{
				if (clipRatio >= maxRatio)
				{
					selectedResIndex = fileResolutions.size();
					highestV = vertical;
				}
			}
			fileResolutions.add(str);
		}
		if (selectedResIndex == -1)
		{
			// With no clip size chosen, size + 1 points at the second standard entry once the list
			// is appended, which is the 720p one in either orientation.
			selectedResIndex = fileResolutions.size() + 1;
		}
		fileResolutions.addAll(standardResolutions);

		// A clip rate is added once, unless it exactly equals a standard rate or one already
		// collected.
		final List<Float> standardFrameRates = new ArrayList<>(Arrays.asList(25F, 30F, 60F));
		ArrayList<Float> fileFrameRates = new ArrayList<>();
		List<MediaItem> items = listAdapter.getItems();
		for (MediaItem item : items)
		{
			if (TextUtils.isEmpty(item.getFrameRate()))
			{
				continue;
			}
			float frameRate = parseFrameRate(item.getFrameRate());
			if (frameRate <= 0)
			{
				continue;
			}
			boolean toAdd = true;
			for (Float fileRate : fileFrameRates)
			{
				if (fileRate == frameRate)
				{
					toAdd = false;
				}
			}
			for (Float fileRate : standardFrameRates)
			{
				if (frameRate == fileRate)
				{
					toAdd = false;
					break;
				}
			}
			if (toAdd)
				fileFrameRates.add(frameRate);
		}
		// The standard rates join the list and everything is sorted in descending order, so 60
		// always sits above 30 and 25 always below it.
		fileFrameRates.addAll(0, standardFrameRates);

		Collections.sort(fileFrameRates, new Comparator<Float>()
		{
			public int compare(Float f1, Float f2)
			{
				if (f1 < f2)
					return 1;
				if (f1 > f2)
					return -1;
				return 0;
			}
		});
		// Because 60 and 25 are always present, both neighbours of 30 exist. A neighbour within
		// 0.5 of 30 wins: for [60, 30, 29.97, 25], delta1 is 0.03 and index 2 (29.97) is
		// preselected.
		int index = fileFrameRates.indexOf((float) 30);

		float delta1 = Math.abs((float) 30 - (float) fileFrameRates.get(index + 1));
		float delta2 = Math.abs((float) 30 - (float) fileFrameRates.get(index - 1));

		if (delta1 < 0.5F)
		{
			index += 1;
		}
		else if (delta2 < 0.5F)
		{
			index -= 1;
		}
		int selectedFrameRateIndex = index;
		ArrayList<String> frameRates = new ArrayList<>();
		for (Float frameRate : fileFrameRates)
		{
			// Whole rates print without decimals, so 30.0 becomes "30 fps" and 29.97 becomes
			// "29.97 fps"; parseFrameRate later reads these strings back.
			String rateStr = (float) (int) (float) frameRate == frameRate ? (int) (float) frameRate + "" : frameRate + "";
			frameRates.add(rateStr + " fps");
		}
		// Quality options come from a resource array with index 1 preselected, and the chosen
		// index goes unchanged into the quality switches of buildReencodeArguments.
		VideoMergeExportOptions.newInstance(this, fileResolutions, selectedResIndex, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.videoQualityOptions))), 1, frameRates, selectedFrameRateIndex, true, new VideoMergeExportOptions.ExportOptionsListener()
		{
			public void onExportOptionsSelected(ArrayList<String> listOfResolutions, int resolutionSelected, ArrayList<String> listOfQualities, int qualitySelected, ArrayList<String> listOfFrameRates, int frameRateSelected)
			{
				promptSaveLocation(listOfResolutions.get(resolutionSelected), qualitySelected, listOfFrameRates.get(frameRateSelected));
			}
		});
	}

	private void startMergeOrOptions()
	{
		if (allItemsCompatible())
		{
			forceReencode = false;
			// Clears any earlier slow-merge choice before the dialog asks again.
			showMergeOptionsDialog();
		}
		else
		{
			showExportOptions();
		}
	}

	private void showMergeOptionsDialog()
	{
	    LayoutInflater inflater = LayoutInflater.from(this);
	    View mergeOptionsView = inflater.inflate(R.layout.merge_slow_quick_options_dialog, null);
	    LinearLayout toggle = (LinearLayout) mergeOptionsView.findViewById(R.id.toggle);
	    CheckBox checkbox = (CheckBox) mergeOptionsView.findViewById(R.id.checkbox);
	    TextView merge_desc = (TextView) mergeOptionsView.findViewById(R.id.merge_desc);
	    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            // A ticked box means quick merge, so its description is shown.
	            merge_desc.setText(isChecked ? R.string.quick_merge_description : R.string.slow_merge_description);
	        }
	    });
	    toggle.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            checkbox.toggle();
	        }
	    });
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle(R.string.merge_options_title);
	    alert.setView(mergeOptionsView);
	    alert.setPositiveButton(17039370, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // Unticking quick merge forces a re-encode, so showExportOptions then shows
	                // the full options dialog instead of going straight to the save prompt.
	                forceReencode = !checkbox.isChecked();
	                showExportOptions();
	            }
	        });
	    alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    });
	    Dialog d = alert.create();
	    if (!isFinishing()) {
	        d.show();
	    }
	}

}
