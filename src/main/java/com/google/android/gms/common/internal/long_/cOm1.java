/*
 * Parcelable subtype that adds one fixed string constant, NULL.
 */
package com.google.android.gms.common.internal.long_;

import android.os.Parcelable;

public interface cOm1 extends Parcelable {
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
