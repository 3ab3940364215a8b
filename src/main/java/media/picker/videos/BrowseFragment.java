/*
 * Lets the user browse for one video or audio file through a system file picker, resolve it to a
 * file path, check it and hand it on through onItemsSelected. newInstance stores the media type in
 * the arguments and onCreate reads it. onCreateView then uses it to choose the MIME filter and
 * hint label, which pickFile and onItemsSelected rely on. Type 0 is video and 1 is audio;
 * onCreateView rejects any other value.
 */
package media.picker.videos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.media.picker.IdRes;
import app.media.picker.LayoutIds;
import app.media.picker.Strings;
import media.editor.core.util.FileUtils;

public class BrowseFragment extends MediaListFragment {

    FrameLayout selectFileButton;

    @Override
    public boolean isVideo() {
        return false;
    }

    private String mimeType;

    private int mediaType;

    /**
     * The media type must be 0 or 1, or onCreateView throws.
     */
    public static BrowseFragment newInstance(int mediaType) {
        BrowseFragment fragment = new BrowseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_MEDIA_TYPE", mediaType);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void showToast(int text) {
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Tries a chooser over FileUtils.createPickIntent filtered by mimeType, with request code 100.
     * If no activity handles it, it falls back to ACTION_PICK on the MediaStore video collection
     * for type 0, or the audio collection otherwise. If that also fails, nothing is started.
     */
    private void pickFile() {
        Intent intent = FileUtils.createPickIntent();
        intent.setType(mimeType);
        Intent chooser = Intent.createChooser(intent, getString(Strings.mpick_pick_file));
        try {
            startActivityForResult(chooser, 100);
        } catch (ActivityNotFoundException e) {
            Intent i1 = new Intent(Intent.ACTION_PICK, mediaType == 0
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            try {
                startActivityForResult(i1, 100);
            } catch (ActivityNotFoundException ex) {

                //No compatible file manager was found.
            }

        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.mpick_fragment_browse, container, false);
        selectFileButton = (FrameLayout) view.findViewById(IdRes.select_file);

        int stringValue;

        switch (mediaType) {
            case 0:
                mimeType = "video/*";
                stringValue = Strings.mpick_browser_video;
                break;
            case 1:
                // Audio accepts any MIME type, so the file's type is checked afterwards in
                // onItemsSelected.
                mimeType = "*/*";
                stringValue = Strings.mpick_browser_audio;
                break;
            default:
                // This includes -1, which mediaType holds when the arguments carry no
                // ARG_MEDIA_TYPE.
                throw new IllegalArgumentException(mediaType + " is unknown data type");
        }


        String label = getString(stringValue);
        TextView hint = (TextView) view.findViewById(IdRes.browsing_hint);
        // The label is lowercased so it reads as a word inside the hint sentence.
        hint.setText(getString(Strings.mpick_open_browse_hint, label.toLowerCase()));

        selectFileButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pickFile();
            }
        });
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A cancelled pick or a result without a URI is ignored silently. A URI that gives
                // no path, or a path with no file behind it, shows a toast instead.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String realPath = FileUtils.getPathFromUri(getActivity(), uri);
                    if (TextUtils.isEmpty(realPath)) {
                        showToast(Strings.mpick_invalid_path);
                        return;
                    }
                    File file = new File(realPath);
                    if (!file.exists()) {
                        showToast(Strings.mpick_file_not_found);
                        return;
                    }
                    onItemsSelected(realPath);
                }
                break;
            default:
                // Other request codes go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onItemsSelected(String... files) {
        // Only the first file is checked, for audio only. If FileUtils reports a type other than 2
        // and the file has an extension, a note is shown and nothing is handed on. A file with no
        // extension passes through unchecked.
        if (mediaType == 1) {
            int audioType = FileUtils.getMediaType(files[0]);
            if (audioType != 2) {
                String ext = FileUtils.getExtension(files[0]);
                if (!TextUtils.isEmpty(ext)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    builder.setTitle(getString(Strings.mpick_note));
                    builder.setMessage(getString(Strings.mpick_invalid_audio_type_message));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                }

            }
        }

        super.onItemsSelected(files);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that mediaType is set before onCreateView chooses the MIME type.
        mediaType = getArguments().getInt("ARG_MEDIA_TYPE", -1);
    }
}
