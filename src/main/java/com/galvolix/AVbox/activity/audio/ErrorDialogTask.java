/*
 * Builds a cancelable error dialog with a single OK button. It stores the dialog in the activity's
 * dialog field so that onDestroy can dismiss it. The dialog is shown only if the activity isn't
 * finishing. Both listeners read finishOnDismiss from this task.
 */
package com.galvolix.AVbox.activity.audio;

import androidx.appcompat.app.AlertDialog;

class ErrorDialogTask implements Runnable {

    final AudioAmplifier amplifier;
    final String message;
    final boolean finishOnDismiss;

    ErrorDialogTask(AudioAmplifier amplifier, String message, boolean finishOnDismiss) {
        this.amplifier = amplifier;
        this.message = message;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(amplifier);
        builder.setMessage(message);
        builder.setPositiveButton(amplifier.getString(android.R.string.ok),
                new ErrorDialogOkListener(this));
        builder.setCancelable(true);
        amplifier.dialog = builder.create();
        amplifier.dialog.setOnDismissListener(new ErrorDialogDismissListener(this));

        if (!amplifier.isFinishing()) {
            amplifier.dialog.show();
        }
    }
}
