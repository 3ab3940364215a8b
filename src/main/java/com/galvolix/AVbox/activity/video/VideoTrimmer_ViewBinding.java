/*
 * Finds the layout's video view and trim-options radio group by id and assigns them to the
 * activity's package-private fields; findRequiredViewAsType gets each field's name for its error
 * message, and unbind does nothing.
 */
package com.galvolix.AVbox.activity.video;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;
import com.galvolix.envideoview.EnVideoView;

public class VideoTrimmer_ViewBinding implements Unbinder {
  public VideoTrimmer_ViewBinding(VideoTrimmer target, View source) {
    target.mEnVideoView = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mEnVideoView'", EnVideoView.class);
    target.mTrimOptsGroup = Utils.findRequiredViewAsType(source, R.id.trim_options_group, "field 'mTrimOptsGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
  }
}
