/*
 * Job adds scheduling state to a task: priority, a timeout policy, the worker thread, a result and
 * volatile lifecycle flags. awaitStatus asks the shared scheduler for a status and records the
 * deadline that remainingMillis and remainingIn read. start and release set and clear the worker
 * thread, and updateState derives started and completed from the other flags.
 */
package app.task;

import app.task.api.TaskListener;
import app.task.api.TimeoutChecker;
import com.igexin.b.a.d.g_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Job extends BaseTask {

    /**
     * Shared by every job; it must be assigned before awaitStatus is called with a positive wait.
     */
    public static g_2 scheduler = null;

    public byte priority;

    /** 秒 */
    public int timeoutSeconds;
    public int retryCount;
    public TimeoutChecker policy;
    public int limit;
    public int counter;

    public Thread worker;

    public Exception error;
    public Object result;

    public TaskListener listener;
    public int serial;

    public volatile boolean cancelled;
    public volatile boolean completed;
    public volatile boolean retrying;
    public volatile boolean started;
    public volatile boolean succeeded;
    public volatile boolean waiting;
    public volatile boolean suspended;
    public volatile boolean closed;

    public volatile int status;

    public long startTime;
    public volatile long deadline;

    public final ReentrantLock lock;

    public Job(int limit) {
        this(limit, (byte) 0);
    }

    public Job(int limit, byte flag) {
        this.limit = limit;
        this.listener = null;
        this.lock = new ReentrantLock();
        this.lock.newCondition();
    }

    /**
     * Returns 0 when waitTime is not positive or when the scheduler answers with anything other
     * than -2, -1 or 1.
     */
    public final int awaitStatus(long waitTime, TimeUnit timeUnit) {
        var result = 0;

        if (0 < waitTime) {
            int status = scheduler.d_4.a(this, waitTime, timeUnit);
            if (status == -2) {
                result = -2;
            } else if (status == -1) {
                // Only a -1 answer sets deadline, to now plus the wait in milliseconds.
                deadline = System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(waitTime, timeUnit);
                result = -1;
            } else if (status == 1) {
                result = 1;
            }
        }

        this.getClass().getSimpleName();
        this.hashCode();
        TimeUnit.SECONDS.convert(waitTime, timeUnit);

        return result;
    }

    public void onComplete() {}

    public final void configureTimeout(int second, TimeoutChecker policy) {
        // Only negative values are rejected; zero is stored as given.
        if (second < 0) {
            throw new IllegalArgumentException("second must > 0");
        }
        this.timeoutSeconds = second;
        this.policy = policy;
    }

    public void release() {
        this.worker = null;
    }

    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void start() throws Exception {
        this.worker = Thread.currentThread();
        this.started = true;
        this.getClass().getName();
        this.hashCode();
        this.worker.getName();
    }

    public final long remainingIn(TimeUnit timeUnit) {
        // The conversion truncates, so 2500 ms left reads as 2 seconds; the result turns negative
        // after the deadline.
        return timeUnit.convert(remainingMillis(), TimeUnit.MILLISECONDS);
    }

    public final long remainingMillis() {
        return this.deadline - System.currentTimeMillis();
    }

    public final void setPriority(int n) {
        // Sets the high nibble from n and keeps the low one: priority 0x03 with n = 18 gives 0x23,
        // and n = 9 gives 0x90, which the byte cast turns into -112.
        this.priority = (byte) ((n & 15) << 4 | this.priority & 15);
    }

    public void finishIfDone() {
        // Drops the worker reference once the job has finished either way.
        if (this.completed || this.cancelled) {
            this.release();
        }
    }

    public final boolean isSucceeded() {
        return this.succeeded;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final void markCompleted() {
        this.completed = true;
    }

    public final void updateState() {
        // With no waiting, suspension or retry pending, the job counts as done.
        if (!this.waiting) {
            if (!this.suspended) {
                if (!this.retrying) {
                    this.completed = true;
                    this.started = false;
                    return;
                }
            }
        }

        if (this.suspended) {
            if (!this.completed) {
                this.started = false;
                return;
            }
        }

        // A waiting job without success or completion only has started cleared.
        if (this.waiting) {
            if (!this.succeeded) {
                if (!this.completed) {
                    this.started = false;
                }
            }
        }
    }

    public final void verifyListener() {
        if (this.listener != null) {
            int n = TaskListener.Defaults.value;
        }
    }

}
