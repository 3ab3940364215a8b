/*
 * Shows a dialog for choosing a file name, folder and optional title, artist and album, then gives
 * the chosen full path and metadata to an ExportCallback; it writes no file itself. show and
 * showDialog build the instance with its arguments in a Bundle, dismiss any dialog already under
 * the same tag and show the new one. onCreate picks the folder (saved preference, then the
 * caller's default, then the storage root), turns the format into a lowercase extension with a
 * leading dot and cleans the suggested name. onCreateView makes the name unique and onViewCreated
 * fills the fields and wires the buttons. Done runs saveFile, which rebuilds the path from the
 * fields, remembers the folder in SharedPreferences and reports the result.
 */
package com.galvolix.savefiledialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import folderchooser.ui.dialog.DirectoryChooserDialog;

public class ExportFileDialog extends DialogFragment {

    /**
     * Bundle keys under which newInstance stores the arguments that onCreate reads back; the
     * values survive fragment recreation, unlike the callback field.
     */
    private static final String ARG_SAVE_DIR_PATH = "ARG_SAVE_DIR_PATH";
    private static final String ARG_SAVE_DIR_TAG = "ARG_SAVE_DIR_TAG";
    private static final String ARG_DEFAULT_PREFIX = "ARG_DEFAULT_PREFIX";
    private static final String ARG_FORMAT = "ARG_FORMAT";
    private static final String ARG_META_INFO = "ARG_META_INFO";
    /**
     * Suffix of the SharedPreferences key that holds the last folder used; the full key is
     * prefKeyPrefix followed by this.
     */
    private static final String PREF_DIR_PATH = "PREF_DIR_PATH";

    /**
     * Public and mutable; onCreate recomputes rootPath from it, so a value assigned before a
     * dialog is created takes effect for that dialog.
     */
    public static File externalRoot = Environment.getExternalStorageDirectory();

    /**
     * Absolute storage root; onCreate makes it end with "/", and setDirectory, restoreViewState
     * and saveFile rely on that when they strip the root from a path or add it back.
     */
    private static String rootPath = externalRoot.getAbsolutePath();

    public static ExportFileDialog show(
            FragmentManager fragmentManager,
            String defaultFolder,
            String preferenceKeyPrefix,
            String suggestedFileName,
            String format,
            int theme,
            ExportCallback callback) {
        // Same as showDialog with the metadata option turned on.
        return showDialog(fragmentManager, defaultFolder,
                preferenceKeyPrefix, suggestedFileName, format, theme, true, callback);
    }

    public static ExportFileDialog showDialog(
            FragmentManager fragmentManager,
            String defaultFolder,
            String preferenceKeyPrefix,
            String suggestedFileName,
            String format,
            int theme,
            boolean showMetaInfo,
            ExportCallback callback) {
        ExportFileDialog dialog = newInstance(defaultFolder,
                preferenceKeyPrefix, suggestedFileName, format, theme, showMetaInfo, callback);
        final String DIALOG_TAG = "ExportFileDialog";
        // Dismissing and removing whatever fragment holds this tag before showing keeps at most
        // one export dialog in this FragmentManager.
        dismissExistingDialog(fragmentManager, DIALOG_TAG);
        dialog.show(fragmentManager, DIALOG_TAG);
        return dialog;
    }

    private static ExportFileDialog newInstance(String defaultFolder,
                                                String preferenceKeyPrefix,
                                                String suggestedFileName,
                                                String format,
                                                int theme,
                                                boolean showMetaInfo,
                                                ExportCallback callback) {
        ExportFileDialog dialog = new ExportFileDialog();
        Bundle args = new Bundle();
        args.putString(ARG_SAVE_DIR_PATH, defaultFolder);
        args.putString(ARG_SAVE_DIR_TAG, preferenceKeyPrefix);
        args.putString(ARG_DEFAULT_PREFIX, suggestedFileName);
        args.putString(ARG_FORMAT, format);
        args.putBoolean(ARG_META_INFO, showMetaInfo);
        dialog.setArguments(args);
        // The callback lives only in this field, not in the arguments, so a dialog recreated from
        // saved state has none until setCallback is called again.
        dialog.setCallback(callback);
        // A theme of 0 means the caller gave none and falls back to ThemeStyles.FsdTheme.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, theme == 0 ? ThemeStyles.FsdTheme : theme);
        return dialog;
    }

    private EditText fileNameInput;
    private TextView formatView;
    private TextView directoryView;
    private Button changeFolderButton;
    private TextView cancelButton;
    private TextView doneButton;

    private String extension;
    private String currentDirPath;

    private String prefKeyPrefix;
    private SharedPreferences prefs;
    private ExportCallback callback;

    private LinearLayout metaInfoLayout;
    private TextView moreOptionsView;
    private EditText albumInput;
    private EditText artistInput;
    private EditText titleInput;

    private String fileNameText;
    private boolean showMetaInfo;

