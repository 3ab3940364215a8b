/*
 * Probes once at class load for libcore.io.Memory and for Robolectric; memory access counts as
 * available only when Memory loaded and Robolectric did not.
 */
package app.flags;

final class LibraryDetector {

	private static final Class<?> memoryClass = loadClass("libcore.io.Memory");

	private static final boolean robolectricPresent = loadClass("org.robolectric.Robolectric") != null;

	/**
	 * Any Throwable, including missing-class and linkage errors, yields null instead of failing
	 * class initialization.
	 */
	private static <T> Class<T> loadClass(String name) {
		try {
			return (Class<T>) Class.forName(name);
		} catch (Throwable e) {
			return null;
		}
	}

	static boolean isMemoryAvailable() {
		return (memoryClass != null) && (!robolectricPresent);
	}

	static Class<?> getMemoryClass() {
		return memoryClass;
	}

}
