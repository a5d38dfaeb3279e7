package com.selrador.zaome.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import app.net.client.RetrofitClient;
import backend.Backend;

import com.bumptech.glide.request.target.ViewTarget;
import com.selrador.zaome.MyApplication;

import org.robolectric.TestLifecycleApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The app's MyApplication for Robolectric (robolectric.properties names it): every test starts the
 * app afresh in one JVM, so Glide's once-per-process lock on ViewTarget.setTagId, which
 * MyApplication calls, is opened again first; and the stand-in is started before MyApplication
 * makes AppConfig read its address, in its seed state. When a test ends, requests still under way are answered and
 * their callbacks run, and the test's windows are taken down, so nothing of it (an answer, or a timer or countdown
 * thread the screens leave running) reaches the next test's fresh looper.
 */
public class TestApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // The quiet clock restarts whenever a request is seen under way. For example, if the last
        // request ends 40 ms in, the loop runs on to about 190 ms.
        long quietSince = System.currentTimeMillis();
        // The loop stops after 500 rounds even if requests never settle. Each round sleeps 10 ms,
        // so that cap is at least 5 s.
        for (int i = 0; i < 500 && System.currentTimeMillis() - quietSince < 150; i++) {
            // Idling runs the callbacks that finished requests posted to the main looper. Those
            // callbacks may start new requests, which the next check then sees.
            shadowOf(Looper.getMainLooper()).idle();
            if (requestsUnderWay()) quietSince = System.currentTimeMillis();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once and skips the window cleanup below.
                return;
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Walks a copy, so removing a window never changes the list being walked.
        for (View root : new ArrayList<>(windows.getWindowViews())) {
            // The true argument asks for immediate removal rather than a deferred one.
            windows.removeView(root, true);
        }
    }

    /** A request being sent by one of RetrofitClient's clients, or being answered by the stand-in. */
    static boolean requestsUnderWay() {
        if (Backend.inFlight.get() > 0) return true;
        // The map's lock is held while its values are walked.
        synchronized (RetrofitClient.serviceCache) {
            for (Retrofit retrofit : RetrofitClient.serviceCache.values()) {
                // Every cached Retrofit is assumed to use an OkHttpClient as its call factory; any
                // other factory would fail this cast. OkHttp counts running synchronous and
                // asynchronous calls here, but not async calls still waiting in its queue.
                if (((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() > 0) return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        try {
            // The field is static, so null is passed as the receiver. Making it accessible lets a
            // private field be written.
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            TestBackend.start();
            // After the first test, start finds the server already running and leaves its state
            // alone. Resetting here re-reads the seed, so every test begins from the same data.
            Backend.reset();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        // The app starts only after the flag, the server and the seed state are in place.
        super.onCreate();
    }
}
