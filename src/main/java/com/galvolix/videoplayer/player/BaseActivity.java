/*
 * Base activity whose setContentView also finds the layout's toolbar, titles it with the vp_title
 * string and installs it as the support action bar.
 */
package com.galvolix.videoplayer.player;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.res.ids.StringIds;
import app.res.ids.ViewIds;

public class BaseActivity extends AppCompatActivity {

    Toolbar toolbar;

    private void initToolbar() {
        toolbar.setTitle(getString(StringIds.vp_title));
        // Zero removes the extra start gap the toolbar adds when a navigation icon is shown.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout must hold ViewIds.toolbar; it becomes the action bar.
        toolbar = findViewById(ViewIds.toolbar);
        initToolbar();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbarTitle(String title) {
        // The toolbar is null until setContentView(int) runs, and a title set before then is
        // dropped.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
