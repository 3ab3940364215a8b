/*
 * Holds the output folder paths, one for each editing feature, all nested under a single root
 * folder on external storage.
 */
package app.storage;

import android.os.Environment;

public class StoragePaths {

    /**
     * Evaluated once at class initialization, so later changes to the storage location are not
     * reflected.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/AVBOX";

    public static final String VIDEO_CUT_DIR = ROOT_DIR + "/Video Cut";
    public static final String VIDEO_MERGE_DIR = ROOT_DIR + "/Video Merge";
    public static final String EXTRACT_AUDIO_DIR = ROOT_DIR + "/Extract Audio";
    public static final String CHANGE_AUDIO_DIR = ROOT_DIR + "/Change Audio";
    public static final String AUDIO_AMPLIFY_DIR = ROOT_DIR + "/Audio Amplify";
    public static final String AUDIO_MERGE_DIR = ROOT_DIR + "/Audio Merge";
    public static final String GRAB_IMAGE_DIR = ROOT_DIR + "/Grab Image";
    public static final String AUDIO_CUT_DIR;

    static {
        // Static initializers run in textual order, so ROOT_DIR is already set here.
        AUDIO_CUT_DIR = ROOT_DIR + "/Audio Cut";
    }

}
