/*
 * A flag value that turns a stored raw object into a Double. A Double is returned as is, a Float
 * is widened and a String is parsed. Anything else, including null or an unparseable string, is
 * logged under the PhenotypeFlag tag and yields null.
 */
package app.flags;

import android.util.Log;

final class DoubleFlag extends FlagValue<Double> {
    DoubleFlag(FlagConfig flagConfig, String name, Double defaultValue) {
        super(flagConfig, name, defaultValue);
    }

    private final Double parseDouble(Object obj) {
        if (obj instanceof Double) {
            return (Double) obj;
        }
        if (obj instanceof Float) {
            return Double.valueOf(((Float) obj).doubleValue());
        }
        if (obj instanceof String) {
            // A malformed string does not throw here; it falls through to the error log below.
            try {
                return Double.valueOf(Double.parseDouble((String) obj));
            } catch (NumberFormatException e) {
            }
        }
        String flagName = super.getFlagName();
        String valueString = String.valueOf(obj);
        // 27 covers the fixed message text around the name and the value.
        Log.e("PhenotypeFlag", new StringBuilder(((String.valueOf(flagName).length() + 27) + String.valueOf(valueString).length()) + 0).append("Invalid double value for ").append(flagName).append(": ").append(valueString).toString());
        return null;
    }

    @Override
    final Double parseValue(Object obj) {
        return parseDouble(obj);
    }
}
