/*
 * Base for tasks given to executors and schedulers: the final run() wraps the subclass body so an
 * exception is logged instead of thrown.
 */
package com.telmezo.data.rx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable which logs the exceptions thrown by its body.
 */
public abstract class DefaultRunnable implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultRunnable.class);

    @Override
    public final void run() {
        // Only Exception is caught; an Error still propagates.
        try {
            _run();
        } catch (Exception e) {
            LOGGER.error("Error while running task: " + e.getMessage(), e);
        }
    }

    protected abstract void _run();
}
