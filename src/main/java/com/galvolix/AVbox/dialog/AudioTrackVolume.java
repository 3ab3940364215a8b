/*
 * A non-cancelable dialog with two seek bars that set a main and an added audio volume, each from
 * 0 to 100 percent. newInstance stores the starting values in arguments, dismisses any earlier
 * dialog under the same tag and shows the new one. onCreateDialog inflates and binds the views,
 * then onActivityCreated loads the arguments into the bars. One shared listener keeps mainVolume,
 * addedVolume and their percent labels in step with the bars, and callers read the result through
 * the getters; OK keeps the current values while Cancel restores the ones passed in.
 */
package com.galvolix.AVbox.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;

import java.util.Locale;

public class AudioTrackVolume extends DialogFragment {

    private static final String ARG_MAIN_AUDIO_VOLUME = "ARG_MAIN_AUDIO_VOLUME";
    private static final String ARG_ADDED_AUDIO_VOLUME = "ARG_ADDED_AUDIO_VOLUME";

    SeekBar mMainAudioVolumeSeek;

    SeekBar mAddedAudioVolumeSeek;

    TextView mMainAudioVolumePrecent;

    TextView mAddedAudioVolumePrecent;

    private int mainVolume;
    private int addedVolume;

    public static AudioTrackVolume newInstance(Activity context, int mainVolume, int addedVolume) {
        Bundle args = new Bundle();
        args.putInt(ARG_MAIN_AUDIO_VOLUME, mainVolume);
        args.putInt(ARG_ADDED_AUDIO_VOLUME, addedVolume);

        AudioTrackVolume fragment = new AudioTrackVolume();
        fragment.setArguments(args);

        FragmentManager manager = context.getFragmentManager();
        // Removing a dialog still held under this tag keeps two volume dialogs from stacking when
        // newInstance is called again.
        dismissExisting(manager, "AudioTrackVolume");

        // Back press and outside taps cannot close it, so only OK or Cancel end the dialog.
        fragment.setCancelable(false);
        fragment.show(manager, "AudioTrackVolume");

        return fragment;
    }

    private static void dismissExisting(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            // Only this class is shown under this tag, so the cast holds; dismiss closes the
            // window and the remove transaction drops the fragment itself.
            DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.dismiss();
            manager.beginTransaction().remove(fragment).commit();
        }
    }

    //region Getters

    public int getAddedVolume() {
        return addedVolume;
    }

    public int getMainVolume() {
        return mainVolume;
    }

    //endregion

    //region Dialog events

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A range of 0 to 100 makes the bar's progress equal the percent shown in the label.
        mAddedAudioVolumeSeek.setMax(100);
        mMainAudioVolumeSeek.setMax(100);

        // These defaults of 100 apply when the fragment has no arguments.
        mainVolume = 100;
        addedVolume = 100;

        Bundle args = getArguments();
        if (args != null) {
            mainVolume = args.getInt(ARG_MAIN_AUDIO_VOLUME, 100);
            addedVolume = args.getInt(ARG_ADDED_AUDIO_VOLUME, 100);
        }

        // The listener is attached before setProgress, so a change fired by setProgress writes the
        // same value back into the field. The labels are still set explicitly below, because
        // setProgress fires no callback when the bar already holds that value, for example a
        // volume of 0 on a fresh bar.
        mAddedAudioVolumeSeek.setOnSeekBarChangeListener(seekBarListener);
        mMainAudioVolumeSeek.setOnSeekBarChangeListener(seekBarListener);

        mMainAudioVolumeSeek.setProgress(mainVolume);
        mAddedAudioVolumeSeek.setProgress(addedVolume);

        mMainAudioVolumePrecent.setText(String.format(Locale.US, "%d%%", mainVolume));
        mAddedAudioVolumePrecent.setText(String.format(Locale.US, "%d%%", addedVolume));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.audio_changer_audio_volume_control, null, false);
        ButterKnife.bind(this, rootView);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialogBuilder.setView(rootView);
        // OK has an empty handler because the fields already hold the live slider values, and the
        // dialog closes on its own.
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface unused, int id) {
            }
        });

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel puts the fields back to the values given to newInstance, so the getters
                // report the originals. The bars are not moved because the dialog is closing.
                Bundle args = getArguments();
                if (args != null) {
                    mainVolume = args.getInt(ARG_MAIN_AUDIO_VOLUME, 100);
                    addedVolume = args.getInt(ARG_ADDED_AUDIO_VOLUME, 100);
                }
            }
        });

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // getWindow can return null, so the input mode is set only when a window exists.
        if (window != null)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    //endregion

    public void resetVolumes() {
        // This needs the views bound by onCreateDialog. When a bar was elsewhere, setProgress
        // fires the listener, which also refreshes that bar's percent label.
        mainVolume = 100;
        addedVolume = 100;

        mMainAudioVolumeSeek.setProgress(mainVolume);
        mAddedAudioVolumeSeek.setProgress(addedVolume);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both bars share this listener, so the view id tells them apart. fromUser is ignored,
            // so programmatic changes update the fields and labels too.
            switch (seekBar.getId()) {
                case R.id.main_audio_volume_seek:
                    mainVolume = progress;
                    mMainAudioVolumePrecent.setText(String.format(Locale.US, "%d%%", progress));
                    break;
                case R.id.added_audio_volume_seek:
                    addedVolume = progress;
                    mAddedAudioVolumePrecent.setText(String.format(Locale.US, "%d%%", progress));
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
