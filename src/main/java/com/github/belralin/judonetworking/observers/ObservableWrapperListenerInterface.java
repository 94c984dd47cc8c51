package com.github.belralin.judonetworking.observers;

/**
 * Listener of {@link ObservableWrapper} events including adding or removing observer.
 *
 * @param <T> wrapped object class.
 */
public interface ObservableWrapperListenerInterface<T> {
    /**
     * Every callback receives the wrapper itself, so one listener instance can serve several
     * wrappers and tell them apart.
     */
    void onSet(ObservableWrapper<T> observableWrapper, T o);

    void onGet(ObservableWrapper<T> observableWrapper);

    void onUpdate(ObservableWrapper<T> observableWrapper);

    boolean onAddObserver(ObservableWrapper<T> observableWrapper, WrapObserver<T> wrapObserver);

    boolean onDeleteObserver(ObservableWrapper<T> observableWrapper, WrapObserver<T> wrapObserver);
}
