/*
 * Robolectric tests of the coupon offer in MainActivity, which reaches a CouponActivityDialog from
 * a view link, from an opened push or from an activity_id already pending in prefs. Claiming it
 * through TestBackend either adds a coupon to the logged-in Store.User or sends a logged-out user
 * to login. The helper link builds Main from a link and offer waits for the dialog, because the
 * offer appears only after a backend reply. The assertions read the user's coupons and the
 * activity_id pref, where -1 means nothing is pending.
 */
package com.selrador.zaome.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.gson.JsonObject;
import com.selrador.zaome.MyMessageReceiver;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CouponActivity;
import com.selrador.zaome.UI.CouponCentreActivity;
import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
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

import app.core2.PrefsStore;
import backend.Store;

/** The coupon offer from a get_coupon link, a push or a pending activity_id; Main's other link hosts. */
@RunWith(RobolectricTestRunner.class)
public class CouponOfferTest {
    Application app;



    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds MainActivity with an ACTION_VIEW intent for the uri and runs it through setup, so
     * Main handles the link's host and query as it would for a tapped link.
     */
    static MainActivity link(String uri) {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    static Dialog offer() throws InterruptedException {
        // Polls until the newest shown dialog is a CouponActivityDialog, since the offer is built
        // only after the activity details arrive.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CouponActivityDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void linkShowsTheOfferOnceAndClaimingAddsTheCoupon() throws Exception {
        Store.User user = TestBackend.logIn(app, "13800000001").user;
        MainActivity home = link("zaome://get_coupon?activity_id=1");
        Dialog offer = offer();
        assertEquals("新人早餐礼包", ((TextView) offer.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals("5", ((TextView) offer.findViewById(R.id.tv_preferential_price)).getText().toString());

        offer.findViewById(R.id.bt_receive_coupon).performClick();
        TestBackend.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // getShownDialogs counts every dialog shown in this test, so 1 proves the link gave a
        // single offer and the claim opened no further dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(CouponActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user.coupons.size());
        assertEquals("早餐满15减5", user.coupons.get(0).get("name").getAsString());
        // A successful claim clears the pending id, so a later start shows no offer.
        assertEquals(-1, PrefsStore.getInt2(app, "activity_id"));
    }

    @Test
    public void loggedOutClaimAsksForLoginAndKeepsTheOfferPending() throws Exception {
        MainActivity home = link("zaome://get_coupon?activity_id=1");
        offer().findViewById(R.id.bt_receive_coupon).performClick();
        assertEquals(LogInGyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The refused claim leaves activity_id 1 in prefs, so the offer stays pending for after
        // login.
        assertEquals(1, PrefsStore.getInt2(app, "activity_id"));
    }

    @Test
    public void secondClaimOfAnActivityIsRefused() throws Exception {
        Store.User user = TestBackend.logIn(app, "13800000001").user;
        JsonObject held = new JsonObject();
        held.addProperty("activity_id", 1);
        // The user already holds a coupon row tagged with activity_id 1, so claiming the same
        // activity is expected to add nothing.
        user.coupons.add(held);
        MainActivity home = link("zaome://get_coupon?activity_id=1");
        offer().findViewById(R.id.bt_receive_coupon).performClick();
        TestBackend.await(() -> PrefsStore.getInt2(app, "activity_id") == -1);
        // After the pending id is cleared, the sleep and main-looper idle let any late callback
        // run, such as a toast or an activity start, before the test asserts that none happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, user.coupons.size());
        // no coupon screen: the last start is still Main's permission request
        assertNull(shadowOf(home).getNextStartedActivity().getComponent());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownActivityIsDropped() throws Exception {
        // Only a pending id is set, with no link, so Main reads it on its own; id 99 is unknown to
        // the backend, so the id is cleared and no dialog appears.
        PrefsStore.setInt(app, "activity_id", 99);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> PrefsStore.getInt2(app, "activity_id") == -1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushOfferOpensOverTheScreenOnTop() throws Exception {
        Store.User user = TestBackend.logIn(app, "13800000001").user;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The extraMap is JSON with action coupons_received and a data field that is itself a JSON
        // string holding activity_id 1; the receiver opens the offer over Main, the screen on top.
        new MyMessageReceiver().onReceive(app, new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra("title", "领券").putExtra("content", "送你一张早餐券")
                .putExtra("extraMap", "{\"action\":\"coupons_received\",\"data\":\"{\\\"activity_id\\\":1}\"}"));
        Dialog offer = offer();
        offer.findViewById(R.id.bt_receive_coupon).performClick();
        TestBackend.await(() -> user.coupons.size() == 1);
    }

    @Test
    public void linkHostsOpenTheirScreens() {
        // Each pair holds a link host and the activity Main must start for it; a fresh Main is
        // built per host, so getNextStartedActivity reads only that host's start.
        String[][] hosts = {{"go_order", BuyFoodActivity.class.getName()},
                {"point_received", MyMBeansCentreActivity.class.getName()},
                {"activity_center", CouponCentreActivity.class.getName()}};
        for (String[] host : hosts) {
            Activity home = link("zaome://" + host[0]);
            assertEquals(host[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
