/*
 * Binds the sheet's title text and grid list to MyBottomSheetDialog fields by id, failing with the
 * quoted field name if either view is absent or of another type. unbind leaves both fields set.
 */
package com.galvolix.AVbox.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvolix.AVbox.R;

public class MyBottomSheetDialog_ViewBinding implements Unbinder {

    public MyBottomSheetDialog_ViewBinding(MyBottomSheetDialog target, View source) {
        target.mSheetTitle = Utils.findRequiredViewAsType(source, R.id.sheet_title, "field 'mSheetTitle'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.sheet_recycler_view, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {

    }
}
