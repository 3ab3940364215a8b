/*
 * A flag value whose raw input is turned into a Long, accepting Long objects or decimal strings
 * and logging anything else before returning null.
 */
package app.flags;

import android.util.Log;

final class LongFlag extends FlagValue
{
    LongFlag(final FlagConfig f_Config, final String s, final Long n) {
        super(f_Config, s, n);
    }
    
    private final Long toLong(final Object o) {
        if (o instanceof Long) {
            return (Long)o;
        }
        if (o instanceof String) {
            try {
                return Long.parseLong((String)o);
            }
            catch (NumberFormatException ex) {}
        }
        final String name = super.getName();
        final String value = String.valueOf(o);
        final int length = String.valueOf(name).length();
        final int length2 = String.valueOf(value).length();
        // The 25 covers the fixed text, 23 characters plus ": "; name "x" and value "abc" give
        // capacity 29.
        final StringBuilder sb = new StringBuilder(length + 25 + length2);
        sb.append("Invalid long value for ");
        sb.append(name);
        sb.append(": ");
        sb.append(value);
        Log.e("PhenotypeFlag", sb.toString());
        return null;
    }
    
    @Override
    final Object parseValue(final Object o) {
        return this.toLong(o);
    }
}
