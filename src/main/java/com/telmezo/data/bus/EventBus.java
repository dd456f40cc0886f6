package com.telmezo.data.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

/**
 * Application event bus made of typed queues. Each queue is hot: a subscriber only receives
 * the events published after it subscribed.
 */
public class EventBus {

    private final Map<Queue<?>, Subject<?>> _subjects = new HashMap<>();

    /**
     * Publish an event on the given queue
     */
    public <T> void publish(Queue<T> queue, T event) {
        _subject(queue).onNext(event);
    }

    /**
     * Returns an Observable emitting the events published on the queue from now on
     */
    public <T> Observable<T> queue(Queue<T> queue) {
        return _subject(queue);
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> Subject<T> _subject(Queue<T> queue) {
        Subject<T> subject = (Subject<T>) _subjects.get(queue);

        if (subject == null) {
            subject = PublishSubject.<T>create().toSerialized();
            _subjects.put(queue, subject);
        }

        return subject;
    }

    /**
     * A named queue carrying events of type T
     */
    public static final class Queue<T> {
        private final String _name;

        public Queue(String name) {
            _name = name;
        }

        @Override
        public String toString() {
            return _name;
        }
    }
}
