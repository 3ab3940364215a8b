/*
 * Lets the user pick a sub-range of a video file named in the intent extras, preview it in a
 * VideoView and return the chosen start and length to the caller. onCreate wires the views and
 * listeners, disables the controls and calls readArguments, which calls loadVideo to set the video
 * URI. The prepared or error callback then runs onVideoPrepared once: it bounds the minimum and
 * maximum lengths, lets computeRange pick the start and end, and enables the controls. Range-bar
 * drags and the four 300 ms step buttons go through updateRange, and playback is tracked by
 * progressRunnable polling on the handler. startPosition, endPosition, the duration limits and
 * videoView are shared by all of these, and a null videoView marks a video that cannot be played
 * but whose range can still be chosen and returned.
 */
package com.galvolix.videotrimmer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galvolix.videotrimmer.class_.ScreenScaler;
import com.galvolix.videotrimmer.view.RangeSeekBar;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class VidTrimmerOld extends ToolbarActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // Views
    FrameLayout videoViewContainer;
    /**
     * Set to null by the error listener, and every later use checks for null before touching the
     * player.
     */
    VideoView videoView;
    LinearLayout cutButton;
    RangeSeekBar<Integer> rangeSeekBar;
    SeekBar playSeekBar;
    TextView startTimeText;
    TextView endTimeText;
    ImageView playIcon;
    ImageView thumbView;
    FrameLayout minLeftSeeking;
    FrameLayout minRightSeeking;
    FrameLayout maxLeftSeeking;
    FrameLayout maxRightSeeking;

    private String videoPath;
    /**
     * Total length in milliseconds, taken from ARG_VIDEO_TOTAL_DURATION or, when that extra is not
     * positive, from the player.
     */
    private int duration;
    private boolean initialized = false;
    private Bundle arguments;
    private Handler handler; // for progress updates
    /**
     * Position in milliseconds to seek to on resume; onResume raises anything below 200 to 200.
     */
    private int savedPosition;
    /**
     * Selection bounds in milliseconds on the whole video's timeline, while playSeekBar's progress
     * is relative to startPosition.
     */
    private int startPosition;
    private int endPosition;
    /**
     * Set by the first onPrepared so that later prepared callbacks return early.
     */
    private boolean prepared;
    private int minDuration;
    private int maxDuration;

@Override
protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_vt_video_trimmer_old);
        videoViewContainer = (FrameLayout) findViewById(ViewIds.video_view_container);
        videoView = (VideoView) findViewById(ViewIds.surface_view);
        cutButton = (LinearLayout) findViewById(ViewIds.btn_cut);
        rangeSeekBar =   (RangeSeekBar<Integer>) findViewById(ViewIds.range_seek_bar);
        playSeekBar = (SeekBar) findViewById(ViewIds.seek_bar_play);
        SeekBar deactiveRegion = (SeekBar) findViewById(ViewIds.deactive_region);
        startTimeText = (TextView) findViewById(ViewIds.start_cut);
        TextView cutDuration = (TextView) findViewById(ViewIds.cut_duration);
        endTimeText = (TextView) findViewById(ViewIds.end_cut);
        playIcon = (ImageView) findViewById(ViewIds.play_icon);
        thumbView = (ImageView) findViewById(ViewIds.thumb);
        minLeftSeeking = (FrameLayout) findViewById(ViewIds.vtrim_min_left_seeking);
        minRightSeeking = (FrameLayout) findViewById(ViewIds.vtrim_min_right_seeking);
        maxLeftSeeking = (FrameLayout) findViewById(ViewIds.vtrim_max_left_seeking);
        maxRightSeeking = (FrameLayout) findViewById(ViewIds.vtrim_max_right_seeking);
        ScreenScaler.init(this);
        ScreenScaler.scaleView(findViewById(ViewIds.content));
        // Initial seek target, used by onVideoPrepared when the chosen start is 200 ms or less.
        savedPosition = 200;
        videoView.setMediaController(null);
        // Cancelled is the default result, so finishing without pressing cut reports no trim.
        setResult(RESULT_CANCELED);
        // Makes onRangeChanged fire during the drag, so the labels and the preview frame follow
        // the thumb.
        rangeSeekBar.setNotifyWhileDragging(true);
        cutButton.setOnClickListener(this);
        videoViewContainer.setOnClickListener(this);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        playSeekBar.setOnSeekBarChangeListener(this);
        minLeftSeeking.setOnClickListener(seekingClickListener);
        minRightSeeking.setOnClickListener(seekingClickListener);
        maxLeftSeeking.setOnClickListener(seekingClickListener);
        maxRightSeeking.setOnClickListener(seekingClickListener);
        handler = new Handler();

        // Nothing is loaded yet, so both positions are still 0 and both labels read 00:00.
        updateTimeLabels();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
