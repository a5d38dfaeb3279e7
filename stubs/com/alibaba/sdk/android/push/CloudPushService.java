// Stand-in for the Alibaba Cloud push SDK's CloudPushService. There is no push server: the device
// id is made on this device (a UUID kept in the "cloud_push" preferences, derived from ANDROID_ID
// when there is one), registration hands it to onSuccess, and binding a phone number fails
// (no server to bind at). Callbacks run on the main looper.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class CloudPushService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String deviceId;

    public CloudPushService(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = androidId != null && !androidId.isEmpty()
                    ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
            id = uuid.toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public void register(Context context, final CommonCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceId);
            }
        });
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindPhoneNumber(String phoneNumber, final CommonCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed("-1", "no push server");
            }
        });
    }
}
