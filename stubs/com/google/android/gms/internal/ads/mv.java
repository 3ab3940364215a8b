// Stand-in for the obfuscated DroidGuard log-event message of the Play-services ads library, which
// no registry serves: package, elapsed time, error, message and key/value entries.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

import java.util.ArrayList;

public final class mv extends LiteMessage {
    public static Nul throws_() {
        return new Nul();
    }

    public static final class Nul extends LiteMessage.Builder<mv> {
        Nul() {
            super(new mv());
        }

        public void do__11(String packageName) {
            message.fields.putString("package", packageName);
        }

        public void do__9(long elapsed) {
            message.fields.putLong("elapsed", elapsed);
        }

        public void new__2(String stackTrace) {
            message.fields.putString("stack", stackTrace);
        }

        public void public__2(String exceptionClass) {
            message.fields.putString("exception", exceptionClass);
        }

        public void boolean__2(String text) {
            message.fields.putString("message", text);
        }

        public void do__10(lpt7.Nul entry) {
            ArrayList<Bundle> entries = message.fields.getParcelableArrayList("entries");
            if (entries == null) {
                entries = new ArrayList<>();
                message.fields.putParcelableArrayList("entries", entries);
            }
            entries.add(((lpt7) entry.class_()).fields);
        }
    }

    public static final class lpt7 extends LiteMessage {
        public static Nul throws_() {
            return new Nul();
        }

        public static final class Nul extends LiteMessage.Builder<lpt7> {
            Nul() {
                super(new lpt7());
            }

            public void do__9(String key) {
                message.fields.putString("key", key);
            }

            public void new__2(String value) {
                message.fields.putString("value", value);
            }
        }
    }
}
