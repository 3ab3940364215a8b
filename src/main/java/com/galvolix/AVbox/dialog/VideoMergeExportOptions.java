/*
 * A dialog with three spinners for choosing frame size, video quality and frame rate from
 * caller-supplied lists, each with a starting choice. newInstance checks the lists and packs them
 * and the starting indexes into arguments. It then either returns the fragment unshown, or removes
 * any earlier one under the same tag and shows it. onCreate reads the arguments and resets
 * out-of-range indexes to 0, onCreateView binds the views and wires Done and Cancel, and
 * onActivityCreated fills the spinners; Done hands the lists and the three chosen indexes to the
 * listener and closes, while Cancel only closes.
 */
package com.galvolix.AVbox.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;

import java.util.ArrayList;

public class VideoMergeExportOptions extends DialogFragment {

    private static final String TAG = VideoMergeExportOptions.class.getSimpleName();

    Spinner mFrameSizeSpinner;

    Spinner mFrameRateSpinner;

    Spinner mVideoQualitySpinner;

    TextView mCancel;

    TextView mDone;

    private ArrayList<String> frameSizeOptions;
    private int defaultFrameSize;

    private ArrayList<String> qualityOptions;
    private int defaultQuality;

    private ArrayList<String> frameRateOptions;
    private int defaultFrameRate;

    /**
     * The listener lives only in this field, not in the arguments, so a fragment recreated by the
     * system has none.
     */
    ExportOptionsListener listener;

    public interface ExportOptionsListener {
        void onExportOptionsSelected(ArrayList<String> frameSizeOptions, int frameSizeIndex, ArrayList<String> qualityOptions, int qualityIndex, ArrayList<String> frameRateOptions, int frameRateIndex);
    }

    public static VideoMergeExportOptions newInstance(Activity context,
                                                      ArrayList<String> frameSizeOptions,
                                                      int frameSizeSelection,
                                                      ArrayList<String> qualityOptions,
                                                      int qualitySelection,
                                                      ArrayList<String> frameRateOptions,
                                                      int frameRateSelection,
                                                      boolean showControls,
                                                      ExportOptionsListener optionsListener) {

        // Empty lists are rejected because onCreate falls back to index 0, which needs at least
        // one entry.
        if (frameSizeOptions.isEmpty()) {
            throw new IllegalArgumentException("Should provide valid frame size options");
        }

        if (qualityOptions.isEmpty()) {
            throw new IllegalArgumentException("Should provide valid video quality options");
        }

        if (frameRateOptions.isEmpty()) {
            throw new IllegalArgumentException("Should provide valid video frame rate options");
        }

        VideoMergeExportOptions fragment = createInstance(frameSizeOptions, frameSizeSelection, qualityOptions, qualitySelection, frameRateOptions, frameRateSelection, optionsListener);

        // With showControls false, the fragment is built and returned without being shown.
        if (!showControls)
            return fragment;

        FragmentManager manager = context.getFragmentManager();
        // This transaction is committed only when an older fragment is found under the tag; the
        // show below uses its own new transaction.
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentByTag(TAG) != null) {
            transaction.remove(manager.findFragmentByTag(TAG));
            transaction.commit();
        }

        // show with a transaction adds the fragment under TAG and commits that transaction.
        fragment.show(manager.beginTransaction(), TAG);

        return fragment;
    }

    private static VideoMergeExportOptions createInstance(ArrayList<String> frameSizeOptions,
                                                          int frameSizeSelection,
                                                          ArrayList<String> qualityOptions,
                                                          int qualitySelection,
                                                          ArrayList<String> frameRateOptions,
                                                          int frameRateSelection,
                                                          ExportOptionsListener optionsListener) {
        VideoMergeExportOptions fragment = new VideoMergeExportOptions();

        Bundle args = new Bundle();
        args.putStringArrayList("ARG_FRAME_SIZE_OPTIONS", frameSizeOptions);
        args.putInt("ARG_DEFAULT_FRAME_SIZE", frameSizeSelection);
        args.putStringArrayList("ARG_VIDEO_QUALITY_OPTIONS", qualityOptions);
        args.putStringArrayList("ARG_VIDEO_FRAME_RATE_OPTIONS", frameRateOptions);
        args.putInt("ARG_DEFAULT_VIDEO_QUALITY", qualitySelection);
        args.putInt("ARG_DEFAULT_VIDEO_FRAME_RATE", frameRateSelection);
        fragment.setArguments(args);
        fragment.setListener(optionsListener);
        // STYLE_NO_TITLE drops the dialog's title bar, and the custom theme styles the rest.
        fragment.setStyle(STYLE_NO_TITLE, R.style.VideoMergeExportTheme);

        return fragment;
    }

    private void setListener(ExportOptionsListener optionsListener) {
        listener = optionsListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFrameSizeSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, android.R.id.text1, frameSizeOptions));
        // onCreate runs before this, so the default indexes are already clamped to the list sizes.
        mFrameSizeSpinner.setSelection(defaultFrameSize);

        mFrameRateSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, android.R.id.text1, frameRateOptions));
        mFrameRateSpinner.setSelection(defaultFrameRate);

        mVideoQualitySpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, android.R.id.text1, qualityOptions));
        mVideoQualitySpinner.setSelection(defaultQuality);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        frameSizeOptions = args.getStringArrayList("ARG_FRAME_SIZE_OPTIONS");
        defaultFrameSize = args.getInt("ARG_DEFAULT_FRAME_SIZE", 0);

        qualityOptions = args.getStringArrayList("ARG_VIDEO_QUALITY_OPTIONS");
        defaultQuality = args.getInt("ARG_DEFAULT_VIDEO_QUALITY", 0);

        frameRateOptions = args.getStringArrayList("ARG_VIDEO_FRAME_RATE_OPTIONS");
        defaultFrameRate = args.getInt("ARG_DEFAULT_VIDEO_FRAME_RATE", 0);

        // An index outside the list falls back to the first entry. For example, with 3 frame
        // sizes, both 5 and -1 become 0.
        if (defaultFrameSize < 0 || defaultFrameSize >= frameSizeOptions.size()) {
            defaultFrameSize = 0;
        }

        if (defaultQuality < 0 || defaultQuality >= qualityOptions.size()) {
            defaultQuality = 0;
        }

        if (defaultFrameRate < 0 || defaultFrameRate >= frameRateOptions.size()) {
            defaultFrameRate = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.export_video_merge_options, container, false);
        ButterKnife.bind(this, v);

        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, Done does nothing and the dialog stays open.
                if (listener != null) {
                    // The positions are indexes into the same lists passed in, so the listener
                    // maps each index back to its string itself.
                    listener.onExportOptionsSelected(frameSizeOptions, mFrameSizeSpinner.getSelectedItemPosition(), qualityOptions, mVideoQualitySpinner.getSelectedItemPosition(), frameRateOptions, mFrameRateSpinner.getSelectedItemPosition());
                    dismiss();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return v;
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
}
