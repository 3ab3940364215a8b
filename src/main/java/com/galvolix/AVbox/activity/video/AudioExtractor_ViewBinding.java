/*
 * Fills the package-visible view fields of an AudioExtractor from its inflated layout by resource
 * id. If any of the five views is missing or has another type, binding fails with an exception,
 * and unbind leaves the fields unchanged.
 */
package com.galvolix.AVbox.activity.video;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;
import com.galvolix.envideoview.EnVideoView;

public class AudioExtractor_ViewBinding implements Unbinder {
  /**
   * The three radio groups bound here are the ones whose listeners in AudioExtractor make them act
   * as a single choice.
   */
  public AudioExtractor_ViewBinding(AudioExtractor target, View source) {
    target.mEnVideoView = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mEnVideoView'", EnVideoView.class);
    target.mMainCodecGroup = Utils.findRequiredViewAsType(source, R.id.main_codecs, "field 'mMainCodecGroup'", RadioGroup.class);
    target.mFirstCodecGroup = Utils.findRequiredViewAsType(source, R.id.first_group_codecs, "field 'mFirstCodecGroup'", RadioGroup.class);
    target.mSecondCodecGroup = Utils.findRequiredViewAsType(source, R.id.second_group_codecs, "field 'mSecondCodecGroup'", RadioGroup.class);
    target.mBtnChangeSettings = Utils.findRequiredViewAsType(source, R.id.change_settings_btn, "field 'mBtnChangeSettings'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
