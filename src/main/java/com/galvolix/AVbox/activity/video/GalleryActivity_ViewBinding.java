/*
 * Connects GalleryActivity's pager field to the R.id.pager view, throwing if that view is absent
 * or not a ViewPager; unbind clears nothing.
 */
package com.galvolix.AVbox.activity.video;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;

public class GalleryActivity_ViewBinding implements Unbinder {
  public GalleryActivity_ViewBinding(GalleryActivity target, View view) {
    target.mPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
