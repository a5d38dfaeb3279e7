/*
 * Robolectric tests that send real Retrofit calls through RequestObserver and check both the
 * parsed reply and its side effects on a backend whose store the test reads directly. Each test
 * builds an ApiEngine service on AppConfig.apiBaseUrl and subscribes with
 * RxHelper.subscribeWithBody on a fresh RxActivity. It then polls with TestBackend.await until the
 * Collect callback holds a result, because the reply arrives asynchronously.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.StatisticsData;
import com.selrador.zaome.model.UserData;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.activity.AppConfig;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.HeaderInterceptor;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import backend.Backend;
import backend.Store;
import cn.dravofen.rxjava.activity.RxActivity;
import cn.dravofen.rxjava.result.BaseResult;

@RunWith(RobolectricTestRunner.class)
public class RequestObserverTest {
    /**
     * A fresh activity per test, passed both to the observer and to the subscription.
     */
    RxActivity activity;


    @Before
    public void setUp() {
        // The extra headers are static, so they are reset before each test; otherwise the refused
        // token put by one test would ride on the next test's requests.
        HeaderInterceptor.setExtraParams(new HashMap<>());
        // setup() takes the activity through create, start and resume, so the observer works with
        // a live activity.
        activity = Robolectric.buildActivity(RxActivity.class).setup().get();
    }

    /**
     * Records only successful entities, in order; start, null-result and error callbacks are
     * ignored, so a call that fails leaves results empty.
     */
    static class Collect<T> extends ResultCallback<T> {
        final List<T> results = new ArrayList<>();
        @Override public void onStart() {}
        @Override public void onSuccess(T entity) { results.add(entity); }
        @Override public void onResultNull() {}
        @Override public void onError(Throwable t) {}
    }

    // the start screen's token refresh: new tokens for the account behind the refresh token
    @Test
    public void refreshTokenGetsTheAccountsNewTokens() throws Exception {
        // Creates a session for this phone on the backend, giving the old access and refresh
        // tokens the asserts compare against.
        Store.Session old = Backend.issueSession("13800000001");
        Collect<BaseResult<UserData>> callback = new Collect<>();

        RxHelper.subscribeWithBody(activity, new RequestObserver<>(callback, activity, false, ""),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).RefreshToken(old.refreshToken));
        // Waits until a success has arrived; results.get(0) would throw on the still-empty list
        // without this.
        TestBackend.await(() -> !callback.results.isEmpty());

        BaseResult<UserData> result = callback.results.get(0);
        assertEquals(200, result.getCode());
        assertEquals("13800000001", result.getData().getUser().getPhone());
        String access = result.getData().getToken().getAccess_token();
        // The new access token must differ from the old one.
        assertNotEquals(old.accessToken, access);
        // The backend store must also resolve the new token to the same account, which shows it
        // was registered and not just produced.
        assertEquals("13800000001", Backend.store.byAccess(access).user.phone);
    }

    // a call with a token the server does not know: "log in again" clears both login flags
    @Test
    public void refusedTokenClearsLoginFlags() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both flags start true, so the asserts below show the observer cleared them; apply()
        // updates the in-memory values at once, and the later reads see them.
        prefs.edit().putBoolean("log_in_status", true).putBoolean("log_in_status_d", true).apply();
        // Sends an access token the backend has never issued.
        HeaderInterceptor.putExtraParam("ZM-ACCESS-TOKEN", "no-such-token");
        Collect<BaseResult<StatisticsData>> callback = new Collect<>();

        RxHelper.subscribeWithBody(activity, new RequestObserver<>(callback, activity, false, ""),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getStatistics());
        TestBackend.await(() -> !callback.results.isEmpty());

        // The refusal still arrives through onSuccess as a result with code 2000006, because
        // Collect keeps only what onSuccess gives it.
        assertEquals(2000006, callback.results.get(0).getCode());
        // The reads default to true, so only a stored false passes.
        assertFalse(prefs.getBoolean("log_in_status", true));
        assertFalse(prefs.getBoolean("log_in_status_d", true));
        // The observer also shows a toast, and ShadowToast reads the latest one.
        assertEquals("重新登录", ShadowToast.getTextOfLatestToast());
    }
}
