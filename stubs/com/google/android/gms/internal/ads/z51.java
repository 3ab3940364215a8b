// Stand-in for the obfuscated exception formatter of the Play-services ads library, which no
// registry serves: the exception's stack trace as text.
package com.google.android.gms.internal.ads;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class z51 {
    public static String do__4(Exception e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
