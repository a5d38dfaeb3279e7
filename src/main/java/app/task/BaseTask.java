/*
 * Base task state: the runtime class name, a timeout in milliseconds and a pause flag.
 */
package app.task;

import app.task.api.Task;

public abstract class BaseTask implements Task {

    public String className;

    public long timeoutMillis;
    public volatile boolean paused;

    public BaseTask() {
        className = getClass().getName();
    }

    @Override
    public final void setRunning(boolean running) {
        // Stored inverted as paused, which is volatile so other threads see the change.
        paused = !running;
    }

    @Override
    public final boolean isPaused() {
        return paused;
    }

    @Override
    public final long getTimeoutMillis() {
        return timeoutMillis;
    }

}
