/*
 * Connects VideoMerger's mDList field to the R.id.d_list view as a DynamicListView, throwing if
 * that view is absent or of another type; unbind clears nothing.
 */
package com.galvolix.AVbox.activity.video;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

public class VideoMerger_ViewBinding implements Unbinder {
  public VideoMerger_ViewBinding(VideoMerger target, View view) {
    target.mDList = Utils.findRequiredViewAsType(view, R.id.d_list, "field 'mDList'", DynamicListView.class);
  }

  @Override
  public void unbind() {
  }
}
