/*
 * Drives the audio and video settings screens end to end under Robolectric. Settings are packed
 * into a map, and the config activity is started for a result. Its edit action opens the update
 * screen, where a new video format and frame size are picked. The editor's result is fed back by
 * hand, and the config screen's done action then returns the settings as a string that is parsed
 * and checked. Robolectric starts no activity on its own, so each started intent is taken from the
 * shadow and built explicitly.
 */
package com.galvolix.audiovideoconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class AVConfigActivityTest {

    /** Opened as VideoTrimmer opens them, the video settings are edited and come back parsed. */
    @Test
    public void editedVideoSettingsComeBackToTheCaller() throws Exception {
        Activity home = Host.launch();
        Map<String, String> settings = new HashMap<>();
        AvConfigHelper.buildMediaArgs("mp4", "25 fps", "320x240", "aac", 2000, 1000, true, false, settings);
        // The config activity is not run by this call; the intent it asks to start is captured on
        // the next line and built there.
        AVConfigActivity.launchWithOptions(home, 1, true, true, false, settings, true, 1001);

        Intent toConfig = shadowOf(home).getNextStartedActivityForResult().intent;
        AVConfigActivity config = Robolectric.buildActivity(AVConfigActivity.class, toConfig).setup().get();
        config.findViewById(AudioVideoIds.edit_action).performClick();
        Intent toEditor = shadowOf(config).getNextStartedActivityForResult().intent;
        AVUpdateConfigActivity editor = Robolectric.buildActivity(AVUpdateConfigActivity.class, toEditor).setup().get();

        ((Spinner) editor.findViewById(AudioVideoIds.video_format_spinner)).setSelection(1); // webm
        // Idling the main looper lets any callback posted by the format change run before the
        // frame size spinner is read, so its items belong to the new format.
        ShadowLooper.idleMainLooper();
        Spinner sizes = editor.findViewById(AudioVideoIds.frame_size_spinner);
        sizes.setSelection(3);
        // Only the text before the first space of the chosen item is expected back as the frame
        // size.
        String size = sizes.getSelectedItem().toString().split(" ")[0];
        editor.findViewById(AudioVideoIds.done_action).performClick();

        // Robolectric does not pass results between activities, so the editor's result code and
        // intent are delivered to the config screen as the answer to toEditor.
        shadowOf(config).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        config.findViewById(AudioVideoIds.done_action).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        Map<String, String> back = AvConfigHelper.parseMediaInfo(shadowOf(config).getResultIntent().getDataString());
        assertEquals("webm", back.get("ARG_VIDEO_FORMAT"));
        // Only the format was changed, yet the test expects the video codec and the audio format
        // to follow the choice of webm.
        assertEquals("libvpx", back.get("ARG_VIDEO_CODEC"));
        assertEquals(size, back.get("ARG_VIDEO_FRAME_SIZE"));
        assertEquals("ogg", back.get("ARG_AUDIO_FORMAT"));
    }
}
