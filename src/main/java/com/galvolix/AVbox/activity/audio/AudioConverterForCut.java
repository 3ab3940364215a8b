/*
 * Turns the audio file named by the "path" intent extra into a 44.1 kHz, 128 kbps stereo mp3 in an
 * app-private directory and shows the progress in this activity. onCreate binds the views, sets a
 * default cancelled result and calls initFromIntent, which builds the output path and starts
 * conversionTask on its own thread. Output lines from the command flow through progressListener
 * into parseOutputLine and then updateProgress on the UI thread. The exit callback calls
 * onConversionFinished on the UI thread unless the cancelled flag is set. The finished and
 * cancelled flags decide whether finish() keeps or deletes the output file.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.editor.core.util.FileUtils;
import app.media.core.ffmpeg.CommandChain;
import app.media.core.ffmpeg.ShellObserver;
import media.editor.core.util.ThumbnailLoader;

public class AudioConverterForCut extends AppCompatActivity {

	Button mBtnCancel;
	Button mBtnClose;
	ProgressBar mProgress;
	TextView mDialogTitle;
	TextView mTxtProgress;
	TextView mProcessStatus;
	LinearLayout mProgressContainer;

	private String sourcePath;
	private String outputPath;

	/**
	 * A value of -1 means the total length is not yet known, and parseOutputLine ignores progress
	 * lines until a "duration:" line sets it.
	 */
	private long durationMillis = -1;
	/**
	 * Set by onProcessStart so that the cancel button and onDestroy can destroy the running
	 * process.
	 */
	private Process ffmpegProcess;
	private boolean finished;
	private boolean cancelled;
	private Thread converterThread;
	private ShellObserver progressListener = new ShellObserver() {
		@Override
		public void onOutput(String output) {
			parseOutputLine(output);
		}

		@Override
		public void onProcessStart(Process process) {
			ffmpegProcess = process;
		}

		@Override
		public void onExit(final int exitCode) {
			// A process destroyed by cancel still exits, and this check stops that exit from
			// reporting a result.
			if (cancelled) {
				return;
			}
			finished = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any non-zero exit code counts as a failure.
					onConversionFinished(exitCode != 0);
				}
			});
		}
	};

	Runnable conversionTask = new Runnable() {
		@Override
		public void run() {
			finished = false;
			CommandChain.Builder builder = new CommandChain.Builder();
			builder.addArgument("-y");
			// The arguments overwrite any existing output (-y), drop video (-vn) and resample to
			// 44100 Hz, 128k, 2 channels.
			builder.addOption("-i", sourcePath);
			builder.addArgument("-vn");
			builder.addOption("-ar", "44100");
			builder.addOption("-b:a", "128k");
			builder.addOption("-ac", "2");
			builder.addOption("-strict", "experimental");
			builder.addPath(outputPath);
			// Callbacks come back through progressListener, which is why the UI work in them is
			// posted with runOnUiThread.
			ThumbnailLoader.runCommand(AudioConverterForCut.this, builder.build(), progressListener);
		}
	};

	private String buildOutputPath() {
		File cacheDir = getDir("cuttertmp", Context.MODE_PRIVATE);
		// The directory is wiped first, so only the current output is kept, and it is created
		// again if the delete removed it.
		FileUtils.delete(cacheDir.getAbsolutePath());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File outFile = new File(cacheDir, FileUtils.getDisplayName(sourcePath) + ".mp3");
		FileUtils.delete(outFile.getAbsolutePath());
		return outFile.getAbsolutePath();
	}

	private void onConversionFinished(boolean failed) {
		if (!failed) {
			Intent result = new Intent();
			result.putExtra("galvolix.AVbox.intent.extra.TMP", outputPath);
			// onCreate sets RESULT_CANCELED first, so every other exit reports cancel.
			setResult(RESULT_OK, result);
			finish();
			return;
		}

		// On failure the activity stays open and shows the status text and the Close button in
		// place of Cancel.
		mProcessStatus.setVisibility(View.VISIBLE);
		mProgressContainer.setVisibility(View.GONE);
		mDialogTitle.setVisibility(View.GONE);
		mBtnCancel.setVisibility(View.INVISIBLE);
		mBtnClose.setVisibility(View.VISIBLE);
	}

	private void startConversion() {
		this.converterThread = new Thread(this.conversionTask);
		this.converterThread.start();
	}

	private void resetProgressUi() {
		mTxtProgress.setText(String.format(Locale.US, "%d%%", 0));
		mProgress.setProgress(0);
		mProcessStatus.setVisibility(View.GONE);
		mProgressContainer.setVisibility(View.VISIBLE);
		mBtnCancel.setVisibility(View.VISIBLE);
		mBtnClose.setVisibility(View.INVISIBLE);
	}

	private void initFromIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		sourcePath = intent.getStringExtra("path");
		if (TextUtils.isEmpty(sourcePath)) {
			finish();
			return;
		}
		// outputPath must be set before the thread starts, because conversionTask reads it.
		this.outputPath = buildOutputPath();
		startConversion();
	}

	// Reads the total duration and the current "time=" position from ffmpeg output to report progress.
	private void parseOutputLine(String output) {
		// Locking serializes the reads and writes of durationMillis when output lines arrive.
		synchronized (this) {
			if (output != null) {
				output = output.toLowerCase().trim();
				// Only the first usable duration counts. For example, "duration: 00:01:30.50,
				// start..." yields "00:01:30.50", which gives 90500 ms.
				if (durationMillis == -1 && output.contains("duration:")) {
					String durationStr = extractDuration(output);
					try {
						double parsed = parseTimeToMillis(durationStr);
						durationMillis = (long) parsed;
					} catch (Exception e) {
						durationMillis = -1;
					}
				}
				if (durationMillis == -1) {
					return;
				}
				// Only status lines that begin with "frame=" or "size=" are read for a "time="
				// value.
				if (!output.startsWith("frame=") && !output.startsWith("size=")) {
					return;
				}
				double percent = durationMillis;
				Matcher m = Pattern.compile("(?<=time=)[ ]*[\\d:.]*").matcher(output);
				if (!m.find()) {
					return;
				}
				// For example, "time=00:00:45.25" gives 45250 ms, and 45250 / 90500 * 100 = 50%.
				double current = parseTimeToMillis(m.group().trim());
				if (current < 0) {
					return;
				}
				double progress = (current / percent) * 100.0;
				// Output can run slightly past the stated length, so the value is capped at 100.
				if (progress > 100) {
					progress = 100;
				}
				if (progress < 0) {
					return;
				}
				if (progress < 0) {
					return;
				}
				updateProgress((int) progress);
			}
		}
	}

	// Converts an "hh:mm:ss.xx" time to milliseconds, or -1 if it cannot be parsed.
	private double parseTimeToMillis(String time) {
		// A null input is treated as empty. Fewer than three colon-separated parts gives -1, and
		// any parts after the third are ignored.
		String[] parts = (time == null ? "" : time).split(":");
		if (parts.length < 3) {
			return -1;
		}
		try {

			double hours = Double.parseDouble(parts[0]) * 60 * 60;
			double minutes = Double.parseDouble(parts[1]) * 60;
			double parsed = Double.parseDouble(parts[2]);
			return (hours + minutes + parsed) * 1000;

		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private String extractDuration(String input) {
		if (input == null) {
			return "";
		}
		input = input.toLowerCase().trim();
		// Captures the digits, colons and dots after "duration:". An empty string is returned if
		// none are found.
		Matcher m = Pattern.compile("(?<=duration:)[ ]*[\\d:.]*", Pattern.MULTILINE).matcher(input);
		if (m.find()) {
			String group = m.group(0);
			return group.replace("duration:", "").trim();
		}
		return "";
	}

	private void updateProgress(final int percent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (percent != -1) {
					mProgress.setProgress(percent);
					mTxtProgress.setText(String.format(Locale.US, "%d%%", percent));
				}
			}
		});
	}

	@Override
	public void finish() {
		// Unless the conversion succeeded, the partial or unused output file is removed.
		if (!this.finished) {
			FileUtils.delete(this.outputPath);
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		if (!this.finished) {
			// Back during a conversion acts as Cancel, so the activity ends with RESULT_CANCELED
			// and the output is deleted.
			mBtnCancel.callOnClick();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cutter_audio_converter);
		// This fills the view fields and must run before resetProgressUi, which uses them.
		ButterKnife.bind(this);
		setFinishOnTouchOutside(false);
		resetProgressUi();
		setResult(RESULT_CANCELED);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finished) {
					return;
				}
				// The flag is set before the process is destroyed so that onExit sees it.
				cancelled = true;
				if (converterThread != null) {
					converterThread.interrupt();
				}
				if (ffmpegProcess != null) {
					ffmpegProcess.destroy();
				}
				AudioConverterForCut.this.finish();
			}
		});
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AudioConverterForCut.this.finish();
			}
		});
		// This runs last, after the listeners and the default result are in place, because a
		// missing path makes it finish at once.
		initFromIntent();
	}

	@Override
	protected void onDestroy() {
		if (!finished) {
			// Stops a run that is still active, so no result is reported.
			cancelled = true;
			if (converterThread != null) {
				converterThread.interrupt();
			}
			if (ffmpegProcess != null) {
				ffmpegProcess.destroy();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
