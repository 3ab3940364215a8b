/*
 * Singleton checker that accepts an int exactly when EnumLookup.ItemBuilder.forNumber maps it to a
 * non-null value.
 */
package app.flags;

final class IntPredicateHolder implements FieldChecker {
    static final FieldChecker INSTANCE = new IntPredicateHolder();

    private IntPredicateHolder() {
    }

    @Override
    public final boolean check(int i) {
        return EnumLookup.ItemBuilder.forNumber(i) != null;
    }
}
