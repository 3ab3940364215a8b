/*
 * Handles the message dialog's OK button: it dismisses the dialog and finishes the activity when
 * the task asked for that.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final MessageDialogTask task;

    FinishOnClickListener(MessageDialogTask messageDialogTask) {
        this.task = messageDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (this.task.finishOnClose) {
            task.activity.finish();
        }
    }
}
