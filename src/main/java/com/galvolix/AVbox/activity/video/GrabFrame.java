/*
 * Loads a video from the launch intent's data URI, plays it, and grabs frames from it. A spinner
 * sets the maximum number of frames, and a time range comes back from a trim screen. onCreate
 * binds the views, opens preferences and wires listeners before handleIntent reads the file info
 * asynchronously and loadVideo starts playback behind a progress dialog. The first onPrepared
 * seeks and shows a guide, whose OK or stored opt-out performs the trim click. That click opens
 * VidTrimmer for result 11000, and onActivityResult turns the result into the grabber's time
 * range. Thumbnail taps open GalleryActivity over all grabbed frames, long taps save one, and
 * resumePosition carries the seek target across prepare, pause, resume and trim.
 */
package com.galvolix.AVbox.activity.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.activity.ConvertLauncherActivity;
import com.galvolix.AVbox.view.VideoFramesGrabber;
import com.galvolix.envideoview.EnVideoView;
import com.galvolix.videotrimmer.VidTrimmer;

import java.io.File;

import media.editor.core.util.FileUtils;
import media.editor.core.util.ThumbnailLoader;
import app.model.MediaInfo;
import app.storage.StoragePaths;
import app.util.AppUtils;

public class GrabFrame extends ConvertLauncherActivity {

   /**
    * Parallel to frameCountLabels: spinner position i shows label i and sets value i, e.g.
    * position 3 shows "30" and sets 30.
    */
   private static final Integer[] frameCountValues = new Integer[]{0, 10, 15, 30, 60, 100, 120, 160, 200};
   /**
    * Slot 0 is filled with a localized label in setupListeners; the array is static, so that label
    * is shared across instances.
    */
   private static final String[] frameCountLabels = new String[]{"", "10", "15", "30", "60", "100", "120", "160", "200"};

   EnVideoView mEnVideoView;

   VideoFramesGrabber mFramesGrabber;

   AppCompatSpinner mFramesCountSpinner;

   private ProgressDialog progressDialog;
   private MediaInfo mediaInfo;
   /**
    * Seek target used by onPrepared and onResume; onPause and onActivityResult never let it fall
    * below 200.
    */
   private int resumePosition;
   /**
    * Makes the automatic trim click happen at most once per instance, whether it comes from the
    * guide's OK or from the stored opt-out.
    */
   private boolean trimClicked = false;
   /**
    * Once a range has been given to the grabber, a later cancelled trim no longer resets it to the
    * default.
    */
   private boolean trimApplied;
   /**
    * Keeps the guide from reappearing if the video is prepared again.
    */
   private boolean guideShown = false;

   private SharedPreferences prefs;

   /**
    * With justShow true (menu) the guide is cancelable, hides the opt-out row, and OK does
    * nothing. With justShow false it either skips straight to the trim click when the user opted
    * out, or shows a non-cancelable guide whose OK saves the choice and then clicks trim.
    */
   private void showGuideAlert(final boolean justShow) {
      boolean showAgain = prefs.getBoolean("SHOW_GUIDE_ALERT_AGAIN_KEY", true);
      if (!justShow && !showAgain) {
         if (!trimClicked) {
            mEnVideoView.performTrimClick();
            trimClicked = true;
         }
      } else {
         View content = LayoutInflater.from(GrabFrame.this).inflate(R.layout.grab_frame_guide_alert, null);

         final CheckBox chkDontShowAgain = content.findViewById(R.id.chk_dont_show_again);
         // Starts unchecked, so pressing OK without ticking keeps the guide enabled for next time.
         chkDontShowAgain.setChecked(false);

         // The whole row toggles the checkbox, not just the box.
         content.findViewById(R.id.dont_show_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               chkDontShowAgain.toggle();
            }
         });

         if (justShow) {
            content.findViewById(R.id.dont_show_again).setVisibility(View.GONE);
         }
         androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
         alertDialogBuilder.setView(content);
         alertDialogBuilder.setTitle(R.string.grab_frame_guid_alert_title);
         alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               if (justShow) {
                  return;
               }

               // Stores the inverse of the box, so ticking "don't show again" writes false; commit
               // writes synchronously before the trim screen opens.
               prefs.edit()
                     .putBoolean("SHOW_GUIDE_ALERT_AGAIN_KEY", !chkDontShowAgain.isChecked())
                     .commit();

