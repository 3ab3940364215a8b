/*
 * Tests the change-audio tool on a clip that open() writes, together with a 1 s tune, into the
 * media library before each test. A test selects a mode (replace, mute or mix), brings in a tune
 * through pickTune where needed, and saves with save. It then checks the output's streams,
 * durations and loudness with Host.probe and ffmpeg's volumedetect. pickTune plays both sides of
 * the media picker and passes its result back to the changer.
 */
package com.galvolix.AVbox.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.AVbox.R;
import com.galvolix.AVbox.dialog.AudioTrackVolume;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;

import app.storage.StoragePaths;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class AudioChangerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Outside the media library, which is tmp. */
    @Rule
    public TemporaryFolder downloads = new TemporaryFolder();

    /**
     * Set afresh by open() before each test.
     */
    private AudioChanger changer;

    /** A 4 s clip with a tone and a 1 s tune; home's "Change audio" opens the clip. */
    @Before
    public void open() throws Exception {
        Host.video(tmp.newFile("clip.mp4"), 4, "160x120", true);
        Host.audio(tmp.newFile("tune.mp3"), 1);
        Host.mediaLibrary(tmp.getRoot());
        changer = Host.tool(AudioChanger.class, 2);
    }

    /**
     * The mode, then from the picker the tune in its list, or else a file outside the library
     * through its Other tab.
     */
    private void pickTune(int mode, File outside) throws Exception {
        // mode is a radio button id, selected before fetching so the picked tune goes to that
        // mode.
        changer.findViewById(mode).performClick();
        Host.tap(changer.findViewById(R.id.btn_fetch_audio));
        Intent ask = shadowOf(changer).getNextStartedActivityForResult().intent;
        MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class, ask).setup().get();
        // With no outside file, the first row of the picker's own list is chosen; otherwise the
        // file comes through select_file and a file Uri.
        if (outside == null) {
            RecyclerView list = picker.findViewById(R.id.recycler_view);
            Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        } else {
            Host.tap(picker.findViewById(R.id.select_file));
            Intent choose = shadowOf(picker).getNextStartedActivityForResult().intent;
            shadowOf(picker).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(outside)));
        }
        // Forwards the picker's code and intent to the changer as the answer to its own request.
        shadowOf(changer).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TextView name = changer.findViewById(R.id.tv_audio_name);
        // The name is filled in later, so this waits until it is non-empty.
        Host.waitFor(() -> name.length() > 0);
        assertEquals(outside == null ? "tune.mp3" : outside.getName(), name.getText().toString());
    }

    private File save() throws Exception {
        Host.tap(changer.findViewById(R.id.audio_changer_save));
        // The output is expected under the change-audio folder.
        return Host.saveAndRun(changer, StoragePaths.CHANGE_AUDIO_DIR);
    }

    /**
     * Takes the duration in seconds of the stream at that index in probe's list; index 0 is the
     * video and 1 the audio, as the stream checks show.
     */
    private static double duration(File file, int stream) throws Exception {
        return Double.parseDouble(Host.probe(file, "stream=duration").get(stream));
    }

    @Test
    public void changedAudioIsThePickedTune() throws Exception {
        pickTune(R.id.change_audio, Host.decodable(Host.audio(downloads.newFile("door bell.wav"), 1)));
        Host.tap(changer.findViewById(R.id.tv_audio_name));
        // Tapping the name should open a MusicPlayer fragment to preview the tune.
        assertNotNull(changer.getFragmentManager().findFragmentByTag("MusicPlayer")); // its preview
        File out = save();
        assertEquals(Arrays.asList("video", "audio"), Host.probe(out, "stream=codec_type"));
        // The video keeps the clip's 4 s while the audio is the tune's 1 s.
        assertEquals(4, duration(out, 0), 0.2);
        assertEquals(1, duration(out, 1), 0.1);
    }

    @Test
    public void muteLeavesNoAudioStream() throws Exception {
        changer.findViewById(R.id.mute).performClick();
        assertEquals(Collections.singletonList("video"), Host.probe(save(), "stream=codec_type"));
    }

    /** The video's own sound turned down to 0 %: the mix is as long as it, and silent after the tune. */
    @Test
    public void mixWithTheVolumesSetGivesOneMixedStream() throws Exception {
        pickTune(R.id.mix_audio, null);
        Host.tap(changer.findViewById(R.id.change_audio_volume_btn));
        AudioTrackVolume volumes = (AudioTrackVolume) changer.getFragmentManager().findFragmentByTag("AudioTrackVolume");
        SeekBar main = volumes.getDialog().findViewById(R.id.main_audio_volume_seek);
        main.setProgress(0);
        assertEquals("0%", ((TextView) volumes.getDialog().findViewById(R.id.main_audio_volume_progress_txt)).getText().toString());
        ((AlertDialog) volumes.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File out = save();
        assertEquals(Arrays.asList("video", "audio"), Host.probe(out, "stream=codec_type"));
        // The mixed stream lasts the video's 4 s, not the tune's 1 s.
        assertEquals(4, duration(out, 1), 0.1);
        // From 0 s the tune is heard, so the peak is above -40 dB. From 2 s on, the tune has ended
        // and the video's own sound is at 0 %, so the peak is below -80 dB.
        assertTrue(maxVolume(out, "0") > -40);
        assertTrue(maxVolume(out, "2") < -80);
    }

    /** ffmpeg's volumedetect from the second on, in dB. */
    private static double maxVolume(File file, String from) throws Exception {
        // -ss before -i seeks the input, so only sound from that second on is measured.
        Process p = new ProcessBuilder("ffmpeg", "-ss", from, "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        // findFirst().get() throws NoSuchElementException if ffmpeg printed no max_volume line.
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).lines()
                .filter(l -> l.contains("max_volume:")).findFirst().get();
        // Takes the token before " dB"; for example "max_volume: -91.0 dB" gives -91.0.
        return Double.parseDouble(line.replaceAll(".*max_volume: *(\\S+) dB.*", "$1"));
    }
}
