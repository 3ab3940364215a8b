/*
 * Plays one local audio file in a small dialog fragment with a play/pause button, a seek bar and
 * an elapsed-time label. show converts a path to a file URI argument, removes any earlier dialog
 * tagged "MusicPlayer" and adds this one. The lifecycle then runs onCreate (resolve path),
 * onCreateView (views, AudioManager), onActivityCreated (time formatter, MediaStore metadata,
 * MediaPlayer) and the first onResume (window size, playback start). Start and pause each
 * coordinate audio focus, the screen-on flag and a 100 ms progress loop; a load or playback
 * failure releases the player and replaces this dialog with an error dialog.
 */
package com.galvolix.musicplayerdialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import app.convert.StringIds;
import app.convert.ViewIds;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvolix.mediapicker.view.activity.PermissionsRequestActivity;
import media.editor.core.util.FileUtils;
import media.editor.core.util.PermissionUtils;

public class PlayerDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener, MediaPlayer.OnCompletionListener {
	/**
	 * argument keys
     */
	private static final String ARG_FILE_URI = "ARG_FILE_URI";

	/**
	 * views
     */
	private FrameLayout 	playButton;
	private TextView 		titleView;
	private TextView 		artistView;
	private AppCompatSeekBar 	seekBar;
	private ImageView 		playIcon;
	private ImageView 		albumArtView;
	private TextView 		timeView;
	/**
	 * The Activity given to newInstance; the error dialog's OK button and the fallback Toast use
	 * it.
	 */
	private Context 		context;
	private AudioManager	audioManager;
	/**
	 * Resolved from the argument URI in onCreate, which throws if the result is empty, so later
	 * code starts with a non-empty path.
	 */
	private String 			filePath;
	/**
	 * Kept so a new error dialog can first dismiss the previous one.
	 */
	private AlertDialog 	errorDialog;
	/**
	 * buffer for time string building
     */
	private StringBuilder 	timeBuilder;
	/**
	 * formatter for time strings
     */
	private Formatter 		formatter;

	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	// -1 while no audio focus request is active
	private int audioFocusState = -1;

	/**
	 * Null until preparePlayer succeeds, and null again after releasePlayer; every method that
	 * touches it checks for null first, apart from progressUpdater.
	 */
	private MediaPlayer 	mediaPlayer;

	private final Handler 	handler = new Handler();
	/**
	 * Lets only the first onResume after onActivityCreated start playback, so returning from
	 * onStop leaves the track paused.
	 */
	private boolean firstResume = true;
	/**
	 * Copies the player position into the seek bar, whose maximum is the duration, so progress is
	 * in milliseconds; it reposts itself every 100 ms until a removeCallbacks call in
	 * pausePlayback or onStartTrackingTouch stops it.
	 */
	private final Runnable progressUpdater = new Runnable() {
		@Override public void run() {
			seekBar.setProgress(mediaPlayer.getCurrentPosition());
			updateTimeText();
			handler.postDelayed(this,100);
		}
	};

