/*
 * Event dispatcher that registers subscribers per event class, each with its own Executor. Events
 * posted before drainPendingEvents runs are queued in order. The first drain replays them and
 * switches the bus to direct delivery, after which post runs each matching subscriber on its
 * executor. Registration and the queue switch are synchronized on the bus.
 */
package app.inject;

import events.Event;
import events.Poster;
import events.Registry;
import events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements Registry, Poster {
    /**
     * The outer HashMap is changed only under the bus lock. The inner ConcurrentHashMap allows
     * post to iterate it while subscribe adds entries. Subscribing the same subscriber again for a
     * type replaces its executor.
     */
    private final Map<Class<?>, ConcurrentHashMap<Subscriber<Object>, Executor>> subscribersByType =
            new HashMap<>();
    // Events posted before draining are queued here; null once drained.
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();
    private final Executor executor;

    EventBus(Executor executor) {
        this.executor = executor;
    }

    private synchronized Set<Map.Entry<Subscriber<Object>, Executor>> getSubscribers(Event<?> event) {
        // Lookup uses the event's exact type key, so a subscriber registered for a supertype does
        // not receive it.
        ConcurrentHashMap<Subscriber<Object>, Executor> subscribers = subscribersByType.get(event.getType());
        return subscribers == null
                ? Collections.emptySet()
                : subscribers.entrySet();
    }

    private static void notifySubscriber(Map.Entry entry,
                                         Event event) {
        Subscriber<Object> subscriber = (Subscriber<Object>) entry.getKey();
        subscriber.handle(event);
    }

    @Override
    public <T> void subscribe(Class<T> aClass, Subscriber<? super T> subscriber) {
        // Uses the executor given to the constructor.
        subscribe(aClass, this.executor, subscriber);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type,
                                           Executor executor,
                                           Subscriber<? super T> subscriber) {

        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);

        if (!subscribersByType.containsKey(type)) {
            ConcurrentHashMap<Subscriber<Object>, Executor> subs = new ConcurrentHashMap<>();
            subscribersByType.put(type, subs);
        }

        subscribersByType.get(type).put(
                (Subscriber<Object>) subscriber,
                executor);


    }

    void drainPendingEvents() {
        Collection<Event<?>> events = null;
        synchronized (this) {
            // The queue is swapped out under the lock and replayed outside it. Because
            // pendingEvents is now null, each replayed post dispatches instead of queueing again.
            // Later drains find null and do nothing.
            if (pendingEvents != null) {
                events = pendingEvents;
                pendingEvents = null;
            }
        }

        if (events != null) {
            for (Event<?> event : events) {
                this.post(event);
            }
        }
    }

    public void post(Event<?> event) {
        Preconditions.checkNotNull(event);

        synchronized (this) {
            // Until the drain, events are only queued, in the order they were posted.
            if (pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }

        for (Map.Entry subscriber : this.getSubscribers(event)) {
            Executor executor = (Executor) subscriber.getValue();
            // Each subscriber is invoked on its own executor, so delivery order across subscribers
            // depends on those executors.
            executor.execute(() -> notifySubscriber(subscriber, event));
        }
    }
}
