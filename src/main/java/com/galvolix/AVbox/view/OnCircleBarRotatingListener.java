/*
 * Callbacks from CircleBar, each given progress as sweepAngle divided by maxSweepAngle.
 */
package com.galvolix.AVbox.view;

public interface OnCircleBarRotatingListener {
    void onRotating(float f);

    void onRotationEnd(float f);

    void onRotationStart(float f);
}
