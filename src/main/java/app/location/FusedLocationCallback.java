/*
 * Binder interface that receives location results and flush requests.
 */
package app.location;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {

	void onLocationResult(LocationResultParcel locationResult);

	void onFlushRequested();

}
