/*
 * Wires the views of an inflated layout into the package-visible fields of an AudioChanger screen.
 * The constructor resolves each field from the source view by resource id, and unbind is left
 * empty, so the fields keep their views after unbinding.
 */
package com.galvolix.AVbox.activity.video;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;
import com.galvolix.envideoview.EnVideoView;

public class AudioChanger_ViewBinding implements Unbinder {
  /**
   * Each lookup goes through the ButterKnife helper, which fails with an exception naming the
   * field when the id is absent or the view has another type. That makes a layout missing any of
   * these ten views fail here, at bind time, rather than later.
   */
  public AudioChanger_ViewBinding(AudioChanger target, View source) {
    target.mEnVideoView = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'mEnVideoView'", EnVideoView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.options, "field 'mRadioGroup'", RadioGroup.class);
    target.mSelectAudio = Utils.findRequiredViewAsType(source, R.id.select_file_container, "field 'mSelectAudio'", LinearLayout.class);
    target.mTxtAudioFileName = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'mTxtAudioFileName'", TextView.class);
    target.mBtnSelectAudio = Utils.findRequiredViewAsType(source, R.id.btn_fetch_audio, "field 'mBtnSelectAudio'", Button.class);
    target.mChangeOutSettings = Utils.findRequiredViewAsType(source, R.id.change_settings_btn, "field 'mChangeOutSettings'", Button.class);
    target.mRepeatAudioToggle = Utils.findRequiredViewAsType(source, R.id.repeat_toggle, "field 'mRepeatAudioToggle'", LinearLayout.class);
    target.mRepeatAudioCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mRepeatAudioCheckBox'", CheckBox.class);
    target.mAudioVolumeControl = Utils.findRequiredViewAsType(source, R.id.audio_volume_control, "field 'mAudioVolumeControl'", LinearLayout.class);
    target.mAudioVolumeControlBtn = Utils.findRequiredViewAsType(source, R.id.change_audio_volume_btn, "field 'mAudioVolumeControlBtn'", Button.class);
  }

  /**
   * Has no body, so calling it neither clears the target's fields nor releases anything.
   */
  @Override
  public void unbind() {
  }
}
