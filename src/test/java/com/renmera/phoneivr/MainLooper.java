/*
 * Polls a condition between runs of the Robolectric main looper, sleeping 20 ms between tries so
 * that other threads can post their answers. It stops when the condition holds or the 30-second
 * wall-clock deadline passes.
 */
package com.renmera.phoneivr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (HTTP answers of the replacement backend arrive on
 * it) or thirty seconds have passed.
 */
public final class MainLooper {

    private MainLooper() {
    }

    public static void idleUntil(BooleanSupplier condition) {
        // A zero step runs only tasks that are already due, without moving the clock; this
        // overload drops the timeout result.
        idleUntil(condition, Duration.ZERO);
    }

    /**
     * The same, moving the looper's clock by the step each turn (for screens that wait on delays);
     * false when the time ran out.
     */
    public static boolean idleUntil(BooleanSupplier condition, Duration step) {
        long deadline = System.currentTimeMillis() + 30_000;
        // The body runs at least once, so a condition that already holds returns after a single
        // idle.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < deadline);
        return false;
    }
}
