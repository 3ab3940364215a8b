// Stand-in for the obfuscated blocked-impression message of the Play-services ads library, which
// no registry serves: a reason text and a reason code.
package com.google.android.gms.internal.ads;

public final class u41 extends LiteMessage {
    public enum Nul { BLOCKED_REASON_BACKGROUND }

    public static lpt7 throws_() {
        return new lpt7();
    }

    public static final class lpt7 extends LiteMessage.Builder<u41> {
        lpt7() {
            super(new u41());
        }

        public void do__10(String reason) {
            message.fields.putString("reason", reason);
        }

        public void do__9(Nul code) {
            message.fields.putString("code", code.name());
        }
    }
}
