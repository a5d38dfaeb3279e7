/*
 * Base for timed jobs: it stores the period and calls awaitStatus with it at construction. On
 * execute, it runs Job's execute before the subclass's doTask.
 */
package push.timer;

import app.task.Job;

import java.util.concurrent.TimeUnit;

public abstract class TimerTask2 extends Job {
	public long period;

	public TimerTask2(long period) {
		super(5);
		this.period = period;
		this.awaitStatus(period, TimeUnit.MILLISECONDS);
	}

	public TimerTask2(long period, byte unused) {
		this(period);
	}

	@Override
	public final void execute() throws Exception {
		super.execute();
		doTask();
	}

	public abstract void doTask();
}
