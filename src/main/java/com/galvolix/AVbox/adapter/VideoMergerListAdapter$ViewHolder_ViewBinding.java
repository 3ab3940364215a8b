/*
 * Binds the holder of a video merge row to its views: ButterKnife.bind in the holder's constructor
 * resolves to this class, which looks up four views by id and stores them in the holder's fields.
 */
package com.galvolix.AVbox.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galvolix.AVbox.R;

public class VideoMergerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public VideoMergerListAdapter$ViewHolder_ViewBinding(VideoMergerListAdapter.ViewHolder target,
                                                       View source) {
    // findRequiredViewAsType throws if a view is missing or has a different type, and names the
    // field in the message.
    target.videoSize = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_size, "field 'videoSize'", TextView.class);
    target.videoDuration = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    target.videoTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
