/*
 * Fills each view field of AudioConverterForCut from the layout by resource id. ButterKnife.bind
 * in onCreate reaches this constructor. Utils.findRequiredViewAsType fails when a view is missing
 * or has the wrong type, and the quoted field name goes into that error.
 */
package com.galvolix.AVbox.activity.audio;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;

public class AudioConverterForCut_ViewBinding implements Unbinder {
    public AudioConverterForCut_ViewBinding(AudioConverterForCut out, View view) {
        out.mBtnCancel = Utils.findRequiredViewAsType(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        out.mBtnClose = Utils.findRequiredViewAsType(view, R.id.btn_close, "field 'mBtnClose'", Button.class);
        out.mProgress = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
        out.mDialogTitle = Utils.findRequiredViewAsType(view, R.id.audio_converter_dialog_title, "field 'mDialogTitle'", TextView.class);
        out.mTxtProgress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'mTxtProgress'", TextView.class);
        out.mProcessStatus = Utils.findRequiredViewAsType(view, R.id.tv_process_failed, "field 'mProcessStatus'", TextView.class);
        out.mProgressContainer = Utils.findRequiredViewAsType(view, R.id.progress_container, "field 'mProgressContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {

    }
}
