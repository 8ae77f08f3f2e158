/*
 * Keeps one client's message queue, guarded by the client's monitor. send appends a typed message
 * and wakes waiting threads, waitForChange blocks while the queue is empty until a send or the
 * timeout, and copyAndClear drains the whole queue.
 */
package li.rudin.rt.core.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import li.rudin.rt.core.container.ObjectContainer;

public class RTClientImpl {
    private final int id;
    private final List<ObjectContainer> queue = new ArrayList<>();

    public RTClientImpl(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public synchronized void send(String type, Object data) {
        queue.add(new ObjectContainer(type, data));
        notifyAll();
    }

    public synchronized boolean available() {
        return !queue.isEmpty();
    }

    public synchronized List<ObjectContainer> copyAndClear(Predicate<ObjectContainer> filter) {
        List<ObjectContainer> copy = new ArrayList<>(queue);
        queue.clear();
        // Messages that fail the filter are dropped rather than left queued, because the queue was
        // already cleared.
        copy.removeIf(filter.negate());
        return copy;
    }

    public synchronized void waitForChange(long timeout) throws InterruptedException {
        if (queue.isEmpty()) {
            wait(timeout);
        }
    }
}
