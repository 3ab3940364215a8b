/*
 * Emulates View transform properties on old platforms with a zero-length, fill-after Animation
 * attached to the view. Setters store alpha, scale, translation, rotation or pivot and trigger a
 * redraw, and applyTransformation writes alpha and a matrix from prepareMatrix into each frame's
 * Transformation. wrap keeps one instance per view in a weak map and makes a new one when the
 * view's animation was replaced. Geometry setters record parent-space bounds before and after the
 * change and invalidate their union in the parent. The view is held weakly; once it is gone,
 * setters do nothing and getters return 0.
 */
package view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

	/**
	 * Animations created for each view
	 */
	private static final WeakHashMap<View, ViewTransformAnimation> instances = new WeakHashMap<View, ViewTransformAnimation>();
	
	/**
	 * Parses the legacy SDK string; true below Honeycomb (API 11), where View has no setAlpha or
	 * setTranslationX, so ViewCompat uses this class instead.
	 */
	public static final boolean USE_COMPAT = (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.HONEYCOMB);
	
	/**
	 * Reusable camera for computation
	 */
	private final Camera camera = new Camera();

	/**
	 * Properties to set
	 */
	private float alpha = 1.0f;
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	private float translationX;
	private float translationY;
	private float rotationX;
	private float rotationY;
	private float rotationZ;
	private float pivotX;
	private float pivotY;
	private boolean pivotSet;
	
	private final RectF oldBounds = new RectF();
	private final RectF newBounds = new RectF();
	
	private final Matrix matrix = new Matrix();
	
	private final WeakReference<View> viewRef;
	
	/**
	 * Duration 0 with fill-after keeps the transformation applied after the animation ends, so the
	 * stored values keep being drawn; setAnimation attaches it to v at once.
	 */
	private ViewTransformAnimation(View v) {
		this.setDuration(0);
		this.setFillAfter(true);
		v.setAnimation(this);
		this.viewRef = new WeakReference<View>(v);
	}
	
	public static ViewTransformAnimation wrap(View v) {
		ViewTransformAnimation anim = instances.get(v);
		
		// A cached instance is reused only while it is still the view's animation; if another
		// animation replaced it, a new one is attached and cached.
		if (anim == null || anim != v.getAnimation()) {
			anim = new ViewTransformAnimation(v);
			instances.put(v, anim);
		}
		
		return anim;
	}

	/**
	 * Builds rotation about the pivot, then scale about the pivot, then translation, with the
	 * pivot defaulting to the center. Example: width 100, default pivot 50, scaleX 2: postScale
	 * maps x=50 to 100, then the offset -(50/100)*(200-100) = -50 brings it back to 50.
	 */
	private void prepareMatrix(Matrix matrix, View target) {
		final float width = target.getWidth();
		final float height = target.getHeight();
		final float px = pivotSet ? pivotX : (width / 2.0f);
		final float py = pivotSet ? pivotY : (height / 2.0f);
		final float rx = rotationX;
		final float ry = rotationY;
		final float rz = rotationZ;
		
		// getMatrix overwrites the matrix, so rotation has to come first; the camera is used only
		// when some rotation is nonzero.
		if (rx != 0 || ry != 0 || rz != 0) {
			final Camera c = this.camera;
			
			c.save();
			c.rotateX(rx);
			c.rotateY(ry);
			c.rotateZ(-rz);
			c.getMatrix(matrix);
			c.restore();
			
			// Moving the pivot to the origin before and back after makes the camera rotation turn
			// around (px, py).
			matrix.preTranslate(-px, -py);
			matrix.postTranslate(px, py);
		}
		
		final float sx = scaleX;
		final float sy = scaleY;
		
		if (sx != 1.0f || sy != 1.0f) {
			matrix.postScale(sx, sy);
			// With width or height 0 the divisions give NaN or infinite offsets.
			matrix.postTranslate(-(px / width) * ((sx * width) - width), -(py / height) * ((sy * height) - height));
		}
		
		// Translation is applied last, so it is neither scaled nor rotated.
		matrix.postTranslate(translationX, translationY);
	}
	
	/**
	 * Maps the view's local rect through the current transform and shifts it by left/top into
	 * parent coordinates; reuses the shared matrix field, which is reset first.
	 */
	private void calculateBounds(RectF rect, View target) {
		rect.set(0, 0, target.getWidth(), target.getHeight());
		
		final Matrix matrix = this.matrix;
		matrix.reset();
		
		prepareMatrix(matrix, target);
		
		matrix.mapRect(rect);
		rect.offset(target.getLeft(), target.getTop());
		
		// Orders the edges so left <= right and top <= bottom before the rect is unioned and
		// invalidated.
		if (rect.right < rect.left) {
			float f = rect.right;
			rect.right = rect.left;
			rect.left = f;
		}
		if (rect.bottom < rect.top) {
			float f = rect.top;
			rect.top = rect.bottom;
			rect.bottom = f;
		}
	}
	
	/**
	 * Only records the bounds before a change into oldBounds; it must run before the field is
	 * updated, and nothing is repainted here.
	 */
	private void invalidateOldBounds() {
		View v = this.viewRef.get();
		if (v != null) {
			calculateBounds(this.oldBounds, v);
		}
	}
	
	private void invalidateNewBounds() {
		View target = this.viewRef.get();
		// A parent is needed because the area is invalidated in the parent's coordinates; without
		// one nothing is repainted.
		if (target != null && target.getParent() != null) {
			RectF rect = this.newBounds;
			
			calculateBounds(rect, target);
			rect.union(this.oldBounds);
			
			View p = (View) target.getParent();
			// floor and ceil round outward so partly covered pixels are redrawn; a union from 10.4
			// to 60.6 invalidates 10 to 61.
			p.invalidate((int) Math.floor(rect.left), (int) Math.floor(rect.top), (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
		}
	}
	
	/**
	 * time is ignored: every frame gets the same stored alpha and matrix.
	 */
	@Override
	protected void applyTransformation(float time, Transformation t) {
		View target = viewRef.get();
		
		if (target != null) {
			t.setAlpha(this.alpha);
			prepareMatrix(t.getMatrix(), target);
		}
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	public void setAlpha(float alpha) {
		// Alpha does not move the view's bounds, so invalidating the view itself is enough.
		if (this.alpha != alpha) {
			this.alpha = alpha;
			View target = viewRef.get();
			
			if (target != null) {
				target.invalidate();
			}
		}
	}
	
	public float getPivotX() {
		return pivotX;
	}
	
	public void setPivotX(float pivotX) {
		// The first call runs even with an equal value, since it switches from centered pivots to
		// explicit ones; after that pivotY is used as stored, so setting only pivotX leaves pivotY
		// at 0, not the center.
		if (!pivotSet || this.pivotX != pivotX) {
			invalidateOldBounds();
			
			pivotSet = true;
			this.pivotX = pivotX;
			
			invalidateNewBounds();
		}
	}
	
	public float getPivotY() {
		return pivotY;
	}
	
	public void setPivotY(float pivotY) {
		if (!pivotSet || this.pivotY != pivotY) {
			invalidateOldBounds();
			
			pivotSet = true;
			this.pivotY = pivotY;
			
			invalidateNewBounds();
		}
	}
	
	public float getScaleX() {
		return scaleX;
	}
	
	public void setScaleX(float scaleX) {
		// Shared setter pattern: skip unchanged values, record old bounds, update the field, then
		// invalidate the union of old and new bounds.
		if (this.scaleX != scaleX) {
			invalidateOldBounds();
			this.scaleX = scaleX;
			invalidateNewBounds();
		}
	}
	
	public float getScaleY() {
		return scaleY;
	}
	
	public void setScaleY(float scaleY) {
		if (this.scaleY != scaleY) {
			invalidateOldBounds();
			this.scaleY = scaleY;
			invalidateNewBounds();
		}
	}
	
	public float getTranslationX() {
		return translationX;
	}
	
	public void setTranslationX(float translationX) {
		if (this.translationX != translationX) {
			invalidateOldBounds();
			this.translationX = translationX;
			invalidateNewBounds();
		}
	}

	public float getTranslationY() {
		return translationY;
	}
	
	public void setTranslationY(float translationY) {
		if (this.translationY != translationY) {
			invalidateOldBounds();
			this.translationY = translationY;
			invalidateNewBounds();
		}
	}
	
	public int getScrollX() {
		View target = viewRef.get();
		
		if (target == null) {
			return 0;
		}
		
		return target.getScrollX();
	}
	
	/**
	 * Scrolling is applied to the real view, not emulated.
	 */
	public void setScrollX(int scrollX) {
		View target = viewRef.get();
		
		if (target != null) {
			target.scrollTo(scrollX, target.getScrollY());
		}
	}
	
	public int getScrollY() {
		View target = viewRef.get();
		
		if (target == null) {
			return 0;
		}
		
		return target.getScrollY();
	}
	
	public void setScrollY(int scrollY) {
		View target = viewRef.get();
		
		if (target != null) {
			target.scrollTo(target.getScrollX(), scrollY);
		}
	}
	
	public float getRotationZ() {
		return rotationZ;
	}
	
	public void setRotationZ(float rotationZ) {
		if (this.rotationZ != rotationZ) {
			invalidateOldBounds();
			this.rotationZ = rotationZ;
			invalidateNewBounds();
		}
	}
	
	public float getRotationY() {
		return rotationY;
	}
	
	public void setRotationY(float rotationY) {
		if (this.rotationY != rotationY) {
			invalidateOldBounds();
			this.rotationY = rotationY;
			invalidateNewBounds();
		}
	}
	
	public float getRotationX() {
		return rotationX;
	}

	public void setRotationX(float rotationX) {
		if (this.rotationX != rotationX) {
			invalidateOldBounds();
			this.rotationX = rotationX;
			invalidateNewBounds();
		}
	}
	
	public float getX() {
		View target = viewRef.get();
		
		if (target == null) {
			return 0;
		}
		
		return target.getLeft() + translationX;
	}
	
	/**
	 * Stored as translation relative to the layout left: left 20 and x 50 give translationX 30,
	 * and getX then returns 50.
	 */
	public void setX(float x) {
		View target = viewRef.get();
		
		if (target != null) {
			int x1 = target.getLeft();
			setTranslationX(x - x1);
		}
	}
	
	public float getY() {
		View target = viewRef.get();
		
		if (target == null) {
			return 0;
		}
		
		return target.getTop() + translationY;
	}
	
	/**
	 * Same as setX on the vertical axis, relative to the layout top.
	 */
	public void setY(float y) {
		View target = viewRef.get();
		
		if (target != null) {
			int y1 = target.getTop();
			setTranslationY(y - y1);
		}
	}
}
