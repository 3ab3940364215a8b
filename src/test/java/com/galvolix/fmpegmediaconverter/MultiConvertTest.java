/*
 * Runs a queue of real ffmpeg conversions through the multi-convert screen and its service under
 * Robolectric. openQueue builds the launch intent and sets up the activity. Robolectric does not
 * start services itself, so it takes the service intent the activity requested and drives a
 * MultiConvertService through create and startCommand. The controller comes back through a
 * one-element array so a test can send it later commands. One test checks that both tasks finish,
 * that the report screen follows and that each row shows the done symbol. The other cancels a long
 * task while it runs and checks its state, its output file and the service's running flag.
 */
package com.galvolix.fmpegmediaconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.MainActivity;
import com.galvolix.AVbox.R;
import com.galvolix.fmpegmediaconverter.activity.ConvertReportActivity;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.fmpegmediaconverter.service.MultiConvertService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.media.core.ffmpeg.CommandChain;
import media.editor.core.task.TaskInfo;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class MultiConvertTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Write permission on storage is granted before each test, ahead of any activity or
        // service start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** ffmpeg -y -threads N [input options] -i input [output options] -strict experimental out */
    private static CommandChain convert(String inputOptions, String input, String outputOptions, File out) {
        // The command is built from space-separated tokens: the joined string is trimmed and split
        // on runs of spaces, so an empty inputOptions adds no empty argument. For example, ("",
        // "a.mp4", "-vn") becomes "-i a.mp4 -vn" and then the three arguments -i, a.mp4 and -vn.
        CommandChain.Builder builder = new CommandChain.Builder().addDefaults();
        for (String arg : (inputOptions + " -i " + input + " " + outputOptions).trim().split(" +"))
            builder.addPath(arg);
        return builder.addOutput(out.getPath(), true).build();
    }

    /** Opens the queue screen and hands the service start it asks for to the service. */
    private MultiConvertActivity openQueue(MultiConvertActivity.ProcessListBuilder tasks,
                                           ServiceController<?>[] service) {
        Intent intent = MultiConvertActivity.buildIntent(app, MainActivity.class, R.mipmap.ic_launcher,
                null, null, tasks);
        MultiConvertActivity activity = Robolectric.buildActivity(MultiConvertActivity.class, intent).setup().get();
        Intent start = shadowOf(app).getNextStartedService();
        // The first command uses start id 1; the cancel test later sends its second intent as
        // start id 2.
        service[0] = Robolectric.buildService(MultiConvertService.class, start).create().startCommand(0, 1);
        return activity;
    }

    @Test
    public void queueRunsBothTasksAndTheReportListsThemDone() throws Exception {
        String clip = Host.video(tmp.newFile("clip.mp4"), 2, "160x120", true).getPath();
        File video = new File(tmp.getRoot(), "out/clip.mkv");
        File sound = new File(tmp.getRoot(), "out/clip.wav");
        MultiConvertActivity activity = openQueue(MultiConvertActivity.ProcessListBuilder.create()
                .add(convert("", clip, "-c:v mpeg4", video), "Video", video.getPath(), 2000)
                .add(convert("", clip, "-vn", sound), "Sound", sound.getPath(), 2000), new ServiceController<?>[1]);

        // The queue screen is polled until it finishes; the next activity it started must then be
        // the report screen.
        Host.waitFor(activity::isFinishing);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConvertReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(video.length() > 0 && sound.length() > 0);

        ConvertReportActivity reportScreen = Robolectric.buildActivity(ConvertReportActivity.class, report).setup().get();
        RecyclerView rows = reportScreen.findViewById(R.id.recycler_view);
        // A RecyclerView creates child rows only after measure and layout, so without these calls
        // getChildAt would find no rows; 480 by 800 is enough room for both.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList("clip.mkv", "clip.wav"), Host.texts(rows));
        // Each of the two rows must show the green done drawable, checked by the resource it was
        // created from, and its actions must be visible.
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            ImageView symbol = row.findViewById(R.id.current_symbol);
            assertEquals(R.drawable.fmc_ic_process_done_green_28, shadowOf(symbol.getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, row.findViewById(R.id.process_actions).getVisibility());
        }
    }

    @Test
    public void cancellingTheRunningTaskMarksItCancelledAndDeletesItsOutput() throws Exception {
        File out = new File(tmp.getRoot(), "long.mkv");
        ServiceController<?>[] service = new ServiceController<?>[1];
        MultiConvertActivity activity = openQueue(MultiConvertActivity.ProcessListBuilder.create()
                .add(convert("-re -f lavfi", "testsrc=duration=60:size=160x120:rate=10", "-c:v mpeg4", out),
                        "Long", out.getPath(), 60000), service);
        ListView list = activity.findViewById(R.id.list);
        // The output file must exist and the first task must be RUNNING, so the cancel hits a task
        // that has already started writing.
        Host.waitFor(() -> out.exists() && ((TaskInfo) list.getItemAtPosition(0)).state == TaskInfo.TaskStatus.RUNNING);

        activity.findViewById(R.id.btn_top_cancel).performClick();
        // The cancel button makes the activity start the service again; that intent is delivered
        // to the same service controller.
        service[0].withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // 300 ms of main-looper time lets the updates posted after the cancel run before the
        // state, the file and the service flag are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(TaskInfo.TaskStatus.CANCEL, ((TaskInfo) list.getItemAtPosition(0)).state);
        assertFalse(out.exists());
        assertFalse(MultiConvertService.isRunning());
    }
}