@Override
public void onPrepared(MediaPlayer mp){
// ignore repeated callbacks
        if (prepared&&videoView!=null)
        return;

        prepared=true;
        videoViewContainer.setVisibility(View.VISIBLE);
        onVideoPrepared();
        }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener(){
@Override
public boolean onError(MediaPlayer mp,int what,int extra){
        // Nulling the player marks the video as unplayable; onVideoPrepared then relies only on
        // the duration extra and finishes when that is not positive. Returning true reports the
        // error as handled.
        videoView=null;
        pauseVideo();
        playIcon.setVisibility(View.GONE);
        videoViewContainer.setOnClickListener(null);
        onVideoPrepared(); // recalculate ranges
        return true;
        }
        });

/*
** Disable views while loading video
*/

        rangeSeekBar.setEnabled(false);
        playSeekBar.setEnabled(false);
        minLeftSeeking.setEnabled(false);
        minRightSeeking.setEnabled(false);
        maxLeftSeeking.setEnabled(false);
        maxRightSeeking.setEnabled(false);
        videoViewContainer.setEnabled(false);
        cutButton.setEnabled(false);


        // Read Arguments
        readArguments();
        }

@Override
protected void onDestroy(){
        super.onDestroy();
        // pauseVideo also removes progressRunnable from the handler, so polling stops with the
        // activity.
        pauseVideo();
        }

@Override
protected void onPause(){
        super.onPause();
        if (videoView!=null)
        savedPosition=videoView.getCurrentPosition();

        pauseVideo();
        }

@Override
protected void onResume(){
        super.onResume();
        if (savedPosition<200)
        savedPosition=200;

        if (videoView!=null)
        videoView.seekTo(savedPosition);
        }

private void pauseVideo(){
        if (videoView!=null) {
            videoView.pause();
            playIcon.setVisibility(View.VISIBLE);
            }else{
            playIcon.setVisibility(View.GONE);
            }

        // Remove update callback
        handler.removeCallbacks(progressRunnable);
        }

private void readArguments(){
        arguments=getIntent().getExtras();

        // The assignment inside the condition stores videoPath, so a missing bundle, a missing key
        // or a null value all lead to the toast and finish.
        if (arguments==null||!arguments.containsKey("ARG_VIDEO_PATH")||(videoPath=arguments.getString("ARG_VIDEO_PATH"))==null){
            Toast.makeText(getApplicationContext(),StringIds.vtrim_invalid_data,Toast.LENGTH_SHORT).show();
            finish();
            return;
            }

        // Set Toolbar Title if exists
        String toolbarTitle=arguments.getString("ARG_TRIM_TITLE");
        if (!TextUtils.isEmpty(toolbarTitle))
        setToolbarTitle(toolbarTitle);

        // Set button's text if exists
        String buttonText=arguments.getString("ARG_BTN_TRIM_TEXT");
        if (!TextUtils.isEmpty(buttonText))
        ((TextView)findViewById(ViewIds.vtrim_convert_textView)).setText(buttonText);

        loadVideo();
        }

private void loadVideo(){
/*
** Hide thumb image view and enable seek bars, then load video
*/
        thumbView.setVisibility(View.INVISIBLE);
        rangeSeekBar.setShowLabelsAbove(true);
        rangeSeekBar.setEnabled(true);
        playSeekBar.setEnabled(true);

        // Preparing runs asynchronously, and the result comes back through onPrepared or onError.
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        }

/**
 * Runs at most once, because of the initialized flag, whether it is reached from a successful
 * prepare or from an error.
 */
