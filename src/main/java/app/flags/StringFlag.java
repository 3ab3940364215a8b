/*
 * Flag type whose parseValue keeps String values and returns null for anything else, including
 * null.
 */
package app.flags;

final class StringFlag extends FlagValue {
    StringFlag(FlagConfig flagConfig, String str, String str2) {
        super(flagConfig, str, str2);
    }

    @Override // app.flags.FlagValue
    final Object parseValue(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }
}
