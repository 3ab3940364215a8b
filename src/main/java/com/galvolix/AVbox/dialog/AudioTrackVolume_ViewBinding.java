/*
 * Binds the four views of the volume dialog to its fields by id, for use by ButterKnife.bind. Each
 * lookup fails with the quoted field name when the view is missing or of another type. unbind does
 * nothing, so the fields keep their views.
 */
package com.galvolix.AVbox.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;

public class AudioTrackVolume_ViewBinding implements Unbinder {

    public AudioTrackVolume_ViewBinding(AudioTrackVolume target, View source) {
        target.mMainAudioVolumeSeek = Utils.findRequiredViewAsType(source, R.id.main_audio_volume_seek, "field 'mMainAudioVolumeSeek'", SeekBar.class);
        target.mAddedAudioVolumeSeek = Utils.findRequiredViewAsType(source, R.id.added_audio_volume_seek, "field 'mAddedAudioVolumeSeek'", SeekBar.class);
        target.mMainAudioVolumePrecent = Utils.findRequiredViewAsType(source, R.id.main_audio_volume_progress_txt, "field 'mMainAudioVolumePrecent'", TextView.class);
        target.mAddedAudioVolumePrecent = Utils.findRequiredViewAsType(source, R.id.added_audio_volume_progress_txt, "field 'mAddedAudioVolumePrecent'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
