/*
 * Extends zzq and hands its three callbacks, for a location result, an availability change and a
 * flush, to the dispatcher's queue as tasks instead of handling them inline. Each task gets this
 * wrapper, so it can reach the dispatcher through getDispatcher.
 */
package app.location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.zzq;

final class LocationCallbackWrapper extends zzq {

	private final Dispatcher dispatcher;

	LocationCallbackWrapper(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * Static accessor through which the posted tasks reach the dispatcher of the wrapper they were
	 * created with.
	 */
	static Dispatcher getDispatcher(LocationCallbackWrapper wrapper) {
		return wrapper.dispatcher;
	}

	@Override
	public final void zze(LocationResult locationResult) {
		dispatcher.getQueue().post(new LocationResultTask(this, locationResult));
	}

	@Override
	public final void zzd(LocationAvailability locationAvailability) {
		dispatcher.getQueue().post(new LocationAvailabilityTask(this, locationAvailability));
	}

	@Override
	public final void zzf() {
		dispatcher.getQueue().post(new FlushTask(this));
	}

	final LocationCallbackWrapper addListenerKey(com.google.android.gms.common.api.internal.ListenerHolder listenerKey) {
		dispatcher.addListener(listenerKey);
		// Returning this lets a caller register a listener and keep the wrapper in one expression.
		return this;
	}

	final void flushTasks() {
		dispatcher.getQueue().flush();
	}

}
