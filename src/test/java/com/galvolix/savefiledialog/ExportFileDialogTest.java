/*
 * Tests the export dialog, which proposes a folder, name and format for a saved file and reports
 * the choice through ExportCallback. Before each test the dialog's external root is set to the
 * emulated external storage and a launcher activity is started. show opens the dialog on that
 * activity's fragment manager, and shown idles the looper so the fragment found by its tag has a
 * view. The tests cover making a folder in the directory chooser with name cleaning, an empty name
 * in the remembered folder, and a folder outside the root. exported is a one-element array so the
 * anonymous callbacks can store the ExportInfo they receive.
 */
package com.galvolix.savefiledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class ExportFileDialogTest {

    private final File root = Environment.getExternalStorageDirectory();
    private final ExportInfo[] exported = new ExportInfo[1];
    private Activity home;

    @Before
    public void startLauncher() throws Exception {
        // The static root is set before anything is shown, so every dialog in the test resolves
        // folders against the same directory.
        ExportFileDialog.externalRoot = root;
        home = Host.launch();
    }

    /** Shows the dialog as the video cut does, over the launcher, proposing the folder. */
    private View show(String folder, ExportFileDialog.ExportCallback callback) {
        ExportFileDialog.show(home.getFragmentManager(), new File(root, folder).getPath(),
                "video_cut", "clip", "mp4", 0, callback);
        return shown("ExportFileDialog");
    }

    private View shown(String tag) {
        // Fragment transactions are committed later on the main looper; without idling,
        // findFragmentByTag would not yet find the dialog.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) home.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    private String text(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A tool's onExport gets the cleaned name in a folder made in the chooser, with its tags. */
    @Test
    public void nameInAFolderMadeInTheChooser() {
        View dialog = show("AVBOX/Video Cut", new ExportFileDialog.ExportCallback() {
            @Override
            public void onExport(ExportInfo info) {
                exported[0] = info;
            }
        });
        // A folder under the root is shown relative to it, with slashes on both sides:
        // root/AVBOX/Video Cut appears as "/AVBOX/Video Cut/". The format is shown with its dot.
        assertEquals("/AVBOX/Video Cut/", text(dialog, ViewIds.directory));
        assertEquals(".mp4", text(dialog, ViewIds.format));

        dialog.findViewById(ViewIds.change_folder).performClick();
        View chooser = shown("DirectoryChooserDialog");
        chooser.findViewById(ViewIds.add_folder).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText("Mine");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(new File(root, "Mine").getAbsolutePath(), text(chooser, ViewIds.title));
        chooser.findViewById(ViewIds.select).performClick();
        assertEquals("/Mine/", text(dialog, ViewIds.directory));

        ((EditText) dialog.findViewById(ViewIds.file_name)).setText("my:clip");
        // More options reveals the title field; its text must come back as the export's title.
        dialog.findViewById(ViewIds.more_options).performClick();
        ((EditText) dialog.findViewById(ViewIds.ed_title)).setText("A day");
        dialog.findViewById(ViewIds.done_action).performClick();
        assertEquals(new File(root, "Mine/my_clip.mp4").getAbsolutePath(), exported[0].path);
        assertEquals("my_clip.mp4", exported[0].fileName);
        assertEquals("A day", exported[0].title);
    }

    /** An empty name becomes the time in milliseconds; the folder used last is offered again. */
    @Test
    public void emptyNameInTheRememberedFolder() {
        // This callback implements onExportResult rather than onExport, and the test expects the
        // info to arrive there too.
        ExportFileDialog.ExportCallback amplifier = new ExportFileDialog.ExportCallback() {
            @Override
            public void onExportResult(ExportInfo info) {
                exported[0] = info;
            }
        };
        // The first dialog is confirmed only to make Video Cut the last used folder. The second
        // dialog proposes Audio Cut but must show Video Cut.
        show("AVBOX/Video Cut", amplifier).findViewById(ViewIds.done_action).performClick();
        View again = show("AVBOX/Audio Cut", amplifier);
        assertEquals("/AVBOX/Video Cut/", text(again, ViewIds.directory));

        ((EditText) again.findViewById(ViewIds.file_name)).setText("  ");
        long before = System.currentTimeMillis();
        again.findViewById(ViewIds.done_action).performClick();
        String stamp = exported[0].fileName.replace(".mp4", "");
        assertTrue(stamp, Long.parseLong(stamp) >= before);
        assertEquals(new File(root, "AVBOX/Video Cut/" + exported[0].fileName).getAbsolutePath(), exported[0].path);
    }

    /** A folder outside the storage root is shown whole, and the file is saved in it. */
    @Test
    public void folderOutsideTheRoot() {
        // getDir returns a folder in the app's private storage, outside the external root. Its
        // absolute path is shown in full with a trailing slash, and the default name "clip" plus
        // the format gives clip.mp4.
        File outside = home.getDir("exports", 0);
        ExportFileDialog.show(home.getFragmentManager(), outside.getPath(), "video_cut", "clip", "mp4", 0,
                new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExport(ExportInfo info) {
                        exported[0] = info;
                    }
                });
        View dialog = shown("ExportFileDialog");
        assertEquals(outside.getAbsolutePath() + "/", text(dialog, ViewIds.directory));
        dialog.findViewById(ViewIds.done_action).performClick();
        assertEquals(new File(outside, "clip.mp4").getAbsolutePath(), exported[0].path);
    }
}
