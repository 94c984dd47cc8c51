package com.github.belralin.judonetworking.observers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value and tells its listener and observers about it.
 *
 * @param <T> wrapped object class.
 */
public class ObservableWrapper<T> {

    private final ObservableWrapperListenerInterface<T> listener;
    private final List<WrapObserver<T>> observers = new ArrayList<WrapObserver<T>>();
    private T object;

    public ObservableWrapper(ObservableWrapperListenerInterface<T> listener) {
        this.listener = listener;
    }

    public T get() {
        listener.onGet(this);
        return object;
    }

    /**
     * Stores the value and notifies the observers.
     */
    public void set(T object) {
        listener.onSet(this, object);
        this.object = object;
        notifyObservers();
    }

    /**
     * Tells the listener and every observer the current value.
     */
    public void notifyObservers() {
        listener.onUpdate(this);
        for (WrapObserver<T> observer : new ArrayList<WrapObserver<T>>(observers)) {
            observer.update(object);
        }
    }

    /**
     * Adds the observer when the listener agrees.
     */
    public void addObserver(WrapObserver<T> observer) {
        if (!observers.contains(observer) && listener.onAddObserver(this, observer)) {
            observers.add(observer);
        }
    }

    /**
     * Removes the observer when the listener agrees.
     */
    public void deleteObserver(WrapObserver<T> observer) {
        if (observers.contains(observer) && listener.onDeleteObserver(this, observer)) {
            observers.remove(observer);
        }
    }
}
