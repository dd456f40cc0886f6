/*
 * Adapts RxJava's DisposableObserver so subclasses override only the callbacks they need: the
 * final callbacks forward to protected hooks, and only the error hook does something by default.
 */
package com.telmezo.data.rx;

import io.reactivex.observers.DisposableObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Disposable observer whose callbacks are all optional; errors are logged by default.
 */
public abstract class DefaultObserver<T> extends DisposableObserver<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultObserver.class);

    @Override
    public final void onNext(T value) {
        _onNext(value);
    }

    @Override
    public final void onError(Throwable e) {
        _onError(e);
    }

    @Override
    public final void onComplete() {
        _onComplete();
    }

    protected void _onNext(T value) {
    }

    /**
     * An override replaces this logging entirely unless it calls super.
     */
    protected void _onError(Throwable e) {
        LOGGER.error("Observer error: " + e.getMessage(), e);
    }

    protected void _onComplete() {
    }
}