private void onVideoPrepared(){

        if (initialized)
        return;

        initialized=true;

        // getInt returns 0 for a missing key, which triggers the fallback to the player's
        // duration.
        duration=arguments.getInt("ARG_VIDEO_TOTAL_DURATION");
        if (duration<=0&&videoView!=null)
        duration=videoView.getDuration();

        if (videoView==null&&duration<=0){
            finish();
            return;
            }

        minDuration=arguments.getInt("ARG_VIDEO_MIN_DURATION");
        maxDuration=arguments.getInt("ARG_VIDEO_MAX_DURATION");
        // Example: with duration 60000, a missing max gives 0, which is below 1000, so maxDuration
        // becomes 60000; a min of 70000 exceeds it and becomes 1000.
        if (maxDuration<1000||maxDuration>duration)
        maxDuration=duration;
        if (minDuration<0||minDuration>maxDuration)
        minDuration=1000;
        computeRange(); // find best start and end positions
        rangeSeekBar.setRangeValues(0,duration);
        rangeSeekBar.setSelectedMinValue(startPosition);
        rangeSeekBar.setSelectedMaxValue(endPosition);
        // The play bar covers only the selection, so its progress 0 means startPosition.
        playSeekBar.setMax(endPosition-startPosition);
        playSeekBar.setProgress(0);

        updateTimeLabels();

/*
** Enable views when video is loaded
*/

        rangeSeekBar.setEnabled(true);
        playSeekBar.setEnabled(true);
        minLeftSeeking.setEnabled(true);
        minRightSeeking.setEnabled(true);
        maxLeftSeeking.setEnabled(true);
        maxRightSeeking.setEnabled(true);
        videoViewContainer.setEnabled(true);
        cutButton.setEnabled(true);

        // A start past 200 ms is shown and kept for resume; otherwise the player seeks to
        // savedPosition and savedPosition returns to 200.
        if (videoView!=null&&startPosition>200){
            videoView.seekTo(startPosition);
            savedPosition=startPosition;
            }else if (videoView!=null){
            videoView.seekTo(savedPosition);
            savedPosition=200;
            }
        }

private void playVideo(){
        if (videoView==null){ // disabled
            pauseVideo();
            return;
            }

        // hide the thumb preview
        thumbView.setVisibility(View.INVISIBLE);

        // A position at or beyond either edge restarts from startPosition, so play always stays
        // inside the selection.
        if (videoView.getCurrentPosition()>=endPosition||videoView.getCurrentPosition()<=startPosition){
            playSeekBar.setProgress(0);
            videoView.seekTo(startPosition);
            }
        playIcon.setVisibility(View.INVISIBLE);
        videoView.start();
        startProgressUpdates();
        }

private void cutVideo(){
        pauseVideo();

        // A selection covering the whole video is replaced by 0 through maxDuration.
        if (startPosition<=0&&endPosition>=duration){ // whole video selected
            startPosition=0;
            endPosition=maxDuration;
            }

        // enforce minimum duration
        if (endPosition-startPosition<minDuration){
            if (duration-endPosition>minDuration-(endPosition-startPosition))
            endPosition+=minDuration-(endPosition-startPosition);
            else if (startPosition>minDuration-(endPosition-startPosition))
            startPosition-=minDuration-(endPosition-startPosition);
            }
        returnResult();
        }

@Override
public void onClick(View view){
        switch(view.getId()){
case ViewIds.video_view_container:
        // An unplayable video only shows a toast, with no play or pause.
        if (videoView==null){
        Toast.makeText(getApplicationContext(),StringIds.vtrim_cannot_play_video,Toast.LENGTH_SHORT).show();
        break;
        }

        if (videoView.isPlaying())
        pauseVideo();
        else
        playVideo();
            break;
case ViewIds.btn_cut:
        cutVideo();
        break;
        }
        }

private void returnResult(){
        Intent data = new Intent();
        // The end is not sent; the caller gets the start and the length, both in milliseconds.
        data.putExtra("EXTRA_TRIM_URI", Uri.parse(videoPath));
        data.putExtra("EXTRA_TRIM_START_POSITION", startPosition);
        data.putExtra("EXTRA_TRIM_TIME", endPosition-startPosition);
        setResult(RESULT_OK, data);
        finish();
        }

