/*
 * Drives the plain check-out screen end to end against the test backend. Each test puts a cart
 * into the CheckoutData singleton, builds the screen from an Intent and waits for its page data
 * before reading or clicking views. Coupons, packing, notes and submitting are then exercised on
 * that screen. A placed order is checked twice: through the payment page Intent the screen starts,
 * and in Backend.store, whose orders and the session user's coupons the tests read and write
 * directly. setUp resets the shared static check-out state so that one test's cart cannot leak
 * into the next.
 */
package com.selrador.zaome.checkout;

import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.PackingOptionalListActivity;
import com.selrador.zaome.UI.PaymentPageActivity;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.PaymenPageData;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.AppConfig;
import app.core2.PrefsStore;
import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CheckOutTest {
    Context context;
    Store.Session session;
    /**
     * Set only by openFromCart, so a second openFromCart in one test replaces it with the newer
     * screen; chosenPackingIsPriced uses it to pause and resume its screen.
     */
    ActivityController<CheckOutActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The backend is started before logIn, which hands back the session whose user data the
        // tests then edit in place.
        TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        session = TestBackend.logIn(context, "13800000021");
        // the cart singleton outlives a test: what clear() keeps is reset too
        CheckoutData.getInstance().clear();
        CheckoutData.getInstance().setUser_delivery_start_time("");
        CheckoutData.getInstance().setHotel_room_id(0);
        // AppConfig.checkout is a static field too, so it is cleared for the same reason as the
        // cart.
        AppConfig.checkout = null;
    }

    /** A coupon of the user's, as the coupon jobs give it: 3 off from minPrice on. */
    void giveCoupon(String no, double minPrice) {
        // Unix seconds: the coupon became valid an hour ago and ends a day from now, so it is
        // current whenever the test runs.
        long now = System.currentTimeMillis() / 1000;
        // Added straight to the session user's coupons with status 0, so the check-out page finds
        // it unused; placing an order later moves it to 3.
        session.user.coupons.add(JsonParser.parseString("{\"coupon_no\":\"" + no + "\",\"name\":\"满减券\",\"description\":\"\","
                + "\"price_string\":\"满" + minPrice + "可用\",\"status\":0,\"start_time\":" + (now - 3600) + ",\"end_time\":" + (now + 86400)
                + ",\"detail\":{\"min_price\":" + minPrice + ",\"preferential_price\":3,\"type\":0},\"type\":0,\"type_string\":\"满减\",\"used_time\":0}")
                .getAsJsonObject());
    }

    /** The cart as BuyFood fills it, then its check-out button (point 101, a pickup point). */
    CheckOutActivity openFromCart(String goodsJson) throws Exception {
        // The point is read from prefs when the screen starts, so it must be set before the screen
        // is built.
        PrefsStore.setInt(context, "distribution_id", 101);
        List<CheckoutData.GoodsBean> goods = new Gson().fromJson(goodsJson, new TypeToken<List<CheckoutData.GoodsBean>>() {}.getType());
        CheckoutData.getInstance().setGoods(goods);
        // type 0 is the cart's check-out: the goods come from the singleton set just above, not
        // from the Intent.
        Intent intent = new Intent(context, CheckOutActivity.class).putExtra("type", 0).putExtra("source", "列表页");
        // setup() runs create, start and resume, so the page request is already under way when it
        // returns.
        controller = Robolectric.buildActivity(CheckOutActivity.class, intent).setup();
        CheckOutActivity activity = controller.get();
        // The page data arrives asynchronously; reading prices before it is set would only see the
        // layout's default texts.
        TestBackend.await(() -> activity.pageData != null);
        return activity;
    }

    // Two goods, one with a spec, priced at the point; a coupon; the order is placed unpaid
    @Test
    public void checkOutWithCouponPlacesTheOrder() throws Exception {
        // Its minimum of 10 is under the 13.0 total below, so the coupon counts as usable.
        giveCoupon("C100", 10);
        CheckOutActivity activity = openFromCart("[{\"goods_id\":11,\"name\":\"鲜肉包\",\"number\":2},"
                + "{\"goods_id\":12,\"name\":\"现磨豆浆\",\"number\":1,\"goods_spec_categories\":"
                + "[{\"category_id\":1,\"option_ids\":[1]},{\"category_id\":2,\"option_ids\":[5]}]}]");
        // 2 × 3.5 + (3.0 + 1.5 oats) + 3 boxes × 0.5
        assertEquals("￥13.0", text(activity, R.id.total_price_text));
        assertEquals("1张优惠券可用", text(activity, R.id.coupon_count_text));

        // Opens the coupon list; row 0 is the only coupon this user has.
        activity.findViewById(R.id.coupon_layout).performClick();
        ListView coupons = activity.findViewById(R.id.coupon_list_view);
        coupons.performItemClick(null, 0, 0);
        activity.findViewById(R.id.confirm_coupon_button).performClick();
        // Applying the coupon takes a server round trip, so the test waits for its text before
        // checking the new total: 13.0 − 3.0 = 10.0.
        TestBackend.await(() -> text(activity, R.id.coupon_value_text).equals("- ￥3.0"));
        assertEquals("￥10.0", text(activity, R.id.total_price_text));
        // The points line shows 10, the same figure as the 10.0 now to pay.
        assertEquals("完成订单返 10 M豆", text(activity, R.id.points_text));

        activity.findViewById(R.id.note_layout).performClick();
        // The note editor is a dialog, not an activity, so it is fetched as the latest dialog.
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note_edit)).setText("不要葱");
        note.findViewById(R.id.confirm_button).performClick();
        assertEquals("不要葱", text(activity, R.id.note_text));

        Button submit = activity.findViewById(R.id.submit_button);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Waits on the order request; peek leaves the Intent queued for the get on the next line.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentPageActivity.class.getName(), pay.getComponent().getClassName());
        // Read under the extra key the payment page is given.
        PaymenPageData placed = (PaymenPageData) pay.getSerializableExtra("persion");
        assertEquals(10.0, placed.getData().getTotal_price(), 0.001);

        // get(0) is this order only if the store held no orders before this submit.
        JsonObject order = Backend.store.orders.get(0);
        assertEquals(placed.getData().getOrder_no(), order.get("order_no").getAsString());
        // pay_status 0: the order is placed but waits for the payment page.
        assertEquals(0, order.get("pay_status").getAsInt());
        assertEquals(2, order.getAsJsonArray("detail").size());
        assertEquals("不要葱", order.get("user_note").getAsString());
        // Placing the order uses the chosen coupon up, turning status 0 into 3.
        assertEquals(3, session.user.coupons.get(0).get("status").getAsInt());
        // A cart check-out empties the cart; the re-buy test below shows the opposite for type 1.
        assertTrue(CheckoutData.getInstance().getGoods().isEmpty());
    }

    // Re-buy, check-out end: the order's goods come in the intent (type 1); the cart is left alone
    @Test
    public void reBuyChecksOutTheOrdersGoodsOnly() throws Exception {
        // A cart line goes in first, to show that type 1 neither prices nor clears it.
        List<CheckoutData.GoodsBean> cart = new Gson().fromJson("[{\"goods_id\":11,\"number\":1}]",
                new TypeToken<List<CheckoutData.GoodsBean>>() {}.getType());
        CheckoutData.getInstance().setGoods(cart);
        // as OrderListAdapter and OrderDetailsActivity write it from the order's goods_data
        String goodData = "  {\"goods\":[{\"goods_id\":12,\"combo_id\":0,\"number\":2,\"goods_spec_categories\":"
                + "[{\"category_id\":2,\"option_ids\":[4]}]}],\"distribution\" : {\"distribution_id\":101,\"route_id\":0}}";
        // The point, 101, comes in good_data; this test sets no distribution_id pref.
        Intent intent = new Intent(context, CheckOutActivity.class).putExtra("good_data", goodData).putExtra("type", 1);
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        TestBackend.await(() -> activity.pageData != null);
        ListView goods = activity.findViewById(R.id.price_list_view);
        // One row only: the cart's goods 11 is not shown.
        assertEquals(1, goods.getAdapter().getCount());
        // 2 × (3.0 + 0.5 sugar) + 2 boxes
        assertEquals("￥8.0", text(activity, R.id.total_price_text));

        activity.findViewById(R.id.submit_button).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The order carries the re-bought goods 12, not the cart's goods 11.
        assertEquals(12, Backend.store.orders.get(0).getAsJsonArray("goods_data").get(0).getAsJsonObject().get("goods_id").getAsInt());
        // The single cart line put in above is still there after the order.
        assertEquals(1, CheckoutData.getInstance().getGoods().size());
    }

    @Test
    public void goodsThatCannotBeBoughtAreLeftOut() throws Exception {
        // 煎饼果子 (14) is out of stock: dropped from the price and from the cart
        CheckOutActivity activity = openFromCart("[{\"goods_id\":11,\"number\":1},{\"goods_id\":14,\"number\":1}]");
        // The page drops goods 14 and says so in a toast.
        assertEquals("购物车有失效商品，系统已自动删除不计入总价", ShadowToast.getTextOfLatestToast());
        // Only goods 11 is priced: 3.5 plus one box at 0.5 = 4.0.
        assertEquals("￥4.0", text(activity, R.id.total_price_text));
        // The dropped line is taken out of the singleton cart too, not only from the price.
        assertEquals(1, CheckoutData.getInstance().getGoods().size());

        // nothing left to buy: the notice's button closes the screen
        CheckOutActivity empty = openFromCart("[{\"goods_id\":14,\"number\":1}]");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("购物车商品已失效，请重新选择", ((TextView) notice.findViewById(R.id.tv_goods_inventory_tips)).getText().toString());
        // With no goods left the submit button stays off, so the notice is the only way on.
        assertFalse(empty.findViewById(R.id.submit_button).isEnabled());
        notice.findViewById(R.id.bt_ok).performClick();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void couponBelowItsMinimumCannotBeChosen() throws Exception {
        // Minimum 20 against two buns: 7.0 of goods, or 8.0 with boxes, is under it either way.
        giveCoupon("C200", 20);
        CheckOutActivity activity = openFromCart("[{\"goods_id\":11,\"number\":2}]");
        // The coupon still shows in the list, but the summary row says none is usable.
        assertEquals("无可用优惠券", text(activity, R.id.coupon_value_text));
        activity.findViewById(R.id.coupon_layout).performClick();
        ((ListView) activity.findViewById(R.id.coupon_list_view)).performItemClick(null, 0, 0);
        // Tapping it anyway only gives a toast; no discount is applied.
        assertEquals("当前优惠券不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenPackingIsPriced() throws Exception {
        // Default packing: 3 boxes × 0.5 = 1.5.
        CheckOutActivity activity = openFromCart("[{\"goods_id\":11,\"number\":3}]");
        assertEquals("￥1.5", text(activity, R.id.packing_price_text));
        activity.findViewById(R.id.packing_layout).performClick();
        // Robolectric records the started Intent without starting the activity, so the packing
        // list is built from it here.
        PackingOptionalListActivity packing = Robolectric.buildActivity(PackingOptionalListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Lets the list's posted work run, so its rows are bound before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView optional = packing.findViewById(R.id.optionalRecyclerView);
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, which is why the
        // idle above is needed.
        optional.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.packing_item_container).performClick();
        packing.findViewById(R.id.confirmButton).performClick();

        // The screen picks the packing choice up again when resumed, so pause and resume replay
        // returning to it.
        controller.pause().resume();
        TestBackend.await(() -> text(activity, R.id.packing_price_text).equals("￥1.7"));
        // 3 × 3.5 = 10.5 of goods plus 1.7 of packing = 12.2.
        assertEquals("￥12.2", text(activity, R.id.total_price_text));
    }

    @Test
    public void anUnpaidOrderStopsTheNextOne() throws Exception {
        // An order of this user, unpaid, with payment due ten minutes from now.
        JsonObject unpaid = new JsonObject();
        unpaid.addProperty("user_id", session.user.id);
        unpaid.addProperty("status", 0);
        unpaid.addProperty("pay_status", 0);
        unpaid.addProperty("pay_deadline", System.currentTimeMillis() / 1000 + 600);
        // Added before the screen opens, so its page request sees the order.
        Backend.store.orders.add(unpaid);
        CheckOutActivity activity = openFromCart("[{\"goods_id\":11,\"number\":1}]");
        // While an order is unpaid, the submit button stays off.
        assertFalse(activity.findViewById(R.id.submit_button).isEnabled());
        // The notice's button opens the order list on the tab given by order_type 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("order_type", 0));
    }

    // a point the server doesn't know: the page has no point name and its overlay's button opens the
    // point picker (an unpaid order makes the page go on to the point though none of the goods is sold there)
    @Test
    public void noServicePointLeadsToThePointPicker() throws Exception {
        // The same fields as the unpaid order in anUnpaidOrderStopsTheNextOne, written as JSON.
        Backend.store.orders.add(JsonParser.parseString("{\"user_id\":" + session.user.id + ",\"status\":0,\"pay_status\":0,"
                + "\"pay_deadline\":" + (System.currentTimeMillis() / 1000 + 600) + "}").getAsJsonObject());
        // 999 is not a point in the backend's data.
        PrefsStore.setInt(context, "distribution_id", 999);
        CheckoutData.getInstance().setGoods(new Gson().fromJson("[{\"goods_id\":11,\"number\":1}]",
                new TypeToken<List<CheckoutData.GoodsBean>>() {}.getType()));
        // Built here rather than with openFromCart, which would set the point back to 101.
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class,
                new Intent(context, CheckOutActivity.class).putExtra("type", 0)).setup().get();
        TestBackend.await(() -> activity.pageData != null);
        // With no known point, the name row shows the prompt to set a service point.
        assertEquals("前往设置服务点", text(activity, R.id.distribution_name_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.distribution_empty_layout).getVisibility());
        // The overlay's cancel button is the one that opens the point picker.
        activity.findViewById(R.id.cancel_button).performClick();
        Intent points = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickupPointsActivity.class.getName(), points.getComponent().getClassName());
        // The picker is started with type 2.
        assertEquals(2, points.getIntExtra("type", 0));
    }
}
