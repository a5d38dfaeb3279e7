/*
 * Polling job whose default period is one week. It connects only when the client is offline, the
 * app is active, push is enabled, the network is ready and available, and it is not quiet time. In
 * that case it moves an active state machine into PollingState and asks ConnectTimer to run 100 ms
 * later. register performs a one-time registration guarded by the registered flag and then arms
 * the timer with interval.
 */
package push.timer;

import com.igexin.b.a.b.e_2;

import sdk.push.base.common.log.Logger;
import app.config.SdkSettings;
import app.core.AppInfo;
import sdk.push.client.state.PollingState;
import sdk.push.client.state.State;
import sdk.push.client.state.StateMachine;
import sdk.push.client.util.SdkEnv;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTimer extends TimerTask2 {
	public long interval = SdkSettings.defaultInterval;
	public AtomicBoolean registered = new AtomicBoolean(false);
	public static final class InstanceHolder {
		public static final PollingTimer instance = new PollingTimer();
		public static PollingTimer getInstance() {
			return instance;
		}
	}

	public PollingTimer() {
		// 604800000 ms is seven days (7 × 24 × 3600 × 1000).
		super(604800000L);
		super.waiting = true;
	}

	@Override
	public final int getId() {
		return 20160629;
	}

	@Override
	public final void doTask() {
		// awaitStatus is called with interval before the checks, so it happens whether or not the
		// connect conditions hold.
		awaitStatus(interval, TimeUnit.MILLISECONDS);
		boolean quietTime = SdkEnv.isQuietTime(System.currentTimeMillis());
		boolean condition = !AppInfo.online && AppInfo.appActive && AppInfo.pushEnabled &&
				AppInfo.networkReady && !quietTime;
		if (condition && SdkEnv.isNetworkAvailable()) {
			Logger.log("PollingTimerTask|run = true");
			StateMachine stateMachine = StateMachine.Holder.getInstance();
			// switch an active state machine over to the polling state
			if (stateMachine.active) {
				State state = stateMachine.state;
				// A null state is left alone, and an existing PollingState is not replaced.
				if (state != null && !(state instanceof PollingState)) {
					stateMachine.state = new PollingState();
				}
			}
			AppInfo.pollInterval = 100L;
			ConnectTimer.getInstance().scheduleAfter(AppInfo.pollInterval);
		}
	}

	public final void scheduleWeekly() {
		this.awaitStatus(604800000L, TimeUnit.MILLISECONDS);
	}

	public final void scheduleAfter(long time) {
		awaitStatus(time, TimeUnit.MILLISECONDS);
	}

	public final void register() {
		if (!registered.get()) {
			e_2.k().e(this, false, true);
			registered.set(true);
		}

		this.scheduleAfter(interval);
	}

}
