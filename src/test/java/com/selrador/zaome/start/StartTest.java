package com.selrador.zaome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.StartActivity;
import com.selrador.zaome.UI.AppIntActivity;
import com.selrador.zaome.UI.Dialog.PrivacyPolicyDialog;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core2.PrefsStore;
import app.net.client.HeaderInterceptor;
import app.util.DeviceInfoUtil;
import backend.Backend;
import backend.Store;

/** Privacy consent, the intro on a first run, the session refresh of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    Application app;



    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Builds the activity the given one started last. */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Activity launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // the start routes 300 ms after the view is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return start;
    }

    @Test
    public void freshStartAsksConsentThenShowsTheIntroThenHome() {
        Activity start = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof PrivacyPolicyDialog && consent.isShowing());
        assertEquals("同意", ((TextView) consent.findViewById(R.id.tvConfirm)).getText().toString());

        consent.findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(PrefsStore.getBoolean2(app, "privacy_policy"));
        Activity intro = next(start, AppIntActivity.class);

        intro.findViewById(R.id.btn_guide_enter).performClick();
        assertTrue(PrefsStore.getBoolean2(app, "first"));
        assertEquals(DeviceInfoUtil.getVersionName(app), PrefsStore.getString2(app, "versionName"));
        next(intro, MainActivity.class);
    }

    @Test
    public void loggedInStartRefreshesTheSessionAndRegistersTheDevice() throws Exception {
        Store.Session old = TestBackend.logIn(app, "13800000001");
        PrefsStore.setBoolean(app, "privacy_policy", true);
        PrefsStore.setBoolean(app, "first", true);
        PrefsStore.setString(app, "versionName", DeviceInfoUtil.getVersionName(app));

        Activity start = launch();
        TestBackend.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        String token = PrefsStore.getString2(app, PrefsStore.accessTokenKey);
        assertNotEquals(old.accessToken, token);
        assertEquals(old.user, Backend.store.byAccess(token).user);
        assertEquals(null, Backend.store.byAccess(old.accessToken));
        TestBackend.await(() -> "android".equals(old.user.deviceType));
        // requests name the manifest's distribution channel
        assertEquals("official", HeaderInterceptor.extraParams.get("ZM-APP-CHANNEL-ID"));
    }

    @Test
    public void refusedRefreshLogsOutAndStillOpensHome() throws Exception {
        TestBackend.logIn(app, "13800000001");
        PrefsStore.setString(app, PrefsStore.refreshTokenKey, "unknown");
        PrefsStore.setBoolean(app, "privacy_policy", true);
        PrefsStore.setBoolean(app, "first", true);
        PrefsStore.setString(app, "versionName", DeviceInfoUtil.getVersionName(app));

        Activity start = launch();
        TestBackend.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertFalse(PrefsStore.getBoolean2(app, PrefsStore.logInStatusKey));
        assertEquals("用户授权失败：2000006", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newVersionShowsTheIntroAgain() {
        PrefsStore.setBoolean(app, "privacy_policy", true);
        PrefsStore.setBoolean(app, "first", true);
        PrefsStore.setString(app, "versionName", "0.9.0");
        Activity start = launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        next(start, AppIntActivity.class);
    }
}
