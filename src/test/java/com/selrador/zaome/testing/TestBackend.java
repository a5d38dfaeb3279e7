package com.selrador.zaome.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import app.activity.AppConfig;
import app.core2.PrefsStore;
import app.net.client.HeaderInterceptor;
import backend.Backend;
import backend.Store;


/**
 * The backend stand-in for Robolectric tests: started once a sandbox, on the port zaome.apiHost
 * names (a free one when the setting is unset or the port is taken), before AppConfig reads it.
 */
public final class TestBackend {

    public static synchronized String start() throws IOException {
        String host = System.getProperty("zaome.apiHost");
        String url;
        try {
            // Port 0 lets the system pick a free port. Backend.start returns the running server's
            // URL if this sandbox already started it, so repeat calls agree.
            url = Backend.start(host == null ? 0 : URI.create(host).getPort());
        } catch (BindException e) {
            // a sandbox of another Robolectric configuration holds that port with its own copy of
            // the stand-in: this one takes a free port
            url = Backend.start(0);
        }
        // The property now holds the actual URL, including a port the system picked, so later
        // readers see the same address.
        System.setProperty("zaome.apiHost", url);
        if (!AppConfig.apiHost.equals(url)) {
            throw new IllegalStateException("AppConfig read " + AppConfig.apiHost + " before the stand-in started");
        }
        return url;
    }

    /** A logged-in user of this phone, saved the way LogInActivity saves a login. */
    public static Store.Session logIn(Context context, String phone) {
        // This creates the user on first use and returns a fresh token pair without any SMS code.
        Store.Session session = Backend.issueSession(phone);
        PrefsStore.setBoolean(context, PrefsStore.logInStatusKey, true);
        // The header is set directly, so the very next request carries the token without waiting
        // for the app to read its preferences.
        HeaderInterceptor.putExtraParam("ZM-ACCESS-TOKEN", session.accessToken);
        PrefsStore.setString(context, PrefsStore.accessTokenKey, session.accessToken);
        PrefsStore.setString(context, PrefsStore.refreshTokenKey, session.refreshToken);
        PrefsStore.setString(context, "phone", phone);
        PrefsStore.setInt(context, PrefsStore.userIdKey, session.user.id);
        return session;
    }

    /** Runs the paused main looper until done holds, while the network threads work; 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The looper is idled before each check, so even a condition that already holds costs one
        // idle. The limit is 1000 rounds of at least 10 ms each, about 10 s plus idle time.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("no answer within 10 s");
    }
}
