/*
 * Robolectric tests that push notifications and links open the right screen. Taps and arrivals are
 * simulated by broadcasting the push SDK's MessageReceiver actions to this package. Vendor
 * notifications are simulated by building SecondActivity with the same extras, and PushNavigator
 * is also called directly with each target name. Every check compares the component class of the
 * next intent Robolectric recorded; next() reads starts made through the application,
 * screenStarted those of an activity. The extra map is JSON whose data field is itself a JSON
 * string, hence the doubled escaping.
 */
package com.selrador.zaome.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.gson.internal.LinkedTreeMap;
import com.selrador.zaome.SecondActivity;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.CouponActivity;
import com.selrador.zaome.UI.CouponCentreActivity;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.MBeans.TaskListActivity;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.OrderDetailsActivity;
import com.selrador.zaome.UI.SettingActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.UI.fragment.TakeLook.TakeLookListActivity;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import app.activity.ActivityStack;
import app.core2.PrefsStore;
import app.core2.PushNavigator;

// A tapped notification or a link opens its target screen.
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Application app;


    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }


    /**
     * Runs the main looper first so the broadcast is delivered and handled, then reads the start
     * made through the application context.
     */
    Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next screen the activity started, past the home screen's permission request. */
    static Intent screenStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // At most one intent without a component is skipped; if the first intent has a component
        // it is returned as it is.
        return next.getComponent() != null ? next : shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<? extends Activity> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Sends the notification-opened broadcast only to this app, with a title and the given extra
     * map from which the receiver takes the action.
     */
    void tap(String extraMap) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "早么").putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraMap));
    }

    // The push SDK's broadcast of a tapped notification reaches MyMessageReceiver, which opens the
    // action's screen itself or through PushNavigator.
    @Test
    public void tappedNotificationOpensItsTarget() {
        tap("{\"action\":\"go_order\"}");
        Intent buyFood = next();
        assertOpens(BuyFoodActivity.class, buyFood);
        // The intent is started from a receiver rather than an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK, which Android requires for starts from a non-activity context.
        assertTrue((buyFood.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The data field's nested JSON supplies order_no, which is passed on as an extra of the
        // details screen.
        tap("{\"action\":\"order_ready\",\"data\":\"{\\\"order_no\\\":\\\"Z2024001\\\"}\"}");
        Intent order = next();
        assertOpens(OrderDetailsActivity.class, order);
        assertEquals("Z2024001", order.getStringExtra("order_no"));
    }

    // A vendor channel's notification opens SecondActivity, which hands the extras to the home
    // screen after a moment; the home screen opens the target.
    @Test
    public void vendorChannelGoesThroughTheHomeScreen() throws Exception {
        Intent notice = new Intent(app, SecondActivity.class).putExtra(MessageReceiver.EXTRA_TITLE, "早么")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP,
                        "{\"action\":\"order_waiting_comment\",\"data\":\"{\\\"order_no\\\":\\\"Z2024002\\\"}\"}");
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, notice).setup().get();
        // SecondActivity starts the home screen only after a delay, so the test waits for the
        // recorded start instead of reading it at once.
        TestBackend.await(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent home = shadowOf(second).getNextStartedActivity();
        assertOpens(MainActivity.class, home);

        // The home screen is built from the forwarded intent; the details screen it opens gets the
        // order number and type 1 for order_waiting_comment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Intent order = screenStarted(main);
        assertOpens(OrderDetailsActivity.class, order);
        assertEquals("Z2024002", order.getStringExtra("order_no"));
        assertEquals(1, order.getIntExtra("type", 0));
    }

    // A zaome://go_order link opens the meal menu.
    @Test
    public void goOrderLinkOpensTheMenu() {
        // A VIEW intent with the app's own scheme is handled by the home screen and opens the same
        // menu as the go_order push action.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zaome://go_order"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertOpens(BuyFoodActivity.class, screenStarted(main));
    }

    // An order notification and a push message that arrive while no screen of the app is open;
    // the notification still puts a badge on the app's icon through the launcher's badge provider.
    @Test
    public void pushWithNoScreenOpenSetsTheBadge() {
        // Finishing every tracked activity leaves no screen open, which is the case this test
        // covers.
        ActivityStack.finishAll();
        List<Bundle> badges = new ArrayList<>();
        // A provider is registered under the launcher's badge authority. It records the extras of
        // each call() so the test can read the badge number the app sends.
        ShadowContentResolver.registerProviderInternal("com.huawei.android.launcher.settings", new ContentProvider() {
            @Override public Bundle call(String method, String arg, Bundle extras) { badges.add(extras); return null; }
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });

        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "早么").putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"action\":\"order_ready\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // One order notification gives exactly one badge call, with badgenumber 1.
        assertEquals(1, badges.size());
        assertEquals(1, badges.get(0).getInt("badgenumber"));

        // The push message is only delivered and run through the looper; an exception while
        // handling it would fail the test.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "早么").putExtra(MessageReceiver.EXTRA_CONTENT, "{\"action\":\"order_completed\",\"data\":\"{\\\"order_no\\\":\\\"Z2024001\\\"}\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Every target name PushNavigator knows, and what it opens; go_order waits for a chosen point.
    @Test
    public void pushNavigatorTargets() {
        // Pairs of target name and expected screen; several web targets all lead to
        // WebViewActivity.
        Object[][] targets = {
                {"order_expired", OrderDetailsActivity.class}, {"task_points_reminder", TaskListActivity.class},
                {"share_story", TakeLookListActivity.class}, {"point_received", MyMBeansCentreActivity.class},
                {"complete_user_info", SettingActivity.class}, {"invite_user", WebViewActivity.class},
                {"activity_center", CouponCentreActivity.class}, {"coupons_will_expired", CouponActivity.class},
                {"open_url", WebViewActivity.class}, {"open_webview", WebViewActivity.class},
                {"remind_weather", WebViewActivity.class}, {"week_order", PickupPointsActivity.class}};
        LinkedTreeMap<String, String> data = new LinkedTreeMap<>();
        data.put("url", "http://127.0.0.1/pages/faq.html");
        for (Object[] target : targets) {
            PushNavigator.openPushTarget(app, (String) target[0], data);
            // Each target is checked before the next is opened. If a target started nothing,
            // next() would return null and the test would fail.
            assertOpens((Class<? extends Activity>) target[1], next());
        }

        // Before go_order, the prefs get a chosen pickup point: its id, and a MapBean with the
        // same id 101.
        PrefsStore.setInt(app, "distribution_id", 101);
        PrefsStore.setObject(app, "distribution", new MapBean(101, "陆家嘴自提点", 1, new ArrayList<>(), 1, new ArrayList<>()));
        PushNavigator.openPushTarget(app, "go_order", data);
        assertOpens(BuyFoodActivity.class, next());
    }
}
