/*
 * Shows a dialog where the user types a filename and picks one of four file types (music, alarm,
 * notification, ringtone) from a spinner. Save fills the caller's Message with the text field's
 * Editable in obj and the spinner position in arg1, sends it to its target and dismisses. Cancel
 * only dismisses. The field starts as the default name, a space and the first type label. Picking
 * another type rewrites it only while the text still equals the suggestion for the type last
 * written, which mSelectedType records.
 */
package com.galvolix.AVbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvolix.AVbox.R;

import java.util.ArrayList;

public class FileSaveDialog extends Dialog {
    private ArrayList<String> mFileTypes;
    private EditText mFilenameEdit;
    private String mFilenamePrefix;
    private Message mResultMessage;
    /**
     * Index of the type whose label was last written into the filename; updateFilename compares
     * the current text against the suggestion built from it to detect user edits.
     */
    private int mSelectedType;
    private Spinner mTypeSpinner;
    private final View.OnClickListener mSaveListener = new View.OnClickListener() {
        public void onClick(View v) {
            // obj carries the field's Editable itself and arg1 the spinner index, which follows
            // the mFileTypes order music, alarm, notification, ringtone.
            FileSaveDialog.this.mResultMessage.obj = FileSaveDialog.this.mFilenameEdit.getText();
            FileSaveDialog.this.mResultMessage.arg1 = FileSaveDialog.this.mTypeSpinner.getSelectedItemPosition();
            // Delivers to the Handler the caller set as the message's target; the dialog closes
            // right after.
            FileSaveDialog.this.mResultMessage.sendToTarget();
            FileSaveDialog.this.dismiss();
        }
    };
    private final View.OnClickListener mCancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            FileSaveDialog.this.dismiss();
        }
    };

    /**
     * The response Message is stored last, but it is read only when Save is clicked, after
     * construction has finished.
     */
    public FileSaveDialog(Context context, Resources resources, String defaultName, Message response) {
        super(context);
        setContentView(R.layout.file_save);
        setTitle(resources.getString(R.string.file_save_title));
        this.mFileTypes = new ArrayList<>();
        this.mFileTypes.add(resources.getString(R.string.type_music));
        this.mFileTypes.add(resources.getString(R.string.type_alarm));
        this.mFileTypes.add(resources.getString(R.string.type_notification));
        this.mFileTypes.add(resources.getString(R.string.type_ringtone));
        this.mFilenameEdit = (EditText) findViewById(R.id.filename);
        this.mFilenamePrefix = defaultName;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, this.mFileTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mTypeSpinner = (Spinner) findViewById(R.id.ringtone_type);
        this.mTypeSpinner.setAdapter(adapter);
        // Index 0 and mSelectedType 0 are set before the first fill so that the suggestion and the
        // tracked type agree from the start.
        this.mTypeSpinner.setSelection(0);
        this.mSelectedType = 0;
        // Passing false skips the edit check, so the field always receives the first suggestion.
        updateFilename(false);
        // If the spinner reports its initial selection here, the text still equals the index-0
        // suggestion, so it is rewritten with the same value.
        this.mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                FileSaveDialog.this.updateFilename(true);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ((Button) findViewById(R.id.save)).setOnClickListener(this.mSaveListener);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(this.mCancelListener);
        this.mResultMessage = response;
    }

    // Only replaces the filename if the user has not edited the suggested one.
    private void updateFilename(boolean userSelected) {
        // Example: prefix "Song", types L0..L3. With text "Song L0" and index 2 picked, the text
        // becomes "Song L2" and mSelectedType becomes 2. If the user had typed "My tune", the
        // check fails and the text and mSelectedType stay unchanged.
        if (userSelected) {
            Editable filenameEditable = this.mFilenameEdit.getText();
            if (!(this.mFilenamePrefix + " " + this.mFileTypes.get(this.mSelectedType)).contentEquals(filenameEditable)) {
                return;
            }
        }
        this.mFilenameEdit.setText(this.mFilenamePrefix + " " + this.mFileTypes.get(this.mTypeSpinner.getSelectedItemPosition()));
        // mSelectedType moves only when the text is actually rewritten, so later comparisons use
        // the label that is really in the field.
        this.mSelectedType = this.mTypeSpinner.getSelectedItemPosition();
    }
}
