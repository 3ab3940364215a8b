/*
 * Finds the list and merge button in the given view and assigns them to the activity's fields,
 * failing if either is absent; unbind does nothing.
 */
package com.galvolix.AVbox.activity.audio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

public class AudioMerger_ViewBinding implements Unbinder {
    public AudioMerger_ViewBinding(AudioMerger audioMerger, View view) {
        audioMerger.mDList = Utils.findRequiredViewAsType(view, R.id.d_list, "field 'mDList'", DynamicListView.class);
        audioMerger.mMerge = Utils.findRequiredView(view, R.id.btn_merge, "field 'mMerge'");
    }

    @Override
    public void unbind() {

    }
}
