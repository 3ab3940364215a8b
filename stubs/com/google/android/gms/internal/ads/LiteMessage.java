// Stand-in base for the obfuscated protobuf-lite log messages of the Play-services ads library
// (a51, u41, mv, u10), which no registry serves: a message keeps its fields in a Bundle and its
// bytes are that Bundle marshalled.
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;

abstract class LiteMessage {
    final Bundle fields = new Bundle();

    public final byte[] new__2() {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(fields);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    abstract static class Builder<M extends LiteMessage> {
        final M message;

        Builder(M message) {
            this.message = message;
        }

        public final Object class_() {
            return message;
        }
    }
}
