/*
 * Checks that an EventBus queue delivers only events published after a subscriber joins, and only
 * to subscribers of that same queue.
 */
package com.telmezo.data.bus;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class EventBusTest {

    /**
     * Two separate queues with the same element type, so the test can check that delivery stays
     * within one queue.
     */
    private static final EventBus.Queue<String> FIRST = new EventBus.Queue<>("first");
    private static final EventBus.Queue<String> SECOND = new EventBus.Queue<>("second");

    @Test
    public void deliversOnlyLaterEventsOfItsOwnQueue() {
        EventBus bus = new EventBus();
        TestObserver<String> early = bus.queue(FIRST).test();

        bus.publish(FIRST, "a");
        // Subscribes after "a" was published: there is no replay, so only "b" should arrive.
        TestObserver<String> late = bus.queue(FIRST).test();
        TestObserver<String> other = bus.queue(SECOND).test();
        bus.publish(FIRST, "b");

        early.assertValues("a", "b");
        late.assertValues("b");
        other.assertNoValues();
    }
}
