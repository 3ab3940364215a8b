/*
 * Builds one content URI per key under the phenotype provider authority and caches it. Each key is
 * percent-encoded before it is appended as the path.
 */
package app.flags;

import android.net.Uri;

public final class PhenotypeUris {
    private static final androidx.collection.ArrayMap<String, Uri> uriCache = new androidx.collection.ArrayMap<>();

    /**
     * Synchronized because the static cache is an ArrayMap, which is not thread-safe.
     */
    public static synchronized Uri getUri(String key) {
        Uri uri = uriCache.get(key);
        if (uri == null) {
            String encoded = Uri.encode(key);
            uri = Uri.parse(new StringBuilder(String.valueOf(encoded).length() + 46).append("content://com.google.android.gms.phenotype/").append(encoded).toString());
            uriCache.put(key, uri);
        }
        return uri;
    }
}
