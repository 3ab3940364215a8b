/*
 * Finishes the amplifier screen whenever the error dialog is dismissed, in any way, if its task
 * set finishOnDismiss.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {
    final ErrorDialogTask task;

    ErrorDialogDismissListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (task.finishOnDismiss) {
            task.amplifier.finish();
        }
    }
}
