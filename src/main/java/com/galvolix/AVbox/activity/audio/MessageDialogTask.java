/*
 * Builds and shows a cancelable message dialog with an OK button, meant to run on the UI thread.
 * Both listeners read finishOnClose from this task to decide whether closing ends the activity.
 */
package com.galvolix.AVbox.activity.audio;

import androidx.appcompat.app.AlertDialog;

import com.galvolix.AVbox.R;

class MessageDialogTask implements Runnable {
    final AudioMerger activity;
    final String message;
    final boolean finishOnClose;

    MessageDialogTask(AudioMerger activity, String message, boolean finishOnClose) {
        this.activity = activity;
        this.message = message;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(this.message);
        builder.setPositiveButton(activity.getString(R.string.ok), new FinishOnClickListener(this));
        builder.setCancelable(true);
        // Stored on the activity so onDestroy can dismiss it.
        activity.messageDialog = builder.create();
        activity.messageDialog.setOnDismissListener(new FinishOnDismissListener(this));
        // Skips showing while the activity is finishing.
        if (!activity.isFinishing()) {
            activity.messageDialog.show();
        }
    }
}
