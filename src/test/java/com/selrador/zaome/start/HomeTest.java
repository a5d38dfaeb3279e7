/*
 * Robolectric tests of MainActivity's home screen, run against TestBackend. Each test seeds
 * Backend.store or the logged-in Store.User, builds Main and then polls with TestBackend.await
 * until asynchronous loads have filled the views. Static state is shared across tests: setUp
 * returns AppConfig.modeType to 1 and stores privacy consent before any screen is built. The
 * helper row builds order rows with integer fields, and the tests cover the banner, badges, mode
 * switches, the order card, the update offer and location reporting.
 */
package com.selrador.zaome.start;

import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.CheckVersionDialog;
import com.selrador.zaome.UI.Dialog.TakeFoodDialog;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.MyActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.UI.fragment.TakeLook.TakeLookListActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.activity.AppConfig;
import app.core2.PrefsStore;
import backend.Backend;
import backend.Store;
import cn.bingoogolapple.bgabanner.BGABanner;

/** The home screen (banner, announcement, mode, current point, badges, update check). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Application app;

    @Before
    public void setUp() {
        // modeType is static and outlives a test; pickupModeShowsThePointChosenForPickup leaves it
        // at 3, so every test starts again from 1.
        AppConfig.modeType = 1;
        app = RuntimeEnvironment.getApplication();
        // Consent is stored under the same key that StartTest shows being set when the consent
        // dialog is accepted.
        PrefsStore.setBoolean(app, "privacy_policy", true);
    }

    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Adds user_id and then reads the fields as name/value pairs, parsing each value as an int, so
     * row(5, "status", "0") gives {"user_id":5,"status":0}. An odd count of fields throws
     * ArrayIndexOutOfBoundsException, and a value that is not a number throws
     * NumberFormatException.
     */
    static JsonObject row(int userId, String... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        for (int i = 0; i < fields.length; i += 2) o.addProperty(fields[i], Integer.parseInt(fields[i + 1]));
        return o;
    }

    @Test
    public void homeShowsBannerAnnouncementPointAndBadges() throws Exception {
        Store.User user = TestBackend.logIn(app, "13800000001").user;
        // distributions maps a mode to a point id; the pickup test shows this, where key 3 gives
        // 301 once modeType is 3 and key 1 gives 101 back in mode 1.
        user.distributions.put(1, 101);
        // An unpaid, unprocessed order counts toward orderCountText but does not open the order
        // status card, which is asserted GONE below.
        Backend.store.orders.add(row(user.id, "status", "0", "pay_status", "0"));

        MainActivity home = home();
        BGABanner banner = home.findViewById(R.id.homeBanner);
        // Each part comes from its own request, so a single await polls until all have arrived:
        // two banner models, an order count of 1, the message badge, a cart limit of 20 stored in
        // prefs, the point name and the announcement.
        TestBackend.await(() -> banner.models.size() == 2 && text(home, R.id.orderCountText).equals("1")
                && home.findViewById(R.id.messageCountText).getVisibility() == View.VISIBLE
                && PrefsStore.getInt2(app, "shopping_cart_max_goods_number") == 20
                && text(home, R.id.distributionNameText).equals("陆家嘴自提点")
                && text(home, R.id.announcementText).startsWith("早么服务点已覆盖"));
        assertTrue(((String) banner.models.get(0)).endsWith("/pages/img/banner-1.png"));
        // The expected badge is derived from the store itself, counting this user's messages that
        // have status 0, so it follows whatever the seed holds.
        int unread = 0;
        for (JsonObject m : Backend.store.messages) {
            if (m.get("user_id").getAsInt() == user.id && m.get("status").getAsInt() == 0) unread++;
        }
        assertTrue(unread > 0);
        assertEquals(String.valueOf(unread), text(home, R.id.messageCountText));
        assertEquals(View.VISIBLE, home.findViewById(R.id.announcementLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.orderStatusLayout).getVisibility());

        // The tapped model is an image ending in banner-1.png, yet the web screen opens
        // coupon-activity.html, so the target page comes from the banner data and not from the
        // image url.
        home.onBannerItemClick(banner, null, (String) banner.models.get(0), 0);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/pages/coupon-activity.html"));
    }

    @Test
    public void pickupModeShowsThePointChosenForPickup() throws Exception {
        Store.User user = TestBackend.logIn(app, "13800000001").user;
        user.distributions.put(1, 101);
        user.distributions.put(3, 301);
        MainActivity home = home();
        TestBackend.await(() -> text(home, R.id.distributionNameText).equals("陆家嘴自提点"));

        // Pickup mode sets modeType to 3, hides the take-look button and stores point 301 as
        // distribution_id; delivery mode later brings back 101 and its name.
        home.findViewById(R.id.pickupModeButton).performClick();
        TestBackend.await(() -> text(home, R.id.distributionNameText).equals("徐汇滨江酒店"));
        assertEquals(3, AppConfig.modeType);
        assertEquals(View.GONE, home.findViewById(R.id.tlsTakeLookButton).getVisibility());
        assertEquals(301, PrefsStore.getInt2(app, "distribution_id"));

        home.findViewById(R.id.deliveryModeButton).performClick();
        TestBackend.await(() -> PrefsStore.getInt2(app, "distribution_id") == 101);
        assertEquals("陆家嘴自提点", text(home, R.id.distributionNameText));
    }

    @Test
    public void dismissedAnnouncementIsMarkedRead() throws Exception {
        MainActivity home = home();
        TestBackend.await(() -> home.findViewById(R.id.announcementLayout).getVisibility() == View.VISIBLE);
        // arrow_right hides the announcement at once, while the read mark reaches the store later
        // under AppConfig.hashSymbol, which is why id 1 is awaited.
        home.findViewById(R.id.arrow_right).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.announcementLayout).getVisibility());
        TestBackend.await(() -> Backend.store.readAnnouncements(AppConfig.hashSymbol).contains(1));
    }

    @Test
    public void newerVersionIsOfferedUntilPutOff() throws Exception {
        // Raises the android latest_version in the seed to 1.1.0, which the update dialog must
        // then show as tv_version_name.
        Backend.store.seed.getAsJsonObject("app_version").getAsJsonObject("android").addProperty("latest_version", "1.1.0");
        home();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CheckVersionDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) update.findViewById(R.id.tv_version_name)).getText().toString());

        // Cancelling closes the dialog and stores the version that was put off under the key
        // version.
        update.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!update.isShowing());
        assertEquals("1.1.0", PrefsStore.getString2(app, "version"));
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        MainActivity home = home();
        // Each pair holds a button and the screen it starts while logged out with no point chosen:
        // ordering opens point selection and messages open login.
        Object[][] taps = {{R.id.orderMielButton, PickupPointsActivity.class}, {R.id.messageButton, LogInGyActivity.class},
                {R.id.myMenuButton, MyActivity.class}, {R.id.tlsTakeLookButton, TakeLookListActivity.class}};
        for (Object[] tap : taps) {
            home.findViewById((Integer) tap[0]).performClick();
            assertEquals(((Class<?>) tap[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // with a point chosen, ordering goes to its goods
        Store.User user = TestBackend.logIn(app, "13800000001").user;
        user.distributions.put(1, 101);
        // Delivery mode reloads the user's point; only once distribution_id is 101 does ordering
        // open BuyFood instead of point selection.
        home.findViewById(R.id.deliveryModeButton).performClick();
        TestBackend.await(() -> PrefsStore.getInt2(app, "distribution_id") == 101);
        home.findViewById(R.id.orderMielButton).performClick();
        assertEquals(BuyFoodActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderInProcessShowsItsCardAndPickupCard() throws Exception {
        Store.User user = TestBackend.logIn(app, "13800000001").user;
        // A deep copy, so the point embedded in the order does not share the store's row.
        JsonObject point = Backend.store.find("distributions", 101).deepCopy();
        JsonObject goods = new JsonObject();
        goods.addProperty("goods_name", "鲜肉包");
        goods.addProperty("goods_number", 2);
        goods.addProperty("goods_picture", "/pages/img/goods-11.png");
        JsonArray detail = new JsonArray();
        detail.add(goods);
        // Order 7 is paid, has status 1 and delivery_type 1, and its times are in seconds:
        // predicted delivery comes 10000 s after add_time and the delivery end 1800 s after that.
        JsonObject order = row(user.id, "id", "7", "status", "1", "pay_status", "1", "delivery_type", "1",
                "add_time", "1797300000", "predict_delivery_time", "1797310000", "delivery_end_time", "1797311800");
        order.addProperty("order_no", "Z0007");
        order.add("distribution", point);
        order.add("detail", detail);
        Backend.store.orders.add(order);

        MainActivity home = home();
        // This status text only appears once the in-progress order has loaded, and the order card
        // is then visible.
        TestBackend.await(() -> text(home, R.id.os_statusText).equals("备餐中"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.orderStatusLayout).getVisibility());

        home.findViewById(R.id.orderStatusLayout).performClick();
        // The card is picked out of all shown dialogs by type, because another dialog may be
        // newer.
        Dialog card = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TakeFoodDialog).findFirst().get();
        // The end time is filled in only after the card finishes its own loading.
        TestBackend.await(() -> ((TextView) card.findViewById(R.id.tv_end_time)).getText().length() > 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_type1).getVisibility());
        // The test never sets secret; it is read back from the same order object held in the store
        // after loading, and the card must show its name.
        assertEquals(order.getAsJsonObject("secret").get("name").getAsString(),
                ((TextView) card.findViewById(R.id.tv_secret)).getText().toString());
        RecyclerView goodsRow = card.findViewById(R.id.hlv_goods);
        // The single goods entry in detail must give exactly one row in the horizontal list.
        assertEquals(1, goodsRow.getAdapter().getItemCount());
    }

    @Test
    public void settledLocationIsReported() throws Exception {
        // Enables the GPS provider in the shadow LocationManager, and the zaome.location property
        // supplies the position as latitude,longitude.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        System.setProperty("zaome.location", "31.2397,121.4998");
        try {
            home();
            // the first fix and five more within 5 m settle the position; the next one is sent
            for (int i = 0; i < 7; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Seven one-second idles cover the settling fixes described above, and the report then
            // arrives asynchronously.
            TestBackend.await(() -> Backend.store.locations.containsKey(AppConfig.hashSymbol));
            double[] at = Backend.store.locations.get(AppConfig.hashSymbol);
            // The store keeps longitude at index 0 and latitude at index 1, the reverse of the
            // order in the property.
            assertEquals(121.4998, at[0], 1e-6);
            assertEquals(31.2397, at[1], 1e-6);
        } finally {
            // Cleared in finally so that no later test sees a fixed position, even when an
            // assertion fails.
            System.clearProperty("zaome.location");
        }
    }
}
