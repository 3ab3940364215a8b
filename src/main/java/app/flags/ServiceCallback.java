/*
 * Binder-style callback interface whose single method delivers an Android Bundle.
 */
package app.flags;

import android.os.Bundle;
import android.os.IInterface;

public interface ServiceCallback extends IInterface
{

	void onBundle(Bundle bundle);
}