               if (!trimClicked) {
                  mEnVideoView.performTrimClick();
                  trimClicked = true;
               }
            }
         });

         // In automatic mode the dialog cannot be dismissed by back or an outside tap, so OK is
         // the only way out and always leads to trim.
         alertDialogBuilder.setCancelable(justShow);

         AlertDialog alertDialog = alertDialogBuilder.create();
         // Showing a dialog on a finishing activity would fail to attach to its window, so it is
         // skipped.
         if (!isFinishing()) {
            alertDialog.show();
         }
      }
   }

   private void pauseVideo() {
      mEnVideoView.pause();
   }

   /**
    * Runs from the file-info callback after mediaInfo has been set.
    */
   private void loadVideo() {
      setToolbarTitle(mediaInfo.getTitle());

      mFramesGrabber.setVideoPath(mediaInfo.getPath());

      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setMessage(getString(R.string.progress_dialog_preparing_video));
      progressDialog.setIndeterminate(true);
      progressDialog.setCancelable(false);

      String mediaPath = mediaInfo != null ? mediaInfo.getPath() : null;
      if (mediaPath == null) {
         progressDialog.dismiss();
         finish();
         return;
      }

      mEnVideoView.initTrimRange((int) mediaInfo.getDuration(), 0, 5000);

      // The dialog stays up until onPrepared or onError dismisses it; it cannot be cancelled by
      // the user.
      if (!isFinishing()) {
         progressDialog.show();
      }
      mEnVideoView.setVideoPath(mediaPath);
   }

   /**
    * Both OK and any other dismissal finish the activity, so every path out of this dialog closes
    * the screen.
    */
   private void showErrorDialog(String message) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.error);
      builder.setMessage(message);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int id) {
            finish();
         }
      });
      builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialog) {
            finish();
         }
      });
      builder.setCancelable(true);
      Dialog dialog = builder.create();
      if (!isFinishing()) {
         dialog.show();
      }
   }

   /**
    * A null intent finishes at once with a toast. Otherwise the data URI is turned into a path and
    * its info is read asynchronously. A file without video, or a failed read, ends in
    * showErrorDialog.
    */
   private void handleIntent(Intent intent) {
      if (intent == null) {
         Toast.makeText(getApplicationContext(), R.string.invalid_video_path, Toast.LENGTH_SHORT).show();
         finish();
         return;
      }

      String filePath = FileUtils.getPathFromUri(this, intent.getData());

      ThumbnailLoader.getFileInfoAsync(this, new ThumbnailLoader.ThumbnailCallback() {
         @Override
         public void onSuccess(app.media.core.ffmpeg.MediaInfo... infos) {
            // Only one path is requested, so only the first result is examined.
            app.media.core.ffmpeg.MediaInfo fileInfo = infos[0];
            if (fileInfo != null && fileInfo.hasVideo()) {
               GrabFrame.this.mediaInfo = MediaInfo.create(GrabFrame.this, fileInfo);
               loadVideo();
            } else {
               showErrorDialog(getResources().getQuantityString(R.plurals.read_file_error, 1));
            }
         }

         @Override
         public void onError() {
            showErrorDialog(getResources().getQuantityString(R.plurals.read_file_error, 1));
         }
      }, filePath);
   }

   /**
    * Copies the frame into StoragePaths.GRAB_IMAGE_DIR under a millisecond-stamped name, reports
    * the outcome in a toast, and scans only a file that was copied.
    */
   private void saveFrame(String path) {
      File destinationPhotoFile = new File(StoragePaths.GRAB_IMAGE_DIR, "frame_" + System.currentTimeMillis() + ".jpg");

      boolean copied = FileUtils.copyFile(this, path, destinationPhotoFile.getAbsolutePath());
      AppUtils.showToast(getApplicationContext(), copied ? R.string.grab_frame_saved_successfull : R.string.grab_frame_saved_fail);
      if (copied) {
         FileUtils.scanFile(this, destinationPhotoFile.getAbsolutePath());
      }
   }

   /**
    * Called from onCreate before handleIntent, so the prepared, error and trim listeners are
    * attached before any video path is set.
    */
   private void setupListeners() {
      frameCountLabels[0] = getString(R.string.grab_frame_no_limit);
      ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.white_spinner_dropdown_item, android.R.id.text1, frameCountLabels);
      spinnerArrayAdapter.setDropDownViewResource(R.layout.black_spinner_item);

      mFramesCountSpinner.setAdapter(spinnerArrayAdapter);
      mFramesCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 sends 0 paired with the no-limit label; other positions send their listed
            // count.
            mFramesGrabber.setMaxNumFrames(frameCountValues[i]);
         }

         @Override
         public void onNothingSelected(AdapterView<?> adapterView) {
         }
      });
      mFramesCountSpinner.setSelection(0);

      mFramesGrabber.setOnThumbClickListener(new VideoFramesGrabber.ThumbClickListener() {
         @Override
         public void onThumbClick(int position, File thumbFile) {
            String[] framePaths = mFramesGrabber.getFrames();
            // The gallery receives every grabbed frame and opens at the tapped position.
            Intent intent = GalleryActivity.createIntent(GrabFrame.this, framePaths, position);
            startActivity(intent);
         }

         @Override
         public void onThumbLongClick(int position, File thumbFile) {
            saveFrame(thumbFile.getAbsolutePath());
         }
      });

      mEnVideoView.addOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public void onPrepared(MediaPlayer mp) {
            if (progressDialog != null) {
               progressDialog.dismiss();
            }

            // Videos of total duration 200 or less start at 0, longer ones at 200, e.g. 150 gives
            // 0 and 10000 gives 200.
            resumePosition = mEnVideoView.getTotalDuration() <= 200 ? 0 : 200;
            mEnVideoView.seekTo(resumePosition);

            if (!guideShown) {
               showGuideAlert(false);
               guideShown = true;
            }
         }
      });

      mEnVideoView.addOnErrorListener(new MediaPlayer.OnErrorListener() {
         @Override
         public boolean onError(MediaPlayer mp, int i, int i2) {
            if (progressDialog != null) {
               progressDialog.dismiss();
            }
            // Returning true tells MediaPlayer the error is handled, so no completion callback
            // follows.
            return true;
         }
      });

      mEnVideoView.setOnTrimClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            pauseVideo();
            // Passes the current start and end positions, so the trimmer opens on the existing
            // selection.
            Intent intent = VidTrimmer.createIntent(GrabFrame.this, mediaInfo.getPath(), mEnVideoView.getTotalDuration(), 1000, 5000,
                  mEnVideoView.getStartPosition(), mEnVideoView.getEndPosition(), getString(R.string.trim_view_video_btn_txt), mediaInfo.getTitle());
            // Request code 11000 is the one onActivityResult matches.
            startActivityForResult(intent, 11000);
         }
      });
   }

   @Override
   public boolean buildOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.grab_frame_menu, menu);
      return true;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == 11000) {
         if (resultCode == RESULT_OK && data != null) {

            int trimStart = data.getIntExtra("EXTRA_TRIM_START_POSITION", -1);
            int trimTime = data.getIntExtra("EXTRA_TRIM_TIME", -1);

            // Missing extras default to -1 and fail this test, as does a trim shorter than 1000.
            // An OK result that fails it changes nothing, since it does not reach the else branch
            // either.
            if (trimStart >= 0 && trimTime >= 1000) {
               // Same floor as in onPause: e.g. a trim start of 100 resumes at 200.
               resumePosition = trimStart >= 200 ? trimStart : 200;

               mEnVideoView.restoreTrimRange(trimStart, trimStart + trimTime);

               // grab frames starting a little before the trimmed start
               int startTime = trimStart - 500;
               // The range keeps the trim length but starts up to 500 earlier, clamped at 0. For
               // example, start 300 with length 2000 gives 0 to 2000, and start 4000 gives 3500 to
               // 5500.
               startTime = startTime >= 0 ? startTime : 0;

               mFramesGrabber.setTimeRange(startTime, startTime + trimTime);
               trimApplied = true;
            }
         } else if (!trimApplied) {
            mFramesGrabber.setTimeRange(0, 5000);
            trimApplied = true;
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_grab_frame);
      setTitle(R.string.grab_frame_title);
      ButterKnife.bind(this);

      // One private preferences file named after the package holds the guide opt-out.
      prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

      setupListeners();
      handleIntent(getIntent());
   }

   /**
    * Stops playback and releases the grabber, and dismisses the progress dialog so it does not
    * outlive the window.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      pauseVideo();
      mEnVideoView.stopPlayback();
      mFramesGrabber.release();

      if (progressDialog != null) {
         progressDialog.dismiss();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      if (id == R.id.show_guide) {
         showGuideAlert(true);

         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause() {
      super.onPause();

      pauseVideo();

      // Remembers where playback paused for onResume, with a floor of 200: e.g. pausing at 50
      // resumes at 200.
      resumePosition = mEnVideoView.getCurrentPosition();
      resumePosition = resumePosition >= 200 ? resumePosition : 200;
   }

   @Override
   protected void onResume() {
      super.onResume();

      mEnVideoView.seekTo(resumePosition);
   }

}
