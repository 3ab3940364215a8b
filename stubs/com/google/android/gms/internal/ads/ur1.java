// Stand-in for the obfuscated GASS program metadata message of the Play-services ads library,
// which no registry serves: only its expiry time in seconds, the one member its callers read.
package com.google.android.gms.internal.ads;

public interface ur1 {
    long this_();
}
