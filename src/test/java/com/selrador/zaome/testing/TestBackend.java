package com.selrador.zaome.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.activity.AppConfig;
import backend.Backend;

/**
 * The backend stand-in for Robolectric tests: started once on a free port, with zaome.apiHost
 * pointing at it. Call start() before anything reads AppConfig.
 */
public final class TestBackend {

    public static synchronized String start() throws IOException {
        String url = Backend.start(0);
        System.setProperty("zaome.apiHost", url);
        if (!AppConfig.apiHost.equals(url)) {
            throw new IllegalStateException("AppConfig was read before TestBackend.start(): " + AppConfig.apiHost);
        }
        return url;
    }

    /** Runs the paused main looper until done holds, while the network threads work; 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no answer within 10 s");
    }
}
