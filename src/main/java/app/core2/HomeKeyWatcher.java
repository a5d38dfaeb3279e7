/*
 * Registers a receiver for the system-dialog-close broadcast and maps its reason extra to the
 * listener: homekey calls onHomePressed, recentapps calls onRecentAppsPressed, and any other
 * reason is ignored.
 */
package app.core2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home 键 / 最近任务键监听（系统广播 ACTION_CLOSE_SYSTEM_DIALOGS 的 reason）
 */
public class HomeKeyWatcher {
    private final Context context;
    private HomeKeyListener listener;

    public interface HomeKeyListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // The listener is read when the broadcast arrives, so it may be set or replaced after
            // startWatch; with no listener the broadcast is dropped.
            if (reason == null || listener == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onRecentAppsPressed();
            }
        }
    };

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    // Only after startWatch.
    public void stopWatch() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered.
        context.unregisterReceiver(receiver);
    }
}