    public void setCallback(ExportCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Calls through only while the fragment is added to an activity; otherwise the call does
        // nothing.
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recomputed on each creation so changes to externalRoot are picked up; the trailing "/"
        // lets later code strip the root with a simple prefix check.
        rootPath = externalRoot.getAbsolutePath();
        if (!rootPath.endsWith("/")) {
            rootPath += "/";
        }

        // Preferences live in a private file named after the app's package, shared by every dialog
        // that uses the same key prefix.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Activity.MODE_PRIVATE);
        Bundle args = getArguments();
        prefKeyPrefix = args.getString(ARG_SAVE_DIR_TAG);
        if (!TextUtils.isEmpty(currentDirPath)) {
            prefKeyPrefix += "_";
        }

        // get the most recently saved directory
        String directoryIfNotAvailable = prefs.getString(prefKeyPrefix + PREF_DIR_PATH, "");
        String directory = args.getString(ARG_SAVE_DIR_PATH);
        // Order of preference: the folder saved by an earlier saveFile, then the caller's default
        // folder, then the storage root. isUsableDirectory may create a missing candidate folder
        // on disk as it checks it.
        currentDirPath = isUsableDirectory(directoryIfNotAvailable)
                ? new File(directoryIfNotAvailable).getAbsolutePath()
                : directory != null && isUsableDirectory(directory)
                ? new File(directory).getAbsolutePath() : rootPath;

        String format = args.getString(ARG_FORMAT);
        // A missing or all-blank format is rejected before it can become an empty extension.
        if (format == null || TextUtils.isEmpty(format.trim())) {
            throw new IllegalArgumentException("Format should not be null");
        }
        // A one-character format such as "." or "a" is also rejected.
        if (format.length() <= 1) {
            throw new IllegalArgumentException("Invalid format");
        }
        // For example "MP3" becomes "mp3" here and ".mp3" once the dot is added below.
        extension = format.toLowerCase(Locale.ENGLISH);

        fileNameText = args.getString(ARG_DEFAULT_PREFIX);
        if (TextUtils.isEmpty(fileNameText)) {
            // Without a suggested name the current time in milliseconds is used, so two dialogs
            // opened in the same millisecond get the same name before resolveUniqueFileName runs.
            fileNameText = "" + new Date().getTime();
        }

        // Replaces each of the characters \ / : * ? # " < > | with "_", so "a/b:c" becomes
        // "a_b_c".
        fileNameText = fileNameText.replaceAll("[\\\\/:*?#\"<>|]", "_");
        // Paths from getAbsolutePath have no trailing "/", and the file name is later added by
        // plain concatenation, so the separator must be here.
        if (!currentDirPath.endsWith("/")) {
            currentDirPath += "/";
        }

        if (!extension.startsWith(".")) {
            extension = "." + extension;
        }
        showMetaInfo = args.getBoolean(ARG_META_INFO);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Requested on the freshly built dialog before any content is set, which
            // Window.requestFeature requires.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fileEditorView = inflater.inflate(ResourceLayouts.fsd_export_file, container, false);

        fileNameInput = fileEditorView.findViewById(ViewIds.file_name);
        formatView = fileEditorView.findViewById(ViewIds.format);
        directoryView = fileEditorView.findViewById(ViewIds.directory);
        changeFolderButton = fileEditorView.findViewById(ViewIds.change_folder);
        cancelButton = fileEditorView.findViewById(ViewIds.cancel_action);
        doneButton = fileEditorView.findViewById(ViewIds.done_action);


        metaInfoLayout = fileEditorView.findViewById(ViewIds.meta_info);
        moreOptionsView = fileEditorView.findViewById(ViewIds.more_options);
        albumInput = fileEditorView.findViewById(ViewIds.ed_album);
        artistInput = fileEditorView.findViewById(ViewIds.ed_artist);
        titleInput = fileEditorView.findViewById(ViewIds.ed_title);
        // One-way reveal: tapping shows the metadata fields and hides the link, and nothing hides
        // them again.
        moreOptionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                metaInfoLayout.setVisibility(View.VISIBLE);
                moreOptionsView.setVisibility(View.GONE);
            }
        });

        metaInfoLayout.setVisibility(View.GONE);
        // When showMetaInfo is false the fields stay hidden, and saveFile then reads them as empty
        // strings.
        moreOptionsView.setVisibility(showMetaInfo ? View.VISIBLE : View.GONE);

        // Runs before onViewCreated copies fileNameText into the input, so the field shows the
        // adjusted name.
        resolveUniqueFileName();

        return fileEditorView;
    }

    /**
     * Adds the lowest number that makes the name free in the current folder. Example: if
     * "song.mp3" and "song1.mp3" exist, the loop checks "song.mp3", "song1.mp3", then "song2.mp3"
     * and stores "song2". Only the disk at this moment is checked.
     */
    private void resolveUniqueFileName() {
        String nameWithoutExtension = this.fileNameText;
        String ext = this.extension;
        String base = this.currentDirPath;

        String suffix = "";
        int count = 0;
        while (new File(base, nameWithoutExtension + suffix + ext).exists()) {
            // The number is appended with no separator, and the loop ends as soon as a candidate
            // file does not exist.
            suffix = String.format(Locale.ENGLISH, "%d", ++count);
        }

        this.fileNameText = nameWithoutExtension + suffix;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Keeps the keyboard closed when the dialog opens and resizes the window when it does
            // appear, so the buttons stay reachable.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views exist by now, so the fields can be filled and the click listeners attached.
        restoreViewState();
    }


    private void saveFile() {
        // The user may have edited the name, so it is read, trimmed, defaulted and cleaned again
        // with the same rules as onCreate.
        fileNameText = fileNameInput.getText().toString().trim();

        if (TextUtils.isEmpty(fileNameText)) {
            fileNameText = "" + new Date().getTime();
        }
        fileNameText = fileNameText.replaceAll("[\\\\/:*?#\"<>|]", "_");
        // The format view was filled with the dotted extension by restoreViewState, so ".mp3"
        // comes back as ".mp3".
        extension = formatView.getText().toString().toLowerCase(Locale.ENGLISH).trim();

        // "/Music" becomes rootPath + "Music". The first character is dropped on the assumption
        // that it is the leading "/". A folder outside the root is shown in full and kept as is.
        if (currentDirPath.startsWith(rootPath)) {
            currentDirPath = rootPath + directoryView.getText().toString().substring(1);
        }
        if (!currentDirPath.endsWith("/")) {
            currentDirPath += "/";
        }
        // commit writes synchronously, so the next dialog with the same prefix opens in this
        // folder even if the process ends soon after.
        prefs.edit().putString(prefKeyPrefix + PREF_DIR_PATH, currentDirPath).commit();

        // Example: "/storage/emulated/0/Music/" + "song2" + ".mp3".
        String fullPath = currentDirPath + fileNameText + extension;
        // The constructor takes title, artist, album in that order, which differs from the order
        // of the fields in ExportInfo.
        ExportInfo exportedFile = new ExportInfo(fullPath,
                titleInput.getText().toString(),
                artistInput.getText().toString(),
                albumInput.getText().toString(),
                fileNameText + extension);
        // Without a callback, the folder is still saved and the dialog still closes, but the
        // result goes nowhere.
        if (callback != null) {
            callback.onExported(exportedFile);
        }
        dismiss();
    }

    private static void dismissExistingDialog(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Receives the folder picked in DirectoryChooserDialog. Example: with root
     * "/storage/emulated/0/", picking "/storage/emulated/0/Music" stores
     * "/storage/emulated/0/Music/" and shows "/Music/", and saveFile turns that back into the same
     * path.
     */
    private void setDirectory(File directory) {
        currentDirPath = directory.getAbsolutePath();
        if (!currentDirPath.endsWith("/")) {
            currentDirPath += "/";
        }

        String pathForUI = currentDirPath;

        // remove the root
        if (pathForUI.startsWith(rootPath)) {
            // After stripping the root the leading "/" is gone, so it is added back; saveFile
            // drops exactly that one character.
            pathForUI = pathForUI.substring(rootPath.length());
            if (!pathForUI.startsWith("/")) {
                pathForUI = "/" + pathForUI;
            }
        }
        directoryView.setText(pathForUI);
    }

    private boolean isUsableDirectory(String path) {
        // && binds tighter than ||: the path passes if mkdirs creates it now, or if it already
        // exists as a directory that is not hidden. A folder just created passes without the
        // hidden check.
        return !TextUtils.isEmpty(path)
                && (new File(path).mkdirs()
                || new File(path).exists()
                && new File(path).isDirectory()
                && !new File(path).isHidden());
    }

    private void setupClickListeners() {
        changeFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked folder comes back through onDirectoryPicked and updates both
                // currentDirPath and the shown path.
                DirectoryChooserDialog.show(getFragmentManager(), null, 0,
                        new DirectoryChooserDialog.DirectoryPickedListener() {
                            @Override
                            public void onDirectoryPicked(File directory) {
                                setDirectory(directory);
                            }
                        });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Done is the only path to saveFile and so to the callback.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFile();
            }
        });
    }

    private void restoreViewState() {
        // Uses the same root-stripping as setDirectory so that saveFile can rebuild the path from
        // the shown text; the root itself shows as "/".
        String pathForUI = currentDirPath;

        // remove the root
        if (pathForUI.startsWith(rootPath)) {
            pathForUI = pathForUI.substring(rootPath.length());
            if (!pathForUI.startsWith("/")) {
                pathForUI = "/" + pathForUI;
            }
        }
        directoryView.setText(pathForUI);
        formatView.setText(extension);
        fileNameInput.setText(fileNameText);
        // Listeners are attached only after the views are filled, so no click can act on an empty
        // field.
        setupClickListeners();
    }

    /**
     * Callers implement onExport or onExportResult; onExported hands the file to both, and the
     * one not implemented does nothing.
     */
    public interface ExportCallback {
        /**
         * onExport runs first, then onExportResult, both with the same object.
         */
        default void onExported(ExportInfo exportedFile) {
            onExport(exportedFile);
            onExportResult(exportedFile);
        }

        default void onExport(ExportInfo exportedFile) {
        }

        default void onExportResult(ExportInfo exportedFile) {
        }
    }
}
