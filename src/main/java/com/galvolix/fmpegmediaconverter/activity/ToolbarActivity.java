/*
 * Sets up a Toolbar from the layout as the action bar each time a content layout is set, and sends
 * title changes to it. onCreateOptionsMenu is final and delegates to createOptionsMenu, which
 * subclasses override. Titles set before setContentView are ignored because the toolbar is still
 * null then.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.convert.StringIds;
import app.convert.ViewIds;

public class ToolbarActivity extends AppCompatActivity {

    Toolbar toolbar;

    private void initToolbar() {
        toolbar.setTitle(getString(StringIds.fmc_title));
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    public boolean createOptionsMenu(Menu menu) {
        return false;
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return createOptionsMenu(menu);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The layout must contain this view, because initToolbar dereferences it.
        toolbar = findViewById(ViewIds.toolbar);
        initToolbar();
    }

    @Override
    public void setTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

}
