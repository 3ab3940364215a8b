/*
 * Finishes the activity when the message dialog is dismissed by any means, if its task was created
 * with finishOnClose set.
 */
package com.galvolix.AVbox.activity.audio;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final MessageDialogTask task;

    FinishOnDismissListener(MessageDialogTask messageDialogTask) {
        this.task = messageDialogTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.task.finishOnClose) {
            task.activity.finish();
        }
    }
}
