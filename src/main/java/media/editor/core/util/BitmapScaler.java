/*
 * Resizes a bitmap to fit inside a bounding box while keeping its aspect ratio. It returns the
 * original when either bound is not positive or scaling throws.
 */
package media.editor.core.util;

import android.graphics.Bitmap;

class BitmapScaler {
    static Bitmap scaleBitmap(Bitmap image, int maxWidth, int maxHeight) {
        if (image == null)
            return null;
        if (maxHeight > 0 && maxWidth > 0) {
            try {
                int width = image.getWidth();
                int height = image.getHeight();
                // The smaller ratio keeps both sides within bounds. A 1920x1080 image in a 320x320
                // box takes min(0.1667, 0.2963) and becomes 320x180.
                float ratioScale = Math.min((float) maxWidth / width, (float) maxHeight / height);
                width = (int) (width * ratioScale);
                height = (int) (height * ratioScale);
                return Bitmap.createScaledBitmap(image, width, height, true);
            } catch (Throwable e) {
                e.printStackTrace();
                return image;
            }
        } else {
            return image;
        }
    }

}
