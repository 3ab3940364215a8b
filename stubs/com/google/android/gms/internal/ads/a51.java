// Stand-in for the obfuscated ad-report message of the Play-services ads library, which no
// registry serves: the package, the report type and a nested block report.
package com.google.android.gms.internal.ads;

public final class a51 extends LiteMessage {
    public enum Nul { BLOCKED_IMPRESSION }

    public static lpt7 throws_() {
        return new lpt7();
    }

    public static final class lpt7 extends LiteMessage.Builder<a51> {
        lpt7() {
            super(new a51());
        }

        public void do__11(String packageName) {
            message.fields.putString("package", packageName);
        }

        public void do__9(Nul type) {
            message.fields.putString("type", type.name());
        }

        public void do__10(u41.lpt7 block) {
            message.fields.putBundle("block", ((u41) block.class_()).fields);
        }
    }
}
