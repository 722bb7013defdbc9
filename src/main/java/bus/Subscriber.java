package bus;

/**
 * A screen that registers itself with the EventBus for as long as it lives.
 */
public interface Subscriber {
}
