package com.telmezo.data.rx;

import io.reactivex.functions.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Consumer which logs the exceptions thrown while consuming, so they never break the stream.
 */
public abstract class DefaultConsumer<T> implements Consumer<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultConsumer.class);

    @Override
    public final void accept(T value) {
        try {
            _accept(value);
        } catch (Exception e) {
            LOGGER.error("Error while consuming " + value + ": " + e.getMessage(), e);
        }
    }

    protected abstract void _accept(T value);
}
