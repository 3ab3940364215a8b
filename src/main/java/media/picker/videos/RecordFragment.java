/*
 * Lets the user record a new video or audio clip with a system capture app and hands the recorded
 * file path on through onItemsSelected. The media type from the arguments chooses the hint, icon
 * and capture action: 1 selects audio, and any other value, including -1 when no argument is
 * given, selects video.
 */
package media.picker.videos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.picker.Drawables;
import app.media.picker.IdRes;
import app.media.picker.LayoutIds;
import app.media.picker.Strings;
import media.editor.core.util.FileUtils;

public class RecordFragment extends MediaListFragment {


    private int mediaType = -1;

    public static RecordFragment newInstance(int mediaType) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_MEDIA_TYPE", mediaType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    /**
     * Launch Video Capture.
     */
    private void launchVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent,
                    getString(Strings.mpick_capture_share_title)), 120);
        }
    }


    /**
     * The audio counterpart, using RECORD_SOUND_ACTION and request code 121, and likewise doing
     * nothing when no recorder app resolves.
     */
    private void launchAudioCapture() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent,
                    getString(Strings.mpick_capture_share_title)), 121);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mpick_fragment_record, container, false);
        FrameLayout recordButton = (FrameLayout) view.findViewById(IdRes.record);
        TextView recordHint = (TextView) view.findViewById(IdRes.record_hint);
        ImageView icon = (ImageView) view.findViewById(IdRes.record_icon);


        recordHint.setText(getString(mediaType == 1 ?
                Strings.mpick_audio_record_hint : Strings.mpick_capture_video_hint));
        icon.setImageResource(mediaType == 1 ? Drawables.existed_mic_icon : Drawables.existed_cam_icon);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(mediaType == 1){
                    launchAudioCapture();
                }else {
                    launchVideoCapture();
                }
            }
        });
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both capture codes are handled the same way. A cancelled capture, a missing result or a
        // URI that gives no path is dropped without any message.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 120 || requestCode == 121) {
                String realPath = FileUtils.getPathFromUri(getActivity(), data.getData());
                if (!TextUtils.isEmpty(realPath)) {
                    onItemsSelected(realPath);
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments mediaType stays -1, which the view treats as video.
            mediaType = args.getInt("ARG_MEDIA_TYPE", -1);
        }
    }
}
