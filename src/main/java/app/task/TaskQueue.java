/*
 * Thread-safe task queue whose offers and polls go to whichever of two queues is current; every
 * method locks the instance, so switching and moving stay atomic.
 */
package app.task;

import app.task.api.Task;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {

    /** Main queue */
    public final ConcurrentLinkedQueue<Task> first;
    /** Backup queue */
    public final ConcurrentLinkedQueue<Task> second;
    /** Active queue reference */
    public ConcurrentLinkedQueue<Task> current;

    public TaskQueue() {
        this.first = new ConcurrentLinkedQueue<>();
        this.second = new ConcurrentLinkedQueue<>();
        this.current = first;
    }

    public synchronized final void useFirst() {
        // Tasks left in second are not moved back and wait until second is current again.
        current = first;
    }

    public synchronized final void offer(Task task) {
        current.offer(task);
    }

    public synchronized final void transferToSecond() {
        current = second;
        // Items already in second stay ahead of those moved from first.
        second.addAll(first);
        first.clear();
    }

    public synchronized final boolean isEmpty() {
        return current.isEmpty();
    }

    public synchronized final Task poll() {
        return current.poll();
    }

}
