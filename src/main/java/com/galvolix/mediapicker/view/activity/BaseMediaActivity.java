package com.galvolix.mediapicker.view.activity;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.media.picker.IdRes;
import app.media.picker.Strings;

/**
 * Base activity that installs the toolbar as the action bar each time a layout is set.
 */
public class BaseMediaActivity extends AppCompatActivity {

    Toolbar toolbar;

    private void setupToolbar() {
        toolbar.setTitle(getString(Strings.mpick_title));
        // Zero inset puts the title right next to the navigation icon.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    /**
     * Creates the options menu.
     *
     * @param menu Menu to use for creation
     * @return true if the menu should be shown
     */
    public boolean createMenu(Menu menu) {
        return false;
    }

    /**
     * Final, so subclasses add menus through createMenu. The default false shows no menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return createMenu(menu);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout passed in must contain IdRes.toolbar, or setupToolbar throws
        // NullPointerException.
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setupToolbar();
    }
}
