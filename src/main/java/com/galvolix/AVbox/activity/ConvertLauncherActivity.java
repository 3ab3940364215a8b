package com.galvolix.AVbox.activity;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvolix.AVbox.MainActivity;
import com.galvolix.AVbox.R;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;

import app.media.core.ffmpeg.CommandChain;
import media.editor.core.task.TaskInfo;

/**
 * Base of the tool screens: a toolbar from the layout, and launchConvert, which hands the tool's
 * ffmpeg command to the conversion queue.
 */
public class ConvertLauncherActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every tool layout holds R.id.toolbar.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return buildOptionsMenu(menu);
    }

    public boolean buildOptionsMenu(Menu menu) {
        return false;
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Starts the queue with one task for the command, writing outputPath; durationMs drives its
     * percentage. The queue answers request 100 when it closes, and its way back is the home.
     */
    protected void launchConvert(CommandChain command, String outputPath, long durationMs, String title) {
        TaskInfo task = TaskInfo.create(command, outputPath, (int) durationMs, title);
        startActivityForResult(MultiConvertActivity.buildIntentFromProcesses(this, MainActivity.class,
                R.mipmap.ic_launcher, getString(R.string.banner_id), null, task), 100);
    }
}
