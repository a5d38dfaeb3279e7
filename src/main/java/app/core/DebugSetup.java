/*
 * Timer task that, when run, passes the debug flag captured at construction to DebugManager; the
 * time argument goes unchanged to TimerTask2.
 */
package app.core;

import app.core.debug.DebugManager;

import push.timer.TimerTask2;

public final class DebugSetup extends TimerTask2 {
    public final boolean debugEnabled;

    public DebugSetup(CoreOwner coreOwner, long time, boolean enabled) {
        super(time, (byte) 0);
        this.debugEnabled = enabled;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final void doTask() {
        DebugManager.getInstance().setDebugEnabled(this.debugEnabled);
    }
}
