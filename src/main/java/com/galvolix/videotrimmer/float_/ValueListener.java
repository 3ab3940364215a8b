/*
 * Receives a start and end position together with a value.
 */
package com.galvolix.videotrimmer.float_;

public interface ValueListener {
    void onValueChanged(int startPosition, int endPosition, float value);
}
