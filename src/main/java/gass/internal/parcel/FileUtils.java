/*
 * Static helpers that make sure directories exist, build file paths under a parent, delete trees
 * and read or write whole files, reporting failure through null or false rather than exceptions.
 */
package gass.internal.parcel;

import android.text.TextUtils;

import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static File ensureDirectory(File path, boolean mustBeFile) {

        // With mustBeFile set, an existing non-directory at the path is deleted so a directory can
        // be made in its place.
        if (mustBeFile && path.exists() && !path.isDirectory()) {
            path.delete();
        }

        if (!path.exists()) {
            path.mkdirs();
        }

        return path;
    }

    public static File getDirectory(String dir, File parent) {
        File file = null;
        if (!TextUtils.isEmpty(dir)) {
            file = new File(parent, dir);
            ensureDirectory(file, false);
        }
        return file;
    }

    public static File getFile(String dirName, String fileName, File parent) {

        File file = null;

        // Both names must be non-empty, otherwise null; the directory is created on the way but
        // the file is not.
        if (!TextUtils.isEmpty(dirName) && !TextUtils.isEmpty(fileName)) {
            File dir = getDirectory(dirName, parent);
            file = new File(dir, fileName);
        }

        return file;
    }

    public static boolean deleteRecursively(File mFile) {

        File[] listFiles;

        if (!mFile.exists()) {
            return true;
        }

        // Children go first because File.delete fails on a directory that still has entries; their
        // results are ignored, so the return value reflects only this path.
        if (mFile.isDirectory()) {
            listFiles = mFile.listFiles();
            for (File child : listFiles) {
                deleteRecursively(child);
            }
        }

        return mFile.delete();
    }

    public static boolean writeBytes(File file, byte[] bytes) {

        FileOutputStream fos = null;

        try {

            // An existing file is truncated and overwritten; the stream is closed in finally
            // either way.
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();

        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(fos);
        }

        return true;

    }

    public static byte[] readBytes(File file) {

        FileInputStream fis = null;

        try {

            fis = new FileInputStream(file);
            return IOUtils.readInputStreamFully(fis);

        } catch (IOException e) {
            // A missing file raises FileNotFoundException, an IOException, so it also yields null.
            return null;
        } finally {
            IOUtils.closeQuietly(fis);
        }

    }
}
