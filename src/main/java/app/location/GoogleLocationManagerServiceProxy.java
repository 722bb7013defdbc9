/*
 * Client-side proxy that sends location service calls over an IBinder under the location manager
 * descriptor. Each method takes a fresh parcel from obtainParcel and writes its arguments in the
 * order the remote side reads them. It then sends the parcel with a fixed transaction code. Every
 * call except getLastLocation is sent without reading a reply; getLastLocation uses
 * transactAndRead to get one.
 */
package app.location;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;

public final class GoogleLocationManagerServiceProxy extends ServiceProxy implements GoogleLocationManagerService {

	GoogleLocationManagerServiceProxy(IBinder binder) {
		super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
	}

	@Override
	public final void removeLocationUpdates(LocationCallbackParcel callback, com.google.android.gms.common.api.internal.IStatusCallback transport) {
		Parcel data = obtainParcel();
		// The callback is written before the status transport, and this order must match the
		// remote side's reads.
		ParcelUtils.writeParcelable(data, callback);
		ParcelUtils.writeStrongInterface(data, transport);
		// Code 89 removes the updates that code 88, sent by requestLocationUpdates, registers.
		transact(89, data);
	}

	@Override
	public final void flushLocations(FlushRequest request) {
		Parcel data = obtainParcel();
		ParcelUtils.writeParcelable(data, request);
		transact(59, data);
	}

	@Override
	public final void requestCurrentLocation(com.google.android.gms.location.CurrentLocationRequest request, CurrentLocationCallback callback) {
		Parcel data = obtainParcel();
		ParcelUtils.writeParcelable(data, request);
		ParcelUtils.writeStrongInterface(data, callback);
		transact(82, data);
	}

	@Override
	public final Location getLastLocation() {
		Parcel data = obtainParcel();
		Parcel reply = transactAndRead(7, data);
		Location location = ParcelUtils.readParcelable(reply, Location.CREATOR);
		// The Location is read out before the reply parcel is recycled, because the parcel must
		// not be used once recycled.
		reply.recycle();
		return location;
	}

	@Override
	public final void requestLocationUpdates(LocationCallbackParcel callback, LocationRequest request, com.google.android.gms.common.api.internal.IStatusCallback transport) {
		Parcel data = obtainParcel();
		ParcelUtils.writeParcelable(data, callback);
		ParcelUtils.writeParcelable(data, request);
		ParcelUtils.writeStrongInterface(data, transport);
		transact(88, data);
	}

}