	private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		// Regaining focus resumes without forcing; losses pause but keep the focus request
		// registered (releaseFocus false), so a later AUDIOFOCUS_GAIN can resume playback.
		@Override public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					startPlayback(false);
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					pausePlayback(false);
					break;
				default:
					break;
			}
		}
	};

	private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch) {
			// fromTouch is false for progressUpdater's setProgress calls, so only user drags seek
			// the player and the loop never seeks itself.
			if (mediaPlayer != null && fromTouch) {
				mediaPlayer.seekTo(value);
				updateTimeText();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar sb) {
			// Stops the progress loop during a drag so the thumb does not jump back to the playing
			// position under the finger.
			handler.removeCallbacks(progressUpdater);
		}

		@Override
		public void onStopTrackingTouch(SeekBar sb) {
			// Restarts the loop only if audio is playing; after a drag while paused the bar stays
			// where it was dropped.
			if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
				handler.post(progressUpdater);
			}
		}
	};

	private void togglePlayback() {
		if (mediaPlayer == null) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			pausePlayback(true);
		} else {
			startPlayback(true);
		}
	}

	/**
	 * Pauses with focus release before releasing the player; a second call only abandons focus
	 * again, since mediaPlayer is already null.
	 */
	private void releasePlayer() {
		pausePlayback(true);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private static float dpToPx(float dp, Context context){
		// Scales by densityDpi over the 160 dpi baseline; 114 dp on a 480 dpi screen gives 114 * 3
		// = 342 px.
		return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT );
	}

	private Intent createOpenIntent(PackageManager packageManager, String path) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(path);
		intent.setDataAndType(getFileUri(file,getActivity()), "audio/*");
		if(intent.resolveActivity(packageManager) == null)
		{
			intent.setDataAndType(getFileUri(file,getActivity()), "*/*");
		}
		// setFlags replaces all flags, so the read-grant flag has to be added afterwards with
		// addFlags.
		intent.setFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT: Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	private Uri getAlbumArtUri(long albumId) {
		return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
	}

	private static Uri getFileUri(File file, Context context) {
		if (file == null) {
			return null;
		}
		// Below Android N a plain file URI is used; from N on, FileProvider builds a content URI,
		// which needs a provider registered under the app package name plus ".fileprovider",
		// otherwise getUriForFile throws.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file)
		: FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider",
				file);
	}

	private static PlayerDialogFragment newInstance(Activity context, Uri trackUri) {
		// A null Activity is rejected here because its FragmentManager is needed below.
		if (context == null) {
			throw new IllegalArgumentException();
		}

		PlayerDialogFragment fragment = new PlayerDialogFragment();
		fragment.setContext(context);
		Bundle args = new Bundle();
		args.putParcelable(ARG_FILE_URI, trackUri);
		fragment.setArguments(args);
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.MpTheme);
		FragmentManager manager = context.getFragmentManager();
		// Removes a dialog already shown under the same tag, so repeated show calls replace the
		// player instead of stacking them.
		dismissExisting(manager);
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(fragment, "MusicPlayer");
		// Allowing state loss lets show be called after the Activity has saved its state without
		// throwing.
		ft.commitAllowingStateLoss();
		return fragment;
	}

	public static PlayerDialogFragment show(Activity activity, String path) {
		// Wraps the path in a file URI; onCreate turns it back into a path and rejects an empty
		// result.
		return newInstance(activity, path == null ? null : Uri.fromFile(new File(path)));
	}

	/**
	 * formatting and converting millis to time string
     */
	private String formatTime(int aMillis) {
		// Integer division truncates to whole seconds: 3,725,000 ms is 3725 s, giving 1 hour, 2
		// minutes, 5 seconds and "1:02:05", while 65,000 ms gives "01:05".
		int seconds = (aMillis / 1000) % 60;
		int minutes = ((aMillis / 1000) / 60) % 60;
		int hours = (aMillis / 1000) / 3600;
		// The formatter appends to timeBuilder, so without this reset every call would return all
		// earlier times concatenated.
		timeBuilder.setLength(0);
		return hours > 0 ? formatter.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds).toString()
		: formatter.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	}

	private void keepScreenOn() {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private static void dismissExisting(FragmentManager manager) {
		Fragment existingInstance = manager.findFragmentByTag("MusicPlayer");
		if (existingInstance != null) {
			((DialogFragment) existingInstance).dismiss();
			manager.beginTransaction().remove(existingInstance).commit();
		}
	}

	/**
	 * setting context
     */
	private void setContext(Context aContext) {
		context = aContext;
	}

	/**
	 * creating the player for the given path
     */
	private void preparePlayer(String path) {
		// MediaPlayer.create prepares synchronously and returns null on failure, which goes to the
		// else branch.
		mediaPlayer = MediaPlayer.create(getActivity(),
				path == null ? Uri.parse("") : Uri.fromFile(new File(path)));
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setLooping(false);
			// Making the seek bar maximum the duration in milliseconds lets positions go straight
			// into setProgress and seekTo.
			seekBar.setMax(mediaPlayer.getDuration());
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					handlePlaybackError();
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// onCompletion.
					return true;
				}
			});
		} else {
			handlePlaybackError();
		}
	}

	private void pausePlayback(boolean releaseFocus) {
		// Only user pauses, completion, stop and release drop focus; focus-loss callbacks pass
		// false to keep the listener for a later gain.
		if (releaseFocus) {
			audioManager.abandonAudioFocus(audioFocusListener);
			audioFocusState = -1;
		}
		if (mediaPlayer == null) {
			return;
		}
		clearKeepScreenOn();
		mediaPlayer.pause();
		playIcon.setImageResource(DrawableIds.mp_ic_play);
		handler.removeCallbacks(progressUpdater);
	}

	private void clearKeepScreenOn() {
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * updating current time view
     */
	private void updateTimeText() {
		String time = formatTime(seekBar.getProgress());
		timeView.setText(time);
	}

	private void handlePlaybackError() {
		releasePlayer();
		showErrorDialog();
	}

	/**
	 * starts playback once audio focus is held; forceStart starts it even without focus
     */
	private void startPlayback(boolean forceStart) {
		if (mediaPlayer == null) {
			return;
		}
		boolean start = forceStart;
		// The screen-on flag is set before the start decision, so it is set even when focus is
		// denied and nothing starts.
		keepScreenOn();

		if (audioFocusState != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			audioFocusState = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
		// A user tap (forceStart true) plays even if focus is refused; onResume and focus gain
		// play only when the request returned AUDIOFOCUS_REQUEST_GRANTED.
		start |= (audioFocusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		if (start) {
			mediaPlayer.start();
			playIcon.setImageResource(DrawableIds.mp_ic_pause);
			handler.post(progressUpdater);
		}
	}

	private boolean checkStoragePermission() {
		String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
		if (!PermissionsRequestActivity.hasPermissions(getActivity(), permissions)) {
			// Request code 1 is the one onRequestPermissionsResult checks; the query is skipped
			// until the result arrives.
			requestPermissions(permissions, 1);
			return false;
		}
		return true;
	}

	/**
	 * set track information and load that to views
	 */
	private void loadTrackInfo() {
		titleView.setText(FileUtils.getFileName(filePath));
		// Defaults are set first, so without the permission or a MediaStore match the dialog shows
		// the file name and the placeholder.
		albumArtView.setImageResource(DrawableIds.mp_ic_placeholder);
		artistView.setText(null);
		if (checkStoragePermission()) {
			ContentResolver contentResolver = getActivity().getContentResolver();
			Cursor cursor = null;
			try {
				String[] columns = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media.ALBUM_ID};
				cursor = contentResolver.query(MediaStore.Audio.Media.getContentUriForPath(filePath), columns,
						MediaStore.Audio.Media.DATA + "=?", new String[]
								{filePath}, null);
				if (cursor != null && cursor.moveToFirst()) {
					// Indices 1 to 3 follow the columns array order: title, artist, album id.
					String title = cursor.getString(1);
					String artist = cursor.getString(2);
					long albumId = cursor.getLong(3);
					Uri albumArtUri = getAlbumArtUri(albumId);
					DrawableRequestBuilder<Uri> request = Glide.with(getActivity()).load(albumArtUri);
					request.placeholder(DrawableIds.mp_ic_placeholder);
					request.error(DrawableIds.mp_ic_placeholder);
					request.dontAnimate();
					// Disk caching is off, so each open reloads the current cover from MediaStore.
					request.diskCacheStrategy(DiskCacheStrategy.NONE);
					request.into(albumArtView);
					titleView.setText(title);
					// MediaStore's "<unknown>" artist is shown as blank rather than as that text.
					artistView.setText("<unknown>".equals(artist) ? null : artist);
				} else if (TextUtils.isEmpty(filePath)) {
					handlePlaybackError();
					return;
				}
			} catch (Exception ignored) {
				if (TextUtils.isEmpty(filePath)) {
					handlePlaybackError();
					return;
				}
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception ignored1) {
					}
				}
			}
		}
		// After a granted permission the method runs a second time; this guard keeps the first
		// player instead of creating another.
		if (mediaPlayer == null) {
			preparePlayer(filePath);
		}
	}

	/**
	 * display error if something was wrong with track opening
	 */
	private void showErrorDialog() {
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			final Intent intent = createOpenIntent(packageManager, filePath);
			// Its dismiss listener is cleared first, so closing the old dialog does not run
			// dismissAllowingStateLoss on this fragment.
			if (errorDialog != null) {
				errorDialog.setOnDismissListener(null);
				errorDialog.dismiss();
			}
			errorDialog = new AlertDialog.Builder(getActivity(), StyleIds.MpTheme)
					.setMessage(getString(StringIds.mp_error_playing_music_message)).setTitle(null)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (intent != null && context != null) {
								// Checked again on click because the set of installed handlers can
								// change while the dialog is open.
								if (intent.resolveActivity(packageManager) != null) {
									context.startActivity(Intent.createChooser(intent, context.getString(StringIds.mp_open_with)));
								}
							}
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create();

			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Closing the error dialog also dismisses the fragment;
					// dismissAllowingStateLoss does nothing once the fragment is no longer added.
					dismissAllowingStateLoss();
				}
			});

			errorDialog.show();
			// The fragment is dismissed right away, while the error dialog stays up because it
			// belongs to the Activity.
			dismissAllowingStateLoss();
		} catch (Throwable e) {
			// Any failure above, including FileProvider setup errors, falls back to a short Toast,
			// and the fragment is dismissed either way.
			try {
				if (context != null) {
					Toast.makeText(context.getApplicationContext(),
							context.getString(StringIds.mp_error_playing_music_message), Toast.LENGTH_SHORT).show();
				}
			} finally {
				dismissAllowingStateLoss();
			}
		}
	}

	@Override
	public void dismiss() {
		// Skips dismissal when not attached, for example when dismissExisting meets an instance
		// already being removed.
		if (isAdded()) {
			super.dismiss();
		}
	}

	@Override
	public void dismissAllowingStateLoss() {
		if (isAdded()) {
			try {
				super.dismissAllowingStateLoss();
			} catch (Throwable ignore) {
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset whenever the Activity is created, so a recreated dialog auto-starts again on its
		// next first resume.
		firstResume = true;
		timeBuilder = new StringBuilder();
		formatter = new Formatter(timeBuilder, Locale.US);

		loadTrackInfo();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// The player stays at the end of the track; a later tap calls start, which MediaPlayer
		// restarts from the beginning.
		pausePlayback(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		filePath = FileUtils.getPathFromUri(getActivity(),
				(Uri) args.getParcelable(ARG_FILE_URI));
		if (TextUtils.isEmpty(filePath)) {
			throw new IllegalArgumentException("file uri should not be null");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.mp_player_dialog, container, false);
		albumArtView = (ImageView) rootView.findViewById(ViewIds.album_art);
		titleView = (TextView) rootView.findViewById(ViewIds.title);
		artistView = (TextView) rootView.findViewById(ViewIds.artist);
		playButton = (FrameLayout) rootView.findViewById(ViewIds.play);
		playIcon = (ImageView) rootView.findViewById(ViewIds.play_icon);
		seekBar = (AppCompatSeekBar) rootView.findViewById(ViewIds.seek_bar);
		timeView = (TextView) rootView.findViewById(ViewIds.time_progress);
		// pausePlayback and startPlayback use this manager, so they depend on onCreateView having
		// already run.
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayback();
			}
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player and abandons focus when the fragment is destroyed.
		releasePlayer();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				if (PermissionUtils.allGranted(grantResults)) {
					loadTrackInfo();
				} else {
					dismissAllowingStateLoss();
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams params = window.getAttributes();
				// The dialog is a full-width strip 114 dp tall; see dpToPx for the pixel
				// conversion.
				int height = (int) dpToPx(114, getActivity());

				if (params == null) {
					params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
				} else {
					params.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params.height = height;
				}
				window.setAttributes(params);
			}
		}
		// Auto-start uses forceStart false, so it plays only if audio focus is granted.
		if (firstResume) {
			startPlayback(false);
			firstResume = false;
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pausing with focus release on stop, together with firstResume now false, leaves playback
		// paused when the user returns.
		pausePlayback(true);
	}
}
