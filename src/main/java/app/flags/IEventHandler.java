/*
 * Marker binder interface; it declares no methods of its own.
 */
package app.flags;

import android.os.IInterface;

public interface IEventHandler extends IInterface {
}
