/*
 * Flag lookup over a two-level map. The outer key is the URI string, or a fallback name when no
 * URI is given, and the inner key is the flag name, optionally prefixed. createEmpty gives a store
 * with a null map, for which every lookup returns null.
 */
package app.flags;

import android.net.Uri;

import java.util.Map;

final class UriFlagStore {
    private final Map<String, Map<String, String>> values;

    UriFlagStore(Map<String, Map<String, String>> map) {
        this.values = map;
    }

    static UriFlagStore createEmpty() {
        return new UriFlagStore(null);
    }

    final String getFlagValue(Uri uri, String str, String str2, String str3) {
        String str4;
        Map<String, Map<String, String>> map = this.values;
        if (map == null) {
            return null;
        }
        // A non-null uri takes precedence over str, and with both null the lookup returns null.
        if (uri != null) {
            str4 = uri.toString();
        } else if (str == null) {
            return null;
        } else {
            str4 = str;
        }
        Map<String, String> map2 = map.get(str4);
        if (map2 == null) {
            return null;
        }
        // With a prefix, the inner key is prefix plus name. For example, prefix "a:" and name "b"
        // look up "a:b". A null name becomes the text "null" through String.valueOf.
        if (str2 != null) {
            String valueOf = String.valueOf(str2);
            String valueOf2 = String.valueOf(str3);
            str3 = valueOf2.length() != 0 ? valueOf.concat(valueOf2) : new String(valueOf);
        }
        return map2.get(str3);
    }
}
