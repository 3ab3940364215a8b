/*
 * Base for cOm1 parcelables whose describeContents always returns zero.
 */
package com.google.android.gms.common.internal.long_;

public abstract class Nul implements cOm1 {
    @Override
    public final int describeContents() {
        return 0;
    }
}
