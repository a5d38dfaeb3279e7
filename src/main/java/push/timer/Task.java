/*
 * Unit of work that TaskScheduler checks with isDue, then fires and time-stamps.
 */
package push.timer;

public interface Task {

	boolean isDue();
	void onFire();
	void onTimeUpdate(long now);

}
