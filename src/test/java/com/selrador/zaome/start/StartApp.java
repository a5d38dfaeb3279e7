/*
 * Runs StartActivity as a launcher start and walks through the screens it opens, dumping each
 * one's visible texts, banner models and content descriptions to standard output. The tests run in
 * name order, freshStart before laterStart, and each resets Backend first so the earlier run's
 * users and tokens do not carry over. launch idles until the start has routed, next builds
 * whichever activity was started last, and home waits for the banner and announcement before
 * printing.
 */
package com.selrador.zaome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.StartActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runners.MethodSorters;

import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.core2.PrefsStore;
import app.util.DeviceInfoUtil;
import backend.Backend;
import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The README's start command (mvn -q -o test -Dtest=StartApp): runs the app in Robolectric from its
 * launcher activity, with MyApplication, against the backend stand-in, and prints each screen it
 * reaches with its visible texts: a fresh start (consent, accepted; the intro, entered; home), then
 * a later start with consent given and a logged-in session (token refresh; home).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {
    /**
     * Kept in a static field because java.util.logging holds loggers weakly, so a level set on a
     * logger nobody references can be lost after garbage collection.
     */
    static final Logger OKHTTP = Logger.getLogger("okhttp3.OkHttpClient");

    @BeforeClass
    public static void startBackend() throws Exception {
        // Silences OkHttp's request logging so that it does not interleave with the printed
        // screens.
        OKHTTP.setLevel(Level.OFF);
        // Started once for the class, before any test sends a request; the value it returns is
        // printed.
        System.out.println("stand-in: " + TestBackend.start());
    }


    @Test
    public void freshStart() throws Exception {
        System.out.println("\n### fresh start");
        Backend.reset();
        Activity start = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        print(start, consent);
        System.out.println("> tap 同意");
        consent.findViewById(R.id.tvConfirm).performClick();
        // The start only routes after a delay, so idling lets it launch the intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Activity intro = next(start);
        print(intro, null);
        System.out.println("> swipe to the last page, tap 立即体验");
        ((BGABanner) intro.findViewById(R.id.ac_guide_banner)).setCurrentItem(2);
        intro.findViewById(R.id.btn_guide_enter).performClick();
        print(home(next(intro)), null);
    }

    /** A later start: consent given and the intro seen before, a user logged in. */
    @Test
    public void laterStart() throws Exception {
        System.out.println("\n### later start, logged in as 13800000001");
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.setBoolean(app, "privacy_policy", true);
        PrefsStore.setBoolean(app, "first", true);
        // Storing the current version name makes the start treat the intro as already seen;
        // StartTest shows that a different stored version brings the intro back.
        PrefsStore.setString(app, "versionName", DeviceInfoUtil.getVersionName(app));
        String old = TestBackend.logIn(app, "13800000001").accessToken;
        Activity start = launch();
        print(start, null);
        // The start opens the next screen only after the token refresh, so waiting for a started
        // activity also waits for the refresh.
        TestBackend.await(() -> shadowOf(start).peekNextStartedActivity() != null);
        String now = PrefsStore.getString2(app, PrefsStore.accessTokenKey);
        // Prints true only if the token changed and the new token resolves to a session in the
        // store.
        System.out.println("session refreshed: " + (!now.equals(old) && Backend.store.byAccess(now) != null));
        print(home(next(start)), null);
    }

    static Activity launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return start;
    }

    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes no expected class: it loads whatever class the last intent names and requires it
        // to be an Activity, else asSubclass throws ClassCastException; with no started intent,
        // this throws NullPointerException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Home, once the stand-in's banner and announcement have arrived. */
    static Activity home(Activity home) throws InterruptedException {
        BGABanner banner = home.findViewById(R.id.homeBanner);
        TextView announcement = home.findViewById(R.id.announcementText);
        TestBackend.await(() -> !banner.models.isEmpty() && announcement.getText().length() > 0);
        return home;
    }

    static void print(Activity screen, Dialog dialog) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView(), "  ");
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName());
            texts(dialog.getWindow().getDecorView(), "  ");
        }
    }

    static void texts(View view, String indent) {
        // A hidden view returns before the recursion, so its whole subtree is left out.
        if (view.getVisibility() != View.VISIBLE) return;
        // Checks run in order: a TextView with text prints that text, a banner lists its models
        // and prints a null model as guide image, and any other view prints its content
        // description; an empty TextView falls through to its description.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof BGABanner) {
            for (Object image : ((BGABanner) view).models) System.out.println(indent + "[banner] " + (image == null ? "guide image" : image));
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children keep the same indent, so the dump stays flat rather than nested.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
