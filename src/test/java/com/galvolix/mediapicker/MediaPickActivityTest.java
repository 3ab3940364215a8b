/*
 * Tests the media picker against a library of two video clips and one mp3 that each test creates
 * in a temporary folder. open launches the picker with a mode (0 lists videos and 1 lists audio in
 * these tests), a "tool" extra, an optional target class and a multi-select flag, then waits until
 * the given texts appear on screen. row finds a list item by adapter position. resultPath checks
 * that the picker finished with RESULT_OK and returns the path it sent back. The tests cover a
 * single pick, multi-select by long press, handing the pick to a target activity, and the
 * storage-permission flow through PermissionsRequestActivity. That screen's result is fed back to
 * the picker by hand.
 */
package com.galvolix.mediapicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.MainActivity;
import com.galvolix.AVbox.R;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.mediapicker.view.activity.PermissionsRequestActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class MediaPickActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private File one, two, tune;

    @Before
    public void library() throws Exception {
        one = Host.video(new File(tmp.getRoot(), "clip one.mp4"), 2, "160x120", true);
        two = Host.video(new File(tmp.getRoot(), "clip two.mkv"), 3, "160x120", false);
        tune = Host.audio(new File(tmp.getRoot(), "tune.mp3"), 2);
        // The library folder is handed to Host only after all three files exist in it.
        Host.mediaLibrary(tmp.getRoot());
    }

    private MediaPickActivity open(int mode, Class<?> target, boolean multi, String... shown) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("tool", "merge");
        MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class,
                MediaPickActivity.createLaunchIntent(app, mode, 0, target, extras, multi)).setup().get();
        Host.waitFor(() -> texts(picker).containsAll(Arrays.asList(shown)));
        // The assertion repeats the wait's condition with the window's texts as its message, so a
        // failure shows what was actually on screen.
        assertTrue(texts(picker).toString(), texts(picker).containsAll(Arrays.asList(shown)));
        return picker;
    }

    private static List<String> texts(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    private static View row(Activity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a position that has no bound holder, so
        // this helper is used only for rows already shown.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String resultPath(Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent().getData().getPath();
    }

    @Test
    public void videoModeListsTheVideosAndReturnsOnePickOrTheSelected() throws Exception {
        // Names are shown without their extensions, for example "clip one.mp4" appears as "clip
        // one".
        MediaPickActivity picker = open(0, null, false, "Pick media", "Videos", "Other", "clip one", "clip two");
        assertFalse(texts(picker).contains("tune"));
        row(picker, 0).performClick();
        // The list order is not asserted, so the first row may be either clip.
        assertTrue(Arrays.asList(one.getPath(), two.getPath()).contains(resultPath(picker)));

        picker = open(0, null, true, "clip one", "clip two");
        // In multi mode a long press selects a row; the looper is idled after both presses so the
        // Done action is on screen before it is searched for.
        row(picker, 0).performLongClick();
        row(picker, 1).performLongClick();
        ShadowLooper.idleMainLooper();
        ArrayList<View> done = new ArrayList<>();
        // Done is found by its text across the whole window rather than by an id.
        picker.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Both sides are compared as sets, so the order of the returned "data" paths does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(one.getPath(), two.getPath())),
                new HashSet<>(shadowOf(picker).getResultIntent().getStringArrayListExtra("data")));
    }

    @Test
    public void audioModeListsTheAudioFiles() throws Exception {
        MediaPickActivity picker = open(1, null, false, "Audio", "Other", "tune");
        assertFalse(texts(picker).contains("clip one"));
        row(picker, 0).performClick();
        assertEquals(tune.getPath(), resultPath(picker));
    }

    @Test
    public void withATargetClassThePickerStartsItWithThePathAndStays() throws Exception {
        MediaPickActivity picker = open(0, MainActivity.class, false, "clip one", "clip two");
        row(picker, 1).performClick();
        // With a target class, the picker starts that activity with the picked path as its data.
        // It sets ARG_RETURN_DATA, copies the "tool" extra and stays open.
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(Arrays.asList(one.getPath(), two.getPath()).contains(started.getData().getPath()));
        assertTrue(started.getBooleanExtra("ARG_RETURN_DATA", false));
        assertEquals("merge", started.getStringExtra("tool"));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void storagePermissionRefusedOnceShowsTheReasonsAndCancelsThenGrantedReturnsOk() throws Exception {
        String[] storage = PermissionsRequestActivity.storagePermissions;
        // Storage is denied before launch, so the picker asks PermissionsRequestActivity for a
        // result instead of listing files.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class,
                MediaPickActivity.createLaunchIntent(app, 0, 0, null, null, false)).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        // The first entry of the "messages" extra is the reason text the dialog must show later.
        String reasons = ask.intent.getStringArrayExtra("messages")[0];

        PermissionsRequestActivity screen = Robolectric.buildActivity(PermissionsRequestActivity.class, ask.intent).setup().get();
        // The permission screen requests all the storage permissions as soon as it is set up.
        assertArrayEquals(storage, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The rationale flag is set before the denial is delivered, so the screen shows its
        // reasons dialog instead of giving up silently.
        for (String permission : storage)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // The denial is delivered by calling the callback directly with request code 1 and one
        // denied result per requested permission.
        screen.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList(reasons, "Grant", "Cancel")));
        // Cancel in the reasons dialog closes the screen with RESULT_CANCELED.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // Asked again: the reasons come first, then the system request, which is granted.
        screen = Robolectric.buildActivity(PermissionsRequestActivity.class, ask.intent).setup().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Grant leads to the system request, which can be seen only after the looper has been
        // idled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(storage, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The permissions are granted in the shadow before the result arrives, so the screen's own
        // check of held permissions agrees with the granted results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        screen.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The OK result is handed to the picker as the answer to its permission request; the
        // picker must then list the clips.
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Host.waitFor(() -> texts(picker).contains("clip one"));
        assertTrue(texts(picker).containsAll(Arrays.asList("clip one", "clip two")));
    }
}
