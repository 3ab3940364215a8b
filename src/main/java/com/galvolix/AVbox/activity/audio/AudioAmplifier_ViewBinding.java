/*
 * Finds each of the nine widgets by its layout id and assigns it to the matching package-visible
 * field of AudioAmplifier. The findRequiredView calls throw when a view is missing or has another
 * type, and the error names the field. The activity's onCreate relies on these fields being set by
 * ButterKnife.bind before any listener is attached. unbind does nothing, so the fields keep their
 * references.
 */
package com.galvolix.AVbox.activity.audio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.view.CircleBar;
import com.galvolix.AVbox.view.TypefaceTextView;

public class AudioAmplifier_ViewBinding implements Unbinder {
    public AudioAmplifier_ViewBinding(AudioAmplifier audioAmplifier, View view) {
        audioAmplifier.mCircleBar = Utils.findRequiredViewAsType(view, R.id.circle_bar, "field 'mCircleBar'", CircleBar.class);
        audioAmplifier.mTxtGainValue = Utils.findRequiredViewAsType(view, R.id.tv_value, "field 'mTxtGainValue'", TypefaceTextView.class);
        audioAmplifier.mSilent = Utils.findRequiredViewAsType(view, R.id.bt_silent, "field 'mSilent'", Button.class);
        audioAmplifier.mNormal = Utils.findRequiredViewAsType(view, R.id.bt_normal, "field 'mNormal'", Button.class);
        audioAmplifier.mMax = Utils.findRequiredViewAsType(view, R.id.bt_max, "field 'mMax'", Button.class);
        audioAmplifier.mMode = Utils.findRequiredViewAsType(view, R.id.tv_mode, "field 'mMode'", TextView.class);
        audioAmplifier.mAmplify = Utils.findRequiredView(view, R.id.btn_amplify, "field 'mAmplify'");
        audioAmplifier.mProgress = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
        audioAmplifier.mPlay = Utils.findRequiredViewAsType(view, R.id.iv_play, "field 'mPlay'", ImageView.class);
    }

    @Override
    public void unbind() {

    }
}
