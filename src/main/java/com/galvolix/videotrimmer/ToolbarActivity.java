/*
 * Subclasses get a toolbar that is found after setContentView(int), given a title and set as the
 * support action bar. Menu creation goes through buildOptionsMenu, which shows no menu by default.
 */
package com.galvolix.videotrimmer;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ToolbarActivity extends AppCompatActivity {

    Toolbar toolbar;

    private void initToolbar(){
        toolbar.setTitle(getString(StringIds.vtrim_title));
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        initToolbar();
    }

    /**
     * Final, so subclasses add menus only by overriding buildOptionsMenu.
     */
    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        return buildOptionsMenu(menu);
    }

    public boolean buildOptionsMenu(Menu menu) {
        return false;
    }

    public void setToolbarTitle(String title){
        // The field stays null until setContentView(int) has run.
        if (toolbar != null){
            toolbar.setTitle(title);
        }
    }
}
