/*
 * A single process-wide instance keeps the subscribers in a CopyOnWriteArraySet, so register and
 * unregister can be called from any thread. A subscriber added twice is kept once, and removing
 * one that is absent does nothing.
 */
package bus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the subscribers that screens register when they are created and unregister when they are
 * destroyed.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Set<Subscriber> subscribers = new CopyOnWriteArraySet<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }
}
