/*
 * Holds the two handles of a range seek bar: index 0 uses the left-handle image and index 1 the
 * right. Each handle caches its bitmap's width and height. createHandles builds both, and the
 * static getFirstWidth and getFirstHeight read the handle at index 0. Position and touch offset
 * are mutable values that callers set and read.
 */
package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvolix.videotrimmer.ResourceIds;

import java.util.List;
import java.util.Vector;

public class SeekHandle {

    public static int getFirstHeight(List<SeekHandle> seekHandles) {
        // Reads only index 0, so an empty list throws.
        return seekHandles.get(0).getHeight();
    }

    public static List<SeekHandle> createHandles(final Context context) {
        final List<SeekHandle> seekHandles = new Vector<>();
        for (int i = 0; i < 2; i++) {
            SeekHandle seekHandle = new SeekHandle();
            seekHandle.setIndex(i);
            int resourceId = (i==0)? ResourceIds.vtrim_icon_select_handle_left:ResourceIds.vtrim_icon_select_handle_right;
            // decodeResource returns null when the resource can't be decoded, and setBitmap would
            // then throw when reading its width.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),resourceId);
            seekHandle.setBitmap(context,bitmap);
            seekHandles.add(seekHandle);
        }
        return seekHandles;
    }

        private Bitmap bitmap;
        private int index;
        private int height;
        private int width;
        /**
         * Both start at 0 until a caller sets them.
         */
        private float touchOffset = 0f;
        private float position = 0f;

        private SeekHandle() {

        }

        private void setIndex(final int index) {
            this.index = index;
        }

        private int getHeight() {
            return height;
        }

        private void setBitmap(Context context, final Bitmap bitmap) {
            this.bitmap = bitmap;
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        }

        public int getWidth() {
            return width;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setPosition(final float position) {
            this.position = position;
        }

        public float getTouchOffset() {
            return touchOffset;
        }

        public int getIndex() {
            return index;
        }

        public void setTouchOffset(final float touchOffset) {
            this.touchOffset = touchOffset;
        }

        public float getPosition() {
            return position;
        }

    public static int getFirstWidth(List<SeekHandle> seekHandles) {
        return seekHandles.get(0).getWidth();
    }
}
