/*
 * Gives activities a Toolbar set up on each setContentView(int): it finds the view by the
 * AudioVideoIds.toolbar id in the new layout, titles it from avc_title and installs it as the
 * support action bar, so every layout passed in must contain that view.
 */
package com.galvolix.audiovideoconfig;

import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ToolbarActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = findViewById(AudioVideoIds.toolbar);
        initToolbar();
    }

    private void initToolbar() {
        toolbar.setTitle(getString(AvcStrings.avc_title));
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Final, so subclasses change menu creation by overriding createOptionsMenuSuper instead.
        return createOptionsMenuSuper(menu);
    }

    public boolean createOptionsMenuSuper(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public ActionBar getToolbarActionBar() {
        return getSupportActionBar();
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }
}
