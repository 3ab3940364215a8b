// Stand-in for the obfuscated GASS response message of the Play-services ads library, which no
// registry serves: it keeps the service's bytes as they came, or the one size field set locally.
package com.google.android.gms.internal.ads;

public final class u10 extends LiteMessage {
    public static u10 parseFrom(byte[] data) {
        u10 response = new u10();
        response.fields.putByteArray("data", data);
        return response;
    }

    public static lpt7 byte_() {
        return new lpt7();
    }

    public static final class lpt7 extends LiteMessage.Builder<u10> {
        lpt7() {
            super(new u10());
        }

        public void float__2(int size) {
            message.fields.putInt("size", size);
        }
    }
}
