/*
 * Binds the export dialog's three spinners and its cancel and continue text views to
 * VideoMergeExportOptions fields by id. Each lookup fails with the quoted field name when the view
 * is missing or has another type, so the layout must keep these ids. unbind does nothing, so the
 * fields stay set.
 */
package com.galvolix.AVbox.dialog;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;

public class VideoMergeExportOptions_ViewBinding implements Unbinder {

    public VideoMergeExportOptions_ViewBinding(VideoMergeExportOptions target, View source) {
        target.mFrameSizeSpinner = Utils.findRequiredViewAsType(source, R.id.frame_size_spinner, "field 'mFrameSizeSpinner'", Spinner.class);
        target.mFrameRateSpinner = Utils.findRequiredViewAsType(source, R.id.video_frame_rate_spinner, "field 'mFrameRateSpinner'", Spinner.class);
        target.mVideoQualitySpinner = Utils.findRequiredViewAsType(source, R.id.video_quality_spinner, "field 'mVideoQualitySpinner'", Spinner.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'mCancel'", TextView.class);
        target.mDone = Utils.findRequiredViewAsType(source, R.id.continue_action, "field 'mDone'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
