/*
 * Shows a success dialog with three action buttons after a save and reports the choice back
 * through a caller-supplied Message. Each button puts its own view id into the message's arg1,
 * sends the message to its target Handler, then closes the dialog.
 */
package com.galvolix.AVbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.galvolix.AVbox.R;

public class AfterSaveDialog extends Dialog {
    private Message message;

    public AfterSaveDialog(Context context, Message callback) {
        super(context);

        setContentView(R.layout.audio_cutter_after_save_action);
        setTitle(R.string.alert_title_success);

        findViewById(R.id.button_make_default).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendAction(R.id.button_make_default);
            }
        });

        findViewById(R.id.button_do_nothing).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendAction(R.id.button_do_nothing);
            }
        });

        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendAction(R.id.button_share);
            }
        });

        // The listeners are attached before message is assigned, but no click can arrive until the
        // constructor returns, so message is set by then.
        message = callback;
    }

    private void sendAction(int action) {
        message.arg1 = action;
        message.sendToTarget();
        dismiss();
    }
}
