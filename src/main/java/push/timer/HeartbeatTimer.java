/*
 * Periodic heartbeat job with one lazily created shared instance. Each run refreshes connection
 * state and stamps AppInfo.lastHeartbeat. It then sends a heartbeat when AppInfo.online is set, or
 * otherwise re-arms itself for another heartbeat interval read from RuntimeConfig.
 */
package push.timer;

import sdk.push.base.common.log.Logger;
import app.core.AppInfo;
import sdk.push.client.core.RuntimeConfig;
import sdk.push.client.core.connection.ConnectionManager;

import java.util.concurrent.TimeUnit;

public final class HeartbeatTimer extends TimerTask2 {
	public static HeartbeatTimer instance;

	public static HeartbeatTimer getInstance() {
		if (null == instance) {
			instance = new HeartbeatTimer();
		}
		return instance;
	}

	/**
	 * Armed at construction with the heartbeat interval configured in RuntimeConfig.
	 */
	public HeartbeatTimer() {
		super(RuntimeConfig.getInstance().getHeartbeatInterval());
		super.waiting = true;
	}

	@Override
	public final int getId() {
		return -2147483642;
	}

	@Override
	public final void doTask() {
		ConnectionManager.getInstance();
		ConnectionManager.refreshState();
		AppInfo.lastHeartbeat = System.currentTimeMillis();
		if (AppInfo.online) {
			System.currentTimeMillis();
			Logger.log("heartbeatReq");
			ConnectionManager.getInstance();
			ConnectionManager.sendHeartbeat();
		} else {
			Logger.log("HeartBeatTimerTask doTaskMethod isOnline = false, refresh wait time !!!!!!");
			scheduleNext();
		}
	}

	@Override
	public final void onComplete() {

	}

	@Override
	public final void finishIfDone() {
		// After the base handling, a run that is not marked completed is re-armed for the next
		// heartbeat interval.
		super.finishIfDone();
		if (!super.completed) {
			scheduleNext();
		}
	}

	public final void scheduleNext(){
		awaitStatus(RuntimeConfig.getInstance().getHeartbeatInterval(), TimeUnit.MILLISECONDS);
	}

}
