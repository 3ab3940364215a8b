/*
 * Handles the error dialog's OK button by finishing the amplifier screen when its task set
 * finishOnDismiss.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogTask task;

    ErrorDialogOkListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (task.finishOnDismiss) {
            task.amplifier.finish();
        }
    }
}
