/*
 * Connects GrabFrame's video view, frame grabber and frame-count spinner fields to their layout
 * views by id, throwing if any view is absent or of another type. GrabFrame.onCreate runs this
 * through ButterKnife.bind before setupListeners uses those fields; unbind clears nothing.
 */
package com.galvolix.AVbox.activity.video;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.view.VideoFramesGrabber;
import com.galvolix.envideoview.EnVideoView;

public class GrabFrame_ViewBinding implements Unbinder {
  public GrabFrame_ViewBinding(GrabFrame target, View view) {
    target.mEnVideoView = Utils.findRequiredViewAsType(view, R.id.layout_surface_view, "field 'mEnVideoView'", EnVideoView.class);
    target.mFramesGrabber = Utils.findRequiredViewAsType(view, R.id.frames_grabber, "field 'mFramesGrabber'", VideoFramesGrabber.class);
    target.mFramesCountSpinner = Utils.findRequiredViewAsType(view, R.id.frame_count_spinner, "field 'mFramesCountSpinner'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
  }
}