private RangeSeekBar.OnRangeSeekBarChangeListener<Integer> rangeChangeListener
        =new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>(){
@Override
public void onRangeChanged(RangeSeekBar<Integer> bar,RangeSeekBar.Thumb thumb,Integer min,Integer max){
        // Called repeatedly during a drag because notify-while-dragging is on.
        updateRange(thumb);
        }

@Override
public void onStartTracking(RangeSeekBar<Integer> bar,RangeSeekBar.Thumb thumb,Integer min,Integer max){
        // Playback stops while a thumb moves, and the play icon is hidden for the duration of the
        // drag.
        pauseVideo(); // stop playing
        if (videoView!=null)
        playIcon.setVisibility(View.INVISIBLE); // inactive

        rangeSeekBar.setShowLabelsAbove(true);
        }

@Override
public void onStopTracking(RangeSeekBar<Integer> bar,RangeSeekBar.Thumb thumb,Integer min,Integer max){
        if (videoView!=null)
        playIcon.setVisibility(View.VISIBLE); // active

        rangeSeekBar.setShowLabelsAbove(true);
        // Resets the play bar to the new span and parks the preview on the edge that was moved, so
        // the last frame seen matches that thumb.
        playSeekBar.setMax(endPosition-startPosition);
        if (thumb==RangeSeekBar.Thumb.MAX){
        if (videoView!=null)
        videoView.seekTo(endPosition);
        playSeekBar.setProgress(playSeekBar.getMax());
        }else{
        if (videoView!=null)
        videoView.seekTo(startPosition);
        playSeekBar.setProgress(0);
        }

        updateTimeLabels();
        }
        };

private View.OnClickListener seekingClickListener=new View.OnClickListener(){
@Override
public void onClick(View view){
// Each tap moves one thumb by 300 ms.
final int minus=300, plus=+300;
        RangeSeekBar.Thumb triggeredThumb=null;
        int thumbPosition;
        switch(view.getId()){
case ViewIds.vtrim_min_left_seeking:
        // updateRange reads the new value back from the bar, so the fields follow whatever value
        // the bar keeps.
        thumbPosition=rangeSeekBar.getSelectedMinValue()-minus;
        rangeSeekBar.setSelectedMinValue(thumbPosition);
        triggeredThumb=RangeSeekBar.Thumb.MIN;
        break;
case ViewIds.vtrim_min_right_seeking:
        thumbPosition=rangeSeekBar.getSelectedMinValue()+plus;
        rangeSeekBar.setSelectedMinValue(thumbPosition);
        triggeredThumb=RangeSeekBar.Thumb.MIN;
        break;
case ViewIds.vtrim_max_left_seeking:
        thumbPosition=rangeSeekBar.getSelectedMaxValue()-minus;
        rangeSeekBar.setSelectedMaxValue(thumbPosition);
        triggeredThumb=RangeSeekBar.Thumb.MAX;
        break;
case ViewIds.vtrim_max_right_seeking:
        thumbPosition=rangeSeekBar.getSelectedMaxValue()+plus;
        rangeSeekBar.setSelectedMaxValue(thumbPosition);
        triggeredThumb=RangeSeekBar.Thumb.MAX;
        break;
            }
        // Only the four step views are registered with this listener, so a thumb is always chosen
        // before this call.
        updateRange(triggeredThumb);
        }
        };

/**
 * Reads the requested start and end from the extras and fits them to the duration limits. Example:
 * duration 60000, min 15000, start 50000, end 55000: the span of 5000 is too short, and 50000 +
 * 15000 exceeds 60000, so start becomes 0 and end 15000.
 */
private void computeRange(){
        // find best start and end positions
        Bundle arguments=getIntent().getExtras();
        if (arguments==null){
            finish();
            return;
            }
        // A minimum longer than the video drops to 0 rather than being clamped to the duration.
        if (minDuration<0||minDuration>duration)
        minDuration=0;
        if (maxDuration<minDuration||maxDuration>duration)
        maxDuration=duration;
        int startPos=-1;
        int endPos=-1;
        startPos=arguments.getInt("ARG_START_POS",-1);
        endPos=arguments.getInt("ARG_END_POS",-1);
        if (startPos<0||startPos>duration)
        startPos=0;
        if (endPos<0||endPos>duration)
        endPos=duration;

        // An end before the start is replaced by the end of the video, and the length limits below
        // then apply.
        if (endPos<startPos)
        endPos=duration;
        // A too-long span is kept at its start when start plus maxDuration fits, and is otherwise
        // moved to begin at 0.
        if (endPos-startPos>maxDuration){
            startPos=(startPos+maxDuration>duration)?0:startPos;
            endPos=startPos+maxDuration;
            }else if (endPos-startPos<minDuration){
            startPos=(startPos+minDuration>duration)?0:startPos;
            endPos=startPos+minDuration;
            }

        startPosition=startPos;
        endPosition=endPos;
        Log.i("TimeRanges::",startPosition+", "+endPosition);
        }

