/*
 * Receives incoming Binder transactions for the fused-location callback descriptor. Code 1
 * unparcels a LocationResultParcel and passes it to onLocationResult, and code 2 calls
 * onFlushRequested. Subclasses supply both handlers, and any other code returns false as
 * unhandled.
 */
package app.location;

import android.os.Parcel;

public abstract class FusedLocationProviderCallbackStub extends BinderStub implements FusedLocationCallback {

	public FusedLocationProviderCallbackStub() {
		super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
	}

	@Override
	protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
		switch (code) {
			case 1:
				LocationResultParcel locationResultParcel = ParcelUtils.readParcelable(data, LocationResultParcel.CREATOR);
				ParcelUtils.enforceNoDataAvail(data);
				onLocationResult(locationResultParcel);
				break;
			case 2:
				onFlushRequested();
				break;
			default:
				return false;
		}
		return true;
	}
}
