/*
 * Checks that ObservableWrapper calls its listener around each operation and keeps only the
 * observers the listener accepts. The listener logs every callback into events and refuses the
 * refused observer; the expected list fixes both the order and the count of callbacks.
 */
package com.github.belralin.judonetworking.observers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ObservableWrapperTest {

    private final List<String> events = new ArrayList<>();

    /**
     * refused is declared after this field, but the listener reads it only when called, after all
     * fields are set.
     */
    private final ObservableWrapperListenerInterface<String> listener = new ObservableWrapperListenerInterface<String>() {
        public void onSet(ObservableWrapper<String> wrapper, String o) {
            events.add("set " + o);
        }

        public void onGet(ObservableWrapper<String> wrapper) {
            events.add("get");
        }

        public void onUpdate(ObservableWrapper<String> wrapper) {
            events.add("update");
        }

        public boolean onAddObserver(ObservableWrapper<String> wrapper, WrapObserver<String> observer) {
            events.add("add");
            return observer != refused;
        }

        public boolean onDeleteObserver(ObservableWrapper<String> wrapper, WrapObserver<String> observer) {
            events.add("delete");
            return true;
        }
    };

    private final WrapObserver<String> refused = value -> events.add("refused got " + value);

    @Test
    public void setValueReachesListenerAndTheObserversItAccepted() {
        ObservableWrapper<String> wrapper = new ObservableWrapper<>(listener);
        WrapObserver<String> observer = value -> events.add("observer got " + value);
        wrapper.addObserver(observer);
        // Adding the same observer twice calls onAddObserver twice, yet it must receive each value
        // only once.
        wrapper.addObserver(observer);
        // The listener refuses this one, so "refused got" never appears in the events.
        wrapper.addObserver(refused);

        // set calls onSet, then onUpdate, then each accepted observer.
        wrapper.set("news");
        // get calls onGet.
        assertEquals("news", wrapper.get());
        wrapper.deleteObserver(observer);
        // Only one delete is expected: removing the observer that was never accepted does not
        // reach onDeleteObserver.
        wrapper.deleteObserver(refused);
        // With no observers left, set reaches only the listener.
        wrapper.set("codes");

        assertEquals(List.of("add", "add", "set news", "update", "observer got news", "get",
                "delete", "set codes", "update"), events);
    }
}
