/*
 * Reports whether the app runs as an instant app, caching one answer per application context under
 * the class lock. On Android O and later the package manager answers. Earlier, the result depends
 * on whether the instant-apps runtime class loads.
 */
package public_.native_.do_.do_.new_.security;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppDetector {

	private static Boolean cachedResult;

	private static Context cachedContext;

	public static synchronized boolean isInstantApp(final Context context) {

		final Context preciseContext = context.getApplicationContext();
		if (cachedContext == null || cachedResult == null || cachedContext != preciseContext) {
			// Setting to null in case an exception is thrown below.
			cachedResult = null;

			boolean sdkSupported_instantAppsApiIsAvailable = PlatformVersion.isAtLeastO();
			if (sdkSupported_instantAppsApiIsAvailable) {
				cachedResult = preciseContext.getPackageManager().
						isInstantApp();
			} else {
				try {
					context.getClassLoader()
							.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
					cachedResult = true;
				} catch (final ClassNotFoundException e) {
					cachedResult = false;
				}
			}

			// If a step above throws, cachedResult stays null, so the next call recomputes instead
			// of reusing a stale value.
			cachedContext = preciseContext;
		}

		return cachedResult;
	}

}
