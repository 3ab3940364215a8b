package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.StoragePaths;
import com.galvolix.AVbox.R;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.fmpegmediaconverter.service.MultiConvertService;
import com.galvolix.savefiledialog.ExportFileDialog;
import com.galvolix.videotrimmer.VidTrimmer;
import com.galvolix.videotrimmer.ViewIds;
import app.util.ThrottledClickListener;
import host.media.MediaLibrary;
import media.editor.core.task.TaskInfo;

/** What the host gives the app under Robolectric: media, the media library, the launcher. */
public final class Host {

    /** Runs Debian's ffmpeg with the arguments, writing out. */
    public static File ffmpeg(File out, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    /** A test video of the given length in seconds and size, with a tone unless silent. */
    public static File video(File out, int seconds, String size, boolean sound) throws Exception {
        String src = "testsrc=duration=" + seconds + ":size=" + size + ":rate=10";
        return sound ? ffmpeg(out, "-f", "lavfi", "-i", src, "-f", "lavfi", "-i", "sine=duration=" + seconds)
                : ffmpeg(out, "-f", "lavfi", "-i", src);
    }

    public static File audio(File out, int seconds) throws Exception {
        return ffmpeg(out, "-f", "lavfi", "-i", "sine=duration=" + seconds);
    }

    /**
     * Serves the folder as the device's media library, lets the device's decoder read its files
     * and grants storage permission.
     */
    public static void mediaLibrary(File folder) throws IOException {
        MediaLibrary.setRoot(folder);
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            files.filter(Files::isRegularFile).forEach(f -> decodable(f.toFile()));
        }
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The device's decoder for the file: tells Robolectric's media player and metadata retriever
     * the file's real duration, read with ffprobe, under its path and its file Uri; a file that
     * ffprobe can't read fails to open.
     */
    public static File decodable(File file) {
        long duration = MediaLibrary.durationOf(file);
        for (String source : new String[] {file.getAbsolutePath(), Uri.fromFile(file).toString()}) {
            DataSource ds = DataSource.toDataSource(source);
            if (duration > 0) {
                ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo((int) duration, 0));
                ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
            } else {
                ShadowMediaPlayer.addException(ds, new IOException("unreadable " + file));
                ShadowMediaMetadataRetriever.addException(ds, new IllegalArgumentException("unreadable " + file));
            }
        }
        return file;
    }

    /**
     * Robolectric's VideoView never opens a player: this opens the view's file with the device's
     * player (see decodable) and tells the view's listeners that it is prepared, or that it failed.
     */
    public static void openVideo(VideoView view) {
        ShadowVideoView video = shadowOf(view);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(video.getVideoURIString());
            player.prepare();
        } catch (Exception e) {
            video.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        video.setDuration(player.getDuration());
        video.getOnPreparedListener().onPrepared(player);
    }

    /** Installs another app that views files of the MIME type, e.g. "video/*". */
    public static void viewer(String mimeType) throws IntentFilter.MalformedMimeTypeException {
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(mimeType);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** Runs the main looper until done holds; background work (loaders, ffmpeg) posts back to it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the activity that the manifest names MAIN/LAUNCHER. A click at the end of an earlier
     * test leaves the clicks' shared throttle shut (its reset is a delayed post), so it opens it.
     */
    public static Activity launch() throws ReflectiveOperationException {
        return launchController().get();
    }

    /** As launch, with the controller that recreates the activity as a rotation does. */
    public static ActivityController<? extends Activity> launchController() throws ReflectiveOperationException {
        Field enabled = ThrottledClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup();
    }

    /** The texts that the view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Home → its first video → the sheet's tool at position: the tool, its video opened. */
    public static <T extends Activity> T tool(Class<T> cls, int position) throws Exception {
        // Both read the storage root once per run; the save dialog's is reset by its own test.
        ExportFileDialog.externalRoot = new File(StoragePaths.ROOT_DIR).getParentFile();
        Activity home = launch();
        RecyclerView videos = home.findViewById(R.id.pager).findViewById(R.id.recycler_view);
        waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("MyBottomSheetDialog") != null);
        RecyclerView tools = ((DialogFragment) fm.findFragmentByTag("MyBottomSheetDialog")).getDialog()
                .findViewById(R.id.sheet_recycler_view);
        waitFor(() -> tools.findViewHolderForAdapterPosition(position) != null);
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), start.getComponent().getClassName());
        T tool = Robolectric.buildActivity(cls, start).setup().get();
        VideoView player = tool.findViewById(R.id.envv_video_loader);
        waitFor(() -> shadowOf(player).getVideoURIString() != null);
        openVideo(player);
        return tool;
    }

    /**
     * The range screen that the tool asked for: start and end moved inward by steps of 300 ms,
     * cut, handed back to the tool. Returns the range's length in ms.
     */
    public static int chooseRange(Activity tool, int startSteps, int endSteps) {
        Intent ask = shadowOf(tool).getNextStartedActivityForResult().intent;
        VidTrimmer range = Robolectric.buildActivity(VidTrimmer.class, ask).setup().get();
        openVideo(range.findViewById(ViewIds.vtrim_video_loader));
        for (int i = 0; i < startSteps + endSteps; i++)
            range.findViewById(i < startSteps ? ViewIds.vtrim_min_right_seeking : ViewIds.vtrim_max_left_seeking).performClick();
        range.findViewById(ViewIds.vtrim_btn_cut).performClick();
        shadowOf(tool).receiveResult(ask, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        return shadowOf(range).getResultIntent().getIntExtra("EXTRA_TRIM_TIME", -1);
    }

    /** Clicks outside the 200 ms in which the app's throttled buttons ignore a click; runs what it posts. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Done in the tool's save dialog; the queue that the tool starts (request 100) runs; the file
     * that the queue's task wrote.
     */
    public static File saveAndRun(Activity tool) throws Exception {
        waitFor(() -> tool.getFragmentManager().findFragmentByTag("ExportFileDialog") != null);
        android.app.DialogFragment save = (android.app.DialogFragment) tool.getFragmentManager().findFragmentByTag("ExportFileDialog");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        save.getView().findViewById(com.galvolix.savefiledialog.ViewIds.done_action).performClick();
        ShadowActivity.IntentForResult start = shadowOf(tool).getNextStartedActivityForResult();
        assertEquals(100, start.requestCode);
        MultiConvertActivity queue = Robolectric.buildActivity(MultiConvertActivity.class, start.intent).setup().get();
        Robolectric.buildService(MultiConvertService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(queue::isFinishing);
        File out = new File(((TaskInfo) start.intent.getParcelableArrayExtra("ARG_MULTI_PROCESS_LIST")[0]).path);
        assertTrue(out + " written", out.length() > 0);
        return out;
    }

    /** As saveAndRun, and the file is the one new file in dir. */
    public static File saveAndRun(Activity tool, String dir) throws Exception {
        File[] old = new File(dir).listFiles();
        List<File> before = Arrays.asList(old == null ? new File[0] : old);
        File out = saveAndRun(tool);
        List<File> made = new ArrayList<>(Arrays.asList(new File(dir).listFiles()));
        made.removeAll(before);
        assertEquals(Collections.singletonList(out), made);
        return out;
    }

    /** What ffprobe says of the entries, e.g. "stream=codec_name,codec_type": a line a stream. */
    public static List<String> probe(File file, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
                file.getPath()).start();
        return new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream())).lines()
                .map(String::trim).collect(Collectors.toList());
    }
}
