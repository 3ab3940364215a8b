/*
 * Ties a ur1 metadata object to three files and answers freshness questions by comparing the
 * metadata's this_() value, treated as epoch seconds, with the current time; the source file's
 * bytes are loaded once and handed out as copies.
 */
package gass.internal.parcel;

import com.google.android.gms.internal.ads.ur1;

import java.io.File;
import java.util.Arrays;

public class CacheRecord {
    private final ur1 metadata;
    private final File primaryFile;
    private final File sourceFile;
    private final File secondaryFile;
    private byte[] cachedBytes;

    public CacheRecord(ur1 metadata, File primaryFile, File sourceFile, File secondaryFile) {
        this.metadata = metadata;
        this.primaryFile = primaryFile;
        this.secondaryFile = secondaryFile;
        this.sourceFile = sourceFile;
    }

    public boolean isStale() {
        return isExpiringWithin(3600L);
    } //znam da je 3600 sekundi 1 sat

    public boolean isExpiringWithin(long expiryTime) {
        // Example: this_() of 10000 with the clock at 7000 seconds gives 3000, below 3600, so
        // isStale() returns true.
        return this.metadata.this_() - System.currentTimeMillis() / 1000L < expiryTime;
    }

    public byte[] getCachedBytes() {

        if (this.cachedBytes == null) {
            // A failed read leaves the field null, so the next call tries the file again.
            this.cachedBytes = FileUtils.readBytes(this.sourceFile);
        }

        byte[] bytes = this.cachedBytes;
        byte[] copy = null;


        if (bytes != null) {
            copy = Arrays.copyOf(bytes, bytes.length);
        }

        return copy;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() / 1000L > this.metadata.this_();
    }

    public File getPrimaryFile() {
        return this.primaryFile;
    }

    public File getSecondaryFile() {
        return this.secondaryFile;
    }

    public ur1 getMetadata() {
        return this.metadata;
    }
}
