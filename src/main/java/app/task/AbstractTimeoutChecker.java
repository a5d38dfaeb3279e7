/*
 * Timeout arithmetic over a job's start time and its limit in seconds.
 */
package app.task;

import app.task.api.TimeoutChecker;

import java.util.concurrent.TimeUnit;

public abstract class AbstractTimeoutChecker implements TimeoutChecker {

    @Override
    public final long getRemaining(long time, Job job) {
        // With a 10 s limit, start 1000 and now 4000, 7000 ms remain.
        return TimeUnit.SECONDS.toMillis(job.timeoutSeconds) +
                job.startTime - time;
    }

    @Override
    public final boolean isExpired(long time, Job job) {
        // The comparison is strict, so at exactly the limit remaining is 0 but the job is not yet
        // expired.
        return TimeUnit.SECONDS.toMillis(job.timeoutSeconds) <
                time - job.startTime;
    }

    public void reset() {

    }

}
