/*
 * Shared job that refreshes connection state on each run and fires every registered Task whose
 * isDue is true, then passes it the current time through onTimeUpdate. The single instance is
 * built through double-checked locking on the volatile field.
 */
package push.timer;

import com.igexin.b.a.b.e_2;

import sdk.push.client.core.connection.ConnectionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskScheduler extends TimerTask2 {
	public static volatile TaskScheduler instance;
	public List<Task> tasks;

	public static TaskScheduler getInstance() {
		if (null == instance) {
			synchronized (TaskScheduler.class) {
				if (null == instance) {
					instance = new TaskScheduler();
				}
			}
		}
		return instance;
	}

	public TaskScheduler() {
		super(60000L);
		tasks = new ArrayList<Task>();
		super.waiting = true;
	}

	public final boolean addTask(Task task) {
		// Duplicates, judged by equals, are rejected and return false.
		return tasks != null && !tasks.contains(task) && tasks.add(task);
	}

	@Override
	public final int getId() {
		return 0;
	}

	@Override
	public final void doTask() {
		ConnectionManager.getInstance();
		ConnectionManager.refreshState();
		for (Task task : tasks) {
			if (task.isDue()) {
				task.onFire();
				task.onTimeUpdate(System.currentTimeMillis());
			}
		}
		// Later runs wait 360000 ms (six minutes), unlike the 60000 ms passed at construction.
		awaitStatus(360000L, TimeUnit.MILLISECONDS);
		e_2.k().f(this);
	}
}
