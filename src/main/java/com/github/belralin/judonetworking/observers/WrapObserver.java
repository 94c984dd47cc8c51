package com.github.belralin.judonetworking.observers;

/**
 * Simple callback when object wrapped in {@link ObservableWrapper} modify.
 *
 * @param <T> wrapped object class.
 */
public interface WrapObserver<T> {
    /**
     * Update interface.
     *
     * @param value new wrapped object.
     */
    void update(T value);
}
