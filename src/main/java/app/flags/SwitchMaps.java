/*
 * Maps enum ordinals to small case numbers, so switches index these arrays instead of depending on
 * the enums' own declaration order.
 */
package app.flags;

// Ordinal lookup tables for switches over JavaType and CollectionType
final class SwitchMaps {
	static final int[] $SwitchMap$app$sdk$core$internal$measurement$flags$JavaType = new int[JavaType.values().length];
	/**
	 * Filled in the static block below, after the JavaType entries.
	 */
	static final int[] $SwitchMap$app$sdk$core$internal$measurement$flags$CollectionType;

	static {
		// Each entry is guarded by catching NoSuchFieldError, so a missing constant leaves its
		// slot at 0, which matches no case; MESSAGE's slot, for example, holds 2.
		try {
			$SwitchMap$app$sdk$core$internal$measurement$flags$JavaType[JavaType.BYTE_STRING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$sdk$core$internal$measurement$flags$JavaType[JavaType.MESSAGE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$sdk$core$internal$measurement$flags$JavaType[JavaType.STRING.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$app$sdk$core$internal$measurement$flags$CollectionType = new int[CollectionType.values().length];
		try {
			$SwitchMap$app$sdk$core$internal$measurement$flags$CollectionType[CollectionType.MAP.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$sdk$core$internal$measurement$flags$CollectionType[CollectionType.VECTOR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$app$sdk$core$internal$measurement$flags$CollectionType[CollectionType.SCALAR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
