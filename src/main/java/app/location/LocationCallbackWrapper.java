package app.location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import h6.o_2;

/**
 * Forwards each callback onto the dispatcher's queue instead of running it on the calling binder
 * thread.
 */
final class LocationCallbackWrapper extends o_2 {

	private final Dispatcher dispatcher;

	LocationCallbackWrapper(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * Static accessor so the posted task classes can reach the dispatcher.
	 */
	static Dispatcher getDispatcher(LocationCallbackWrapper wrapper) {
		return wrapper.dispatcher;
	}

	@Override
	public final void E0(LocationResult locationResult) {
		dispatcher.getQueue().post(new LocationResultTask(this, locationResult));
	}

	@Override
	public final void Y0(LocationAvailability locationAvailability) {
		dispatcher.getQueue().post(new LocationAvailabilityTask(this, locationAvailability));
	}

	@Override
	public final void l() {
		dispatcher.getQueue().post(new FlushTask(this));
	}

	/**
	 * Returns this so registration can be chained at construction.
	 */
	final LocationCallbackWrapper addListenerKey(com.google.android.gms.common.api.internal.d_2 listenerKey) {
		dispatcher.addListener(listenerKey);
		return this;
	}

	/**
	 * Runs or drains whatever tasks are still queued on the dispatcher.
	 */
	final void flushTasks() {
		dispatcher.getQueue().flush();
	}

}
