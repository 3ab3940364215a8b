package com.galvolix.fmpegmediaconverter.ffmpeg.archextractor;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the native library "extrnative" behind NativeLoader, and for the bundled ffmpeg
 * binaries in its asset archive (neither can be had): a Robolectric shadow, registered for every
 * run by shadows= in src/test/resources/robolectric.properties. extractFromAssets does not read the
 * archive; it lays a launcher of the machine's ffmpeg (found on PATH) into the target folder,
 * named after the ABI that getCPUABI names, as the archive holds one binary per ABI.
 */
@Implements(NativeLoader.class)
public class ShadowNativeLoader {

    private static final String CPU_ABI = "arm64";

    /** Returns 0 when the launcher is laid, 2 when it can't be written. */
    @Implementation
    protected static int extractFromAssets(AssetManager assetManager, String zipFile, String targetLocation) {
        try (FileWriter launcher = new FileWriter(new File(targetLocation, getCPUABI()))) {
            launcher.write("#!/bin/sh\nexec ffmpeg \"$@\"\n");
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }

    @Implementation
    protected static String getCPUABI() {
        return CPU_ABI;
    }
}
