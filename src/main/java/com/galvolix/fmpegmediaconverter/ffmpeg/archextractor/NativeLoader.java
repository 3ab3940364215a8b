/*
 * Declares the JNI bridge to the native library "extrnative", which is loaded once when the class
 * initialises, and exposes its archive extraction and CPU query functions as static native
 * methods.
 */
package com.galvolix.fmpegmediaconverter.ffmpeg.archextractor;

import android.content.res.AssetManager;

import app.log.Logger;

public class NativeLoader {
    /*
     * this is our native lib for extraction
     */
    static {
        // A failed load throws UnsatisfiedLinkError here, so the log line below runs only after a
        // successful load.
        System.loadLibrary("extrnative");
        Logger.info("ExtractNativeLoad::", "loaded");
    }

    public static final long DEFAULT_IN_BUF_SIZE = 16L*1024L*1024L;

    public static native int extract(String zipFile, String targetLocation);
    public static native int extractFromAssets(AssetManager assetManager, String zipFile, String targetLocation);
    public static native String getCPUFeatures();
    public static native String getCPUABI();
}
