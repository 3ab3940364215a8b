package com.galvolix.audiovideoconfig;

/**
 * Layout resource ids of the settings screens.
 */
public final class ResourceLayouts {
    public static final int avc_media_config = R.layout.avc_media_config;
    public static final int avc_spinner_item = R.layout.avc_spinner_item;
}
