/*
 * Callbacks from a RangeSeekBarView: changes to the range's left and right values, and each
 * handle's start, drag with offset, up and down, identified by handle index.
 */
package com.galvolix.videotrimmer.float_;

import com.galvolix.videotrimmer.view.RangeSeekBarView;

public interface RangeSeekListener {
    void onRangeChanged(RangeSeekBarView rangeSeekBarView, float leftValue, float rightValue);

    void onHandleStart(RangeSeekBarView rangeSeekBarView, int index, float position);

    void onHandleMoved(RangeSeekBarView rangeSeekBarView, int index, float position, float offset);

    void onHandleUp(RangeSeekBarView rangeSeekBarView, int index, float position);

    void onHandleDown(RangeSeekBarView rangeSeekBarView, int index, float position);

}
