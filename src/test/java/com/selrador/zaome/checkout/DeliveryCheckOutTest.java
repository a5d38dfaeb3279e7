/*
 * Covers the two delivering check-out screens, one for a community point and one for a hotel
 * point, against the test backend. openFromCart leaves the cart and the chosen point where the
 * goods list and point picker would leave them, then builds whichever screen class it is given.
 * choose, chooseLastSlot and placedOrder replay the dialog steps each screen needs before its
 * order can go. The address and the room are picked on other screens or dialogs, and the check-out
 * screen only shows them after it is resumed. The tests therefore wait on the screen's texts
 * rather than on callbacks, then read the placed order back from Backend.store.
 */
package com.selrador.zaome.checkout;

import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CheckOutAllianceActivity;
import com.selrador.zaome.UI.CheckOutHotelBuildingsActivity;
import com.selrador.zaome.UI.Dialog.SelTimeAllianceTipsDialog;
import com.selrador.zaome.UI.PaymentPageActivity;
import com.selrador.zaome.UI.SelCommunityAddressActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.activity.AppConfig;
import app.core2.PrefsStore;
import app.dialog.BuildingDialog;
import backend.Backend;
import backend.OrderRoutes;
import backend.Store;

/** Check-out at the points that deliver: a community (type 2) and a hotel (type 3). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryCheckOutTest {
    Context context;
    Store.Session session;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        session = TestBackend.logIn(context, "13800000022");
        // the cart singleton outlives a test: what clear() keeps is reset too
        CheckoutData.getInstance().clear();
        CheckoutData.getInstance().setUser_delivery_start_time("");
        CheckoutData.getInstance().setHotel_room_id(0);
        AppConfig.checkout = null;
    }

    <T extends Activity> ActivityController<T> openFromCart(Class<T> screen, int point) {
        // the point chosen as the service-point job leaves it: in the prefs and at the server
        PrefsStore.setInt(context, "distribution_id", point);
        // The point also goes into the session user's distributions under key 1, so the server
        // side agrees with the prefs.
        session.user.distributions.put(1, point);
        List<CheckoutData.GoodsBean> goods = new Gson().fromJson("[{\"goods_id\":11,\"name\":\"鲜肉包\",\"number\":2}]",
                new TypeToken<List<CheckoutData.GoodsBean>>() {}.getType());
        CheckoutData.getInstance().setGoods(goods);
        // Returns the controller rather than the activity, so callers can pause and resume the
        // screen after another one closes.
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("type", 0).putExtra("source", "列表页")).setup();
    }

    /** Taps a row of the latest dialog's list, then the dialog's OK button. */
    static void choose(int list, int row, int rowView, int ok) {
        // Runs queued main-thread work, so the dialog just opened is shown and its rows are bound
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(list);
        // The row must already be laid out, or findViewHolderForAdapterPosition gives null and
        // this line throws NullPointerException.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(rowView).performClick();
        dialog.findViewById(ok).performClick();
    }

    /** Submit without a time: the notice's button opens the slots; the last slot (always open) is taken. */
    static void chooseLastSlot(Activity activity, int timeText) throws InterruptedException {
        // With no time set, submitting shows a notice instead of placing an order.
        activity.findViewById(R.id.submit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // Row 5 is the last slot of the time list.
        choose(R.id.rv_choose_building, 5, R.id.label, R.id.bt_ok);
        // The slot text is set only after the dialog closes, so the test waits for it.
        TestBackend.await(() -> text(activity, timeText).contains("09:30-10:00"));
    }

    static JsonObject placedOrder(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.submit_button).performClick();
        // The payment page is started only once the order request has come back.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PaymentPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // get(0) relies on the store holding no order before this one.
        return Backend.store.orders.get(0);
    }

    // At a community point: the delivery address is chosen on the map screen and saved
    @Test
    public void communityPointOrderGoesToTheSavedAddress() throws Exception {
        ActivityController<CheckOutAllianceActivity> controller = openFromCart(CheckOutAllianceActivity.class, 201);
        CheckOutAllianceActivity activity = controller.get();
        // The "no address" text shows once the page has loaded without a saved address, so waiting
        // on it also waits for the page data.
        TestBackend.await(() -> text(activity, R.id.addressText).equals("暂无地址"));

        activity.findViewById(R.id.addressLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        SelCommunityAddressActivity address = Robolectric.buildActivity(SelCommunityAddressActivity.class, next).setup().get();
        // the address row does nothing until the point's community has come
        TestBackend.await(() -> {
            address.findViewById(R.id.ll_address).performClick();
            return ShadowDialog.getLatestDialog() instanceof BuildingDialog;
        });
        // Row 0 of the building list, then row 1 of that building's units.
        choose(R.id.recyclerView, 0, R.id.tag, R.id.btn_enter);
        choose(R.id.recyclerView, 1, R.id.tag, R.id.btn_enter);
        // The unit label comes from the second pick.
        assertEquals("2单元", text(address, R.id.tv_unit));
        ((EditText) address.findViewById(R.id.edt_address)).setText("1801室");
        ((EditText) address.findViewById(R.id.edt_receiver)).setText("李雷");
        address.findViewById(R.id.tv_add).performClick();
        // The address screen finishes only after the save has gone through.
        TestBackend.await(address::isFinishing);

        // The check-out screen reloads the saved address when resumed.
        controller.pause().resume();
        // Building, unit and room text are joined in one line.
        TestBackend.await(() -> text(activity, R.id.addressText).equals("张江汤臣豪园1号楼2单元1801室"));
        chooseLastSlot(activity, R.id.deliveryTimeText);
        // 2 × 3.5 goods, 2 boxes, community delivery 2.00 (free from 25)
        assertEquals("￥10.0", text(activity, R.id.totalPriceText));

        JsonObject order = placedOrder(activity);
        // unit_id 112 is the unit picked at row 1 above.
        assertEquals(112, order.getAsJsonObject("community_address").get("unit_id").getAsInt());
        assertEquals("李雷", order.getAsJsonObject("community_address").get("receiver").getAsString());
        // The chosen slot reaches the order as a positive start time.
        assertTrue(order.get("user_delivery_start_time").getAsLong() > 0);
    }

    // 1号楼 (with units) chosen, then 2号楼 (without): the address is saved for 2号楼
    @Test
    public void communityAddressTakesABuildingWithoutUnitsAfterOneWithUnits() throws Exception {
        ActivityController<CheckOutAllianceActivity> controller = openFromCart(CheckOutAllianceActivity.class, 201);
        CheckOutAllianceActivity activity = controller.get();
        TestBackend.await(() -> text(activity, R.id.addressText).equals("暂无地址"));

        activity.findViewById(R.id.addressLayout).performClick();
        SelCommunityAddressActivity address = Robolectric.buildActivity(SelCommunityAddressActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> {
            address.findViewById(R.id.ll_address).performClick();
            return ShadowDialog.getLatestDialog() instanceof BuildingDialog;
        });
        // Building row 0, then its unit row 0.
        choose(R.id.recyclerView, 0, R.id.tag, R.id.btn_enter);
        choose(R.id.recyclerView, 0, R.id.tag, R.id.btn_enter);
        // The building list is opened a second time, and row 1 is a building with no units.
        address.findViewById(R.id.ll_address).performClick();
        choose(R.id.recyclerView, 1, R.id.tag, R.id.btn_enter);
        ((EditText) address.findViewById(R.id.edt_address)).setText("502室");
        ((EditText) address.findViewById(R.id.edt_mobile)).setText("13900000022");
        address.findViewById(R.id.tv_add).performClick();
        TestBackend.await(address::isFinishing);

        controller.pause().resume();
        // The saved text has no unit part, so the unit picked for the first building is not kept.
        TestBackend.await(() -> text(activity, R.id.addressText).equals("张江汤臣豪园2号楼502室"));
    }

    // At a hotel: a room, then a delivery time, before the order can go
    @Test
    public void hotelOrderNeedsARoomAndATime() throws Exception {
        CheckOutHotelBuildingsActivity activity = openFromCart(CheckOutHotelBuildingsActivity.class, 301).get();
        // checkOutPageData is set when the page request returns.
        TestBackend.await(() -> activity.checkOutPageData != null);

        // Submitting with no room shows a notice; its button opens the room list, where row 1 is
        // room 802.
        activity.findViewById(R.id.submit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        choose(R.id.rv_choose_building, 1, R.id.room_name, R.id.bt_ok);
        TestBackend.await(() -> text(activity, R.id.hotel_building_text).equals("A座802"));
        // Submitting again without a time then leads to the slot list.
        chooseLastSlot(activity, R.id.delivery_time_text);
        // 2 × 3.5 goods, 2 boxes, hotel delivery 3.00 (free from 30)
        assertEquals("￥11.0", text(activity, R.id.total_price_text));

        JsonObject order = placedOrder(activity);
        assertEquals("802", order.getAsJsonObject("hotel_room").get("room_name").getAsString());
        // The stored total matches the 11.0 shown: 7.0 + 1.0 + 3.0.
        assertEquals(11.0, order.get("total_price").getAsDouble(), 0.001);

        // paid, then the next hotel check-out with only a time picked: it asks for a room again
        OrderRoutes.markPaid(order.get("order_no").getAsString(), "微信支付");
        // A new screen in the same test: setUp does not run again, yet the room is not kept and is
        // asked for once more.
        CheckOutHotelBuildingsActivity next = openFromCart(CheckOutHotelBuildingsActivity.class, 301).get();
        TestBackend.await(() -> next.checkOutPageData != null);
        // Here the time is picked from its own row rather than through the submit notice.
        next.findViewById(R.id.delivery_time_layout).performClick();
        choose(R.id.rv_choose_building, 5, R.id.label, R.id.bt_ok);
        TestBackend.await(() -> text(next, R.id.delivery_time_text).contains("09:30-10:00"));
        next.findViewById(R.id.submit_button).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof SelTimeAllianceTipsDialog);
        // The text helper takes a View, so the dialog's text is read through its window's decor
        // view.
        assertEquals("尚未设置房间号", text(prompt.getWindow().getDecorView(), R.id.tv_time_tips_1));
    }
}