private void updateRange(RangeSeekBar.Thumb thumb){
        // update labels time and seek thumb to specific time
        startPosition=Integer.parseInt(String.valueOf(rangeSeekBar.getSelectedMinValue()));
        endPosition=Integer.parseInt(String.valueOf(rangeSeekBar.getSelectedMaxValue()));

        // Avoid conflict with max duration
        if (endPosition-startPosition>maxDuration)
        endPosition=startPosition+maxDuration;

        // Seek
        playSeekBar.setMax(endPosition-startPosition);
        // The MIN thumb previews the start with progress 0, and any other thumb previews the end
        // with progress full.
        if (thumb==RangeSeekBar.Thumb.MIN){
        if (videoView!=null)
        videoView.seekTo(startPosition);
        playSeekBar.setProgress(0);
        }else{
        if (videoView!=null)
        videoView.seekTo(endPosition);
        playSeekBar.setProgress(playSeekBar.getMax());
        }

        // Update time labels
        updateTimeLabels();
        }

private void updateTimeLabels(){
        // The left label shows the play progress within the selection and the right label shows
        // the selection's length.
        int progress=playSeekBar.getProgress();
        progress=(progress>maxDuration)?maxDuration:progress;

        // Applies the same cap as updateRange, so this method also changes endPosition and the
        // shown length never exceeds maxDuration.
        if (endPosition-startPosition>maxDuration)
        endPosition=startPosition+maxDuration;

        // Without a video path both labels show zero.
        startTimeText.setText(formatTime((videoPath==null)?0:progress));
        endTimeText.setText(formatTime((videoPath==null)?0:(endPosition-startPosition)));
        }

/**
 * format time to h:mm:ss or mm:ss
 *
 * @param time milliseconds
 * @return formatted time
 */
private String formatTime(int time){
        // Whole seconds are truncated. Example: 3725000 ms is 3725 s, which gives 1:02:05, and
        // 65000 ms gives 01:05.
        int seconds=(time/1000)%60;
        int minutes=((time/1000)/60)%60;
        int hours=(time/1000)/3600;
        Formatter formatter=new Formatter();

        return ((hours>0)?formatter.format(Locale.US,"%d:%02d:%02d",hours,minutes,seconds):formatter.format(Locale.US,"%02d:%02d",minutes,seconds)).toString();
        }

/**
 * Polls the player every 100 ms while it plays. Example: start 5000 and position 7300 set progress
 * to 2300. At or past endPosition it fills the bar and pauses.
 */
private Runnable progressRunnable=new Runnable(){

@Override
public void run(){
        long pos=videoView.getCurrentPosition();
        if (pos>=endPosition){
        playSeekBar.setProgress(playSeekBar.getMax());
        updateTimeLabels();
        pauseVideo();
        return;
        }else{
        playSeekBar.setProgress((int)(pos-startPosition));
        }
        updateTimeLabels();

        // Reposts itself, and pauseVideo or onStartTrackingTouch remove it from the handler.
        handler.postDelayed(this,100);
        }
        };

        public void startProgressUpdates(){
        handler.post(progressRunnable);
        }

@Override
public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
        // Only user drags seek the player, so the runnable's own setProgress calls do not cause
        // seeks back.
        if (videoPath!=null&&videoView!=null){
            if (fromUser){
                // Progress is relative to the selection, so startPosition is added to get a
                // position in the video.
                videoView.seekTo(seekBar.getProgress()+startPosition);
                updateTimeLabels();
                }
            }else{
            playSeekBar.setProgress(0);
            }
        }

@Override
public void onStartTrackingTouch(SeekBar seekBar){
        // Stops polling so the runnable doesn't overwrite the bar while the user drags it.
        handler.removeCallbacks(progressRunnable);
        }

@Override
public void onStopTrackingTouch(SeekBar seekBar){
        // Polling resumes only when the video is still playing after the drag.
        if (videoView!=null&&videoView.isPlaying())
        startProgressUpdates();
        }
}
