/*
 * Holds one integer constant as a compile-time value for other code.
 */
package com.galvolix.audiovideoconfig;

public final class AvcConstants {
    public static final int avc_quality_modes                = 2130903042;
}
