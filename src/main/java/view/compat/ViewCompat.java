/*
 * Sets alpha or translationX on a view, through a ViewTransformAnimation wrapper when USE_COMPAT
 * is true and through the View's own setters otherwise.
 */
package view.compat;

import android.view.View;

import view.animation.ViewTransformAnimation;

public final class ViewCompat {

	private static final class BaseViewImpl {

		static void setAlpha(View view, float value) {
			view.setAlpha(value);
		}

		static void setTranslationX(View view, float value) {
			view.setTranslationX(value);
		}
	}
	
	public static void setAlpha(View view, float value) {
		if (ViewTransformAnimation.USE_COMPAT) {
			// wrap reuses the view's current wrapper, so repeated calls share one animation and
			// keep its other stored properties.
			ViewTransformAnimation anim = ViewTransformAnimation.wrap(view);
			anim.setAlpha(value);
		} else {
			BaseViewImpl.setAlpha(view, value);
		}
	}

	public static void setTranslationX(View view, float value) {
		if (ViewTransformAnimation.USE_COMPAT) {
			ViewTransformAnimation anim = ViewTransformAnimation.wrap(view);
			anim.setTranslationX(value);
		} else {
			BaseViewImpl.setTranslationX(view, value);
		}
	}
}
