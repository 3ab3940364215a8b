/*
 * Singleton FieldChecker that accepts an int only when ConfigDetails.Type.forNumber maps it to a
 * constant.
 */
package app.flags;

final class EnumValidator implements FieldChecker {
    static final FieldChecker INSTANCE = new EnumValidator();

    private EnumValidator() {
    }

    @Override // app.flags.FieldChecker
    public final boolean check(int i) {
        return ConfigDetails.Type.forNumber(i) != null;
    }
}
