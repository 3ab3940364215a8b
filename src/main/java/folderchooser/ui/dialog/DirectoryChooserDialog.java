/*
 * Shows a folder browser as a dialog fragment. show puts the start path in the arguments and sets
 * the listener. onCreate turns that path into root and current, and onCreateView wires the list
 * and buttons. Every move through the folders goes through open, which sets current, updates the
 * path label and refills the adapter. Up stops at root, and Select reports current to the
 * listener.
 */
package folderchooser.ui.dialog;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolix.AVbox.R;
import com.galvolix.savefiledialog.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.files.interface_.FileListAdapter;

/**
 * Lets the user walk the folders below a start folder, make a new folder, and pick the folder
 * shown. Like ExportFileDialog, the listener is kept in a field only.
 */
public class DirectoryChooserDialog extends DialogFragment {

    private static final String ARG_START_PATH = "ARG_START_PATH";

    /**
     * Set only by show; a fragment the system recreates has it null, so Select then only
     * dismisses.
     */
    private DirectoryPickedListener listener;
    /**
     * The top limit for Up; current moves below it through open.
     */
    private File root;
    private File current;
    private TextView pathView;
    private FileListAdapter adapter;

    /**
     * startPath null starts at the external storage, which is then the top the user can go up to.
     */
    public static DirectoryChooserDialog show(FragmentManager fragmentManager, String startPath,
                                              int theme, DirectoryPickedListener listener) {
        DirectoryChooserDialog dialog = new DirectoryChooserDialog();
        Bundle args = new Bundle();
        args.putString(ARG_START_PATH, startPath);
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, theme);
        dialog.listener = listener;
        dialog.show(fragmentManager, "DirectoryChooserDialog");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String startPath = getArguments().getString(ARG_START_PATH);
        // A null start path falls back to the external storage directory, which then becomes the
        // Up limit.
        root = startPath != null ? new File(startPath) : Environment.getExternalStorageDirectory();
        current = root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dsd_chooser, container, false);
        pathView = view.findViewById(ViewIds.title);
        adapter = new FileListAdapter(getActivity(), new ArrayList<File>());
        ListView list = view.findViewById(ViewIds.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> open(adapter.getItem(position)));
        view.findViewById(ViewIds.up).setOnClickListener(v -> {
            // Up does nothing at root, because the paths must be equal for the button to be
            // blocked.
            if (!current.equals(root)) {
                open(current.getParentFile());
            }
        });
        view.findViewById(ViewIds.add_folder).setOnClickListener(v -> askFolderName());
        view.findViewById(ViewIds.cancel).setOnClickListener(v -> dismiss());
        // The folder reported is the one being shown, not a folder tapped in the list.
        view.findViewById(ViewIds.select).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDirectoryPicked(current);
            }
            dismiss();
        });
        open(current);
        return view;
    }

    /** Shows the folder's visible subfolders by name. */
    private void open(File directory) {
        current = directory;
        pathView.setText(directory.getAbsolutePath());
        // Files and hidden entries are filtered out. listFiles returns null for a folder it can't
        // read, which the next line turns into an empty list.
        File[] folders = directory.listFiles(file -> file.isDirectory() && !file.isHidden());
        List<File> items = folders == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(folders));
        // Sorted by name ignoring case, so "alpha" comes before "Beta".
        items.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        adapter.setItems(items);
    }

    /** Makes the named folder in the one shown and opens it. */
    private void askFolderName() {
        final EditText nameInput = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dsd_new_folder)
                .setView(nameInput)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The name is trimmed; a blank name gives current itself, which is a
                    // directory, so the listing just reloads.
                    File folder = new File(current, nameInput.getText().toString().trim());
                    // An existing folder is opened as it is; if mkdirs fails, nothing changes and
                    // the shown folder stays.
                    if (folder.isDirectory() || folder.mkdirs()) {
                        open(folder);
                    }
                })
                .show();
    }

    public interface DirectoryPickedListener {
        void onDirectoryPicked(File directory);
    }
}
