// Stand-in for the Baidu location SDK's LocationClient. There is no location service here: start()
// reports the fix set by the system property "zaome.location" ("lat,lng"; see BDLocation) to the
// registered listeners on the main looper, at once and then every scan span (1000 ms or more)
// until stop(); requestLocation() reports one more fix to a started client. With the property unset
// nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private final Runnable once = this::deliver;

    private void deliver() {
        BDLocation location = BDLocation.fromSetting(option.isNeedAddress);
        if (location != null) {
            // A copy, since a listener may unregister itself or stop the client.
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    }

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            handler.post(once);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
        handler.removeCallbacks(once);
    }
}
