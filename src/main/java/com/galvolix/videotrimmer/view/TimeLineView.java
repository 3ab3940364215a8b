/*
 * Draws a strip of video frames side by side, each a square as high as the view. The frames are
 * loaded off the main thread once a video is set and the view has a width. setVideo loads at once
 * if the view is laid out; otherwise onSizeChanged starts the load when the width first becomes
 * known. The background task builds its own list and swaps it into frames on the main thread, and
 * onDraw paints whatever list is current.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.galvolix.videotrimmer.class_.DelayedTaskQueue;
import com.galvolix.videotrimmer.class_.FileCleaner;

import java.util.ArrayList;
import java.util.List;

import media.editor.core.util.ThumbnailLoader;

/**
 * The strip of frames under the range handles: square frames as high as the view, taken evenly
 * over the video in the background, as ThumbnailLoader makes them (the retriever, else ffmpeg).
 */
public class TimeLineView extends View {

    private Uri videoUri;
    /**
     * Replaced as a whole and never changed in place, so onDraw never sees a list that is still
     * being filled.
     */
    private List<Bitmap> frames = new ArrayList<>();

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        videoUri = uri;
        // Before layout the width is 0 and no frame count can be worked out, so the load waits for
        // onSizeChanged.
        if (getWidth() > 0) {
            loadFrames(getWidth(), getHeight());
        }
    }

    /** Drops the frames; the screen stops the frame work under the key "". */
    public void release() {
        frames = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change reloads; a height-only change keeps the old frames at their old
        // size.
        if (w != oldw && videoUri != null) {
            loadFrames(w, h);
        }
    }

    private void loadFrames(final int width, final int height) {
        // The background task gets the application context rather than the view's own context.
        final Context context = getContext().getApplicationContext();
        final String path = videoUri.getPath();
        FileCleaner.execute("", new Runnable() {
            @Override
            public void run() {
                long duration;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    // A missing duration makes parseLong throw NumberFormatException, so a bad
                    // file or bad metadata ends the task with no frames and the strip stays as it
                    // was.
                    duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch (RuntimeException e) {
                    return;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                // Enough squares to cover the width, rounded up: width 1000 and height 120 give
                // ceil(8.33) = 9 frames, with the last one clipped at the edge. max(1, height)
                // keeps a zero height from dividing by zero.
                int count = (int) Math.ceil((double) width / Math.max(1, height));
                final List<Bitmap> made = new ArrayList<>();
                // An interrupt stops the loop early, but the frames made so far are still posted.
                for (int i = 0; i < count && !Thread.currentThread().isInterrupted(); i++) {
                    // The loader takes the position in microseconds.
                    Bitmap frame = ThumbnailLoader.getVideoThumbnail(context, path,
                            duration * 1000 * i / count, height, height);
                    // A frame the loader can't make is left out, and later frames move left to
                    // fill its place.
                    if (frame != null) {
                        made.add(frame);
                    }
                }
                DelayedTaskQueue.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through the queue, so the swap and invalidate
                        // happen where onDraw reads frames.
                        frames = made;
                        invalidate();
                    }
                }, 0);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        for (Bitmap frame : frames) {
            canvas.drawBitmap(frame, x, 0, null);
            // Each frame starts where the last one ended, so a missing frame leaves no gap.
            x += frame.getWidth();
        }
    }
}
