/*
 * Robolectric end-to-end flows that start at MainActivity and move from screen to screen by
 * clicking real views, then build each next activity from the Intent it was started with. Every
 * test begins from the same setUp: a cleared checkout instance, granted location and storage
 * permissions, a fixed location given through system properties, the privacy flag set and a
 * logged-in test user. The helpers chain: tap clicks a view and calls started, which finds the
 * matching Intent through start and builds that screen. Waits go through TestBackend.await
 * polling, and moment sleeps past the order list's reload throttle. Backend state (orders, points,
 * coupons) is read and changed directly to act as the server, for example to mark an order paid or
 * collected.
 */
package com.selrador.zaome;

import static com.selrador.zaome.goods.GoodsListTest.goods;
import static com.selrador.zaome.goods.GoodsListTest.pickSpec;
import static com.selrador.zaome.testing.Views.idle;
import static com.selrador.zaome.testing.Views.layout;
import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.CouponActivity;
import com.selrador.zaome.UI.CouponCentreActivity;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.MyActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.UI.MBeans.CheckFictitiousBeanOrderActivity;
import com.selrador.zaome.UI.MBeans.MShopDetailsActivity;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.MBeans.TaskListActivity;
import com.selrador.zaome.UI.fragment.TakeLook.TakeLookListActivity;
import com.selrador.zaome.UI.OrderDetailsActivity;
import com.selrador.zaome.UI.ServiceRatingResultActivity;
import com.selrador.zaome.UI.Dialog.CancelOrderDialog;
import com.selrador.zaome.UI.Dialog.ServiceRatingDialog;
import com.selrador.zaome.UI.PayResultActivity;
import com.selrador.zaome.UI.PaymentPageActivity;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.testing.TestBackend;
import com.selrador.zaome.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.common.core.widget.recycler.WrapperAdapter;
import app.core2.PrefsStore;
import backend.Backend;
import backend.OrderRoutes;
import app.story.list.StoryListFragment;
import backend.Store;
import order.OrderListFragment;

/** The "done when" flows of issues 11 to 13, from launch through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class FlowsTest {
    /**
     * Flattened key/value pairs: even indexes are property names and odd indexes their values;
     * setUp and tearDown step through them by 2, so the array must stay even-length.
     */
    static final String[] LOCATION = {"zaome.location", "31.2397,121.4998", "zaome.location.city", "上海市",
            "zaome.location.cityCode", "289", "zaome.location.district", "浦东新区"};
    /**
     * Tab view ids in page order; tab() relies on TABS[i] opening pagerAdapter.fragments[i].
     */
    static final int[] TABS = {R.id.order_tab_all, R.id.order_tab_wait, R.id.order_tab_process, R.id.order_tab_done};
    Application app;
    Store.User user;
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // CheckoutData is one shared instance, so it is cleared here, or a cart from an earlier
        // test would carry over.
        CheckoutData.getInstance().clear();
        // Granted before any screen starts, so the flows' permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 0; i < LOCATION.length; i += 2) System.setProperty(LOCATION[i], LOCATION[i + 1]);
        // Set before MainActivity is built, so the value is already in place when it starts.
        PrefsStore.setBoolean(app, "privacy_policy", true);
        // user is the backend's own record, whose coupons, taskPoints and points the tests watch.
        user = TestBackend.logIn(app, "13800000001").user;
        // Built last, after login and settings, so Main starts with the logged-in user.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the properties so later test classes do not see this location.
        for (int i = 0; i < LOCATION.length; i += 2) System.clearProperty(LOCATION[i]);
    }

    /** The start of this screen asked for next (other starts, such as permission requests, are passed over). */
    static Intent start(Class<?> screen) throws InterruptedException {
        // A one-slot array lets the lambda keep a match across polls.
        Intent[] next = new Intent[1];
        TestBackend.await(() -> {
            // Each poll pops one started Intent, and those for other screens are dropped, so an
            // Intent for another screen is used up and later calls can't find it.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are skipped before the class name is read.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    /** That screen, built as Android starts it. */
    static <T extends Activity> ActivityController<T> started(Class<T> screen) throws InterruptedException {
        // Built from the found Intent, so the new screen's getIntent() carries whatever extras the
        // previous screen put in it.
        return Robolectric.buildActivity(screen, start(screen)).setup();
    }

    static <T extends Activity> ActivityController<T> tapController(Activity from, int id, Class<T> screen) throws InterruptedException {
        // The click has to start screen, because started() returns only once an Intent for that
        // class shows up.
        from.findViewById(id).performClick();
        return started(screen);
    }

    /**
     * Returns only the activity, so that screen cannot be paused and resumed later; callers that
     * need back() use tapController.
     */
    static <T extends Activity> T tap(Activity from, int id, Class<T> screen) throws InterruptedException {
        return tapController(from, id, screen).get();
    }

    /** The user takes a moment: an order list page loads again only 300 ms (wall clock) after its last load. */
    static void moment() throws InterruptedException {
        // 350 ms instead of exactly 300 leaves a margin over the throttle.
        Thread.sleep(350);
    }

    /** Back on a screen from the ones it opened. */
    static void back(ActivityController<?> screen) throws InterruptedException {
        moment();
        // Pause then resume replays coming back to this screen, which is what makes it load again
        // once moment() has let the throttle pass.
        screen.pause().resume();
    }


    /** My → coupon centre: the first coupon is collected; My stays open. */
    ActivityController<MyActivity> collectCoupon() throws Exception {
        // Kept as a controller so that callers can come back to My with back().
        ActivityController<MyActivity> my = tapController(main, R.id.myMenuButton, MyActivity.class);
        CouponCentreActivity centre = tap(my.get(), R.id.couponCentreLayout, CouponCentreActivity.class);
        RecyclerView list = centre.findViewById(R.id.coupon_centre_list);
        // Waits for the coupon list's reply before touching rows.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 0);
        // Measures and lays out the RecyclerView; findViewHolderForAdapterPosition returns null
        // for a list that has not been laid out.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_coupon_collect).performClick();
        // Waits on the backend record instead of the UI, so it shows that the server stored the
        // coupon.
        TestBackend.await(() -> user.coupons.size() == 1);
        return my;
    }

    /** Order from Main: the point (chosen nearby the first time), three buns and a soy milk with oats, check-out. */
    CheckOutActivity checkOut() throws Exception {
        main.findViewById(R.id.orderMielButton).performClick();
        // 0 means no pickup point is stored yet; then the order button leads to the point list
        // first, otherwise straight to buying.
        if (PrefsStore.getInt2(app, "distribution_id") == 0) {
            PickupPointsActivity points = started(PickupPointsActivity.class).get();
            ListView list = points.findViewById(R.id.distribution_pickup_list);
            TestBackend.await(() -> list.getChildCount() > 0);
            // Picks the first point; issue 11 then expects its id, 101, to be stored.
            list.getChildAt(0).findViewById(R.id.select_btn).performClick();
        }
        BuyFoodActivity buy = started(BuyFoodActivity.class).get();
        // goods_adapter is set once the goods have loaded; rows read before that don't exist.
        TestBackend.await(() -> buy.goods_adapter != null);
        // Three add taps on goods(buy, 0, 0) give it quantity 3, the 3 × 3.5 in issue 11's price.
        for (int i = 0; i < 3; i++) goods(buy, 0, 0).findViewById(R.id.add_button).performClick();
        goods(buy, 1, 0).findViewById(R.id.spec_button).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        // The spec choice here is what adds the 3.0 + 1.5 line in issue 11's price.
        pickSpec(spec, 1, 2);
        spec.findViewById(R.id.tv_sel_ok).performClick();
        idle(300);
        CheckOutActivity checkOut = tap(buy, R.id.btn_total_checkout, CheckOutActivity.class);
        // pageData is set once the check-out reply arrives; the price texts are read after it.
        TestBackend.await(() -> checkOut.pageData != null);
        return checkOut;
    }

    /** The first usable coupon chosen at check-out. */
    static void chooseCoupon(CheckOutActivity checkOut) throws InterruptedException {
        checkOut.findViewById(R.id.coupon_layout).performClick();
        ((ListView) checkOut.findViewById(R.id.coupon_list_view)).performItemClick(null, 0, 0);
        checkOut.findViewById(R.id.confirm_coupon_button).performClick();
        // Waits for the discount text, which shows the collected coupon's 3.0 being applied.
        TestBackend.await(() -> text(checkOut, R.id.coupon_value_text).equals("- ￥3.0"));
    }

    /** WeChat's answer (WXPayEntryActivity, started by the SDK) opens the pay result; paid by the test's own call. */
    static PayResultActivity payByWechat(PaymentPageActivity pay, boolean paid) throws InterruptedException {
        // Queues result 0 for the next pay call; when paid is false nothing is queued, and the
        // result screen shows the failure text.
        if (paid) WXAPIFactory.setNextPayResult(0);
        pay.findViewById(R.id.pay_btn).performClick();
        // The pay click has to lead to the answer screen, whose start Intent is taken here.
        Intent answer = start(WXPayEntryActivity.class);
        // Marks the newest order paid on the backend before the answer screen runs, so the pay
        // result that follows finds it paid.
        if (paid) OrderRoutes.markPaid(Backend.store.orders.get(Backend.store.orders.size() - 1).get("order_no").getAsString(), "微信支付");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        return started(PayResultActivity.class).get();
    }

    // Issue 11: choose a point, two goods (one with a spec), a coupon, an unpaid WeChat payment, the order in my
    // orders at its computed price; then paid
    @Test
    public void issue11OrderFromLaunchToPayment() throws Exception {
        collectCoupon();
        CheckOutActivity checkOut = checkOut();
        // The first pickup point's id, stored by checkOut()'s first-time choice.
        assertEquals(101, PrefsStore.getInt2(app, "distribution_id"));
        chooseCoupon(checkOut);
        PaymentPageActivity pay = tap(checkOut, R.id.submit_button, PaymentPageActivity.class);

        PayResultActivity unpaid = payByWechat(pay, false);
        assertEquals("支付失败", text(unpaid, R.id.tv_payStatusText));
        unpaid.findViewById(R.id.btn_returnGoods).performClick();
        // Leaving the result goes back to Main, which then opens the order list; the two starts
        // are taken in that order.
        started(MainActivity.class);
        MyOrderListActivity orders = started(MyOrderListActivity.class).get();
        // fragments[0] is the all tab.
        OrderListFragment all = (OrderListFragment) orders.pagerAdapter.fragments[0];
        TestBackend.await(() -> all.adapter != null && all.adapter.getCount() == 1);
        // getView with no convert view builds a fresh row from the adapter's current data.
        View row = all.adapter.getView(0, null, all.listView);
        // Status first; then the price: 10.5 + 4.5 + 2.0 = 17.0, less the 3.0 coupon, gives 14.0.
        assertEquals("待支付", text(row, R.id.id_item_order_status));
        // 3 × 3.5 + (3.0 + 1.5 oats) + 4 boxes × 0.5 − 3
        assertEquals("14.0", text(row, R.id.id_item_order_goods_price));

        // The pay button on an unpaid row opens the payment page again for the same order.
        row.findViewById(R.id.id_item_order_obligation).performClick();
        PayResultActivity paid = payByWechat(started(PaymentPageActivity.class).get(), true);
        assertEquals("支付成功", text(paid, R.id.tv_payStatusText));
    }

    /** The order list page of a tab, once loaded with this many rows. */
    static OrderListFragment tab(MyOrderListActivity orders, int index, int rows) throws InterruptedException {
        // Sleeps first, so a tab switched to soon after a load still loads again.
        moment();
        orders.findViewById(TABS[index]).performClick();
        OrderListFragment page = (OrderListFragment) orders.pagerAdapter.fragments[index];
        // Waits for the exact row count, so a tab that still shows its old rows does not count as
        // loaded.
        TestBackend.await(() -> page.adapter != null && page.adapter.getCount() == rows);
        return page;
    }

    static View row(OrderListFragment page, int position) {
        return page.adapter.getView(position, null, page.listView);
    }

    // Issue 12: the order placed above in its tab; cancelled, it moves to its new state; a finished one rated shows
    // its rating; re-buy checks out its goods
    @Test
    public void issue12MyOrdersCancelRateAndRebuy() throws Exception {
        // Places an unpaid order and leaves its payment page open.
        tap(checkOut(), R.id.submit_button, PaymentPageActivity.class);
        ActivityController<MyOrderListActivity> list = tapController(tap(main, R.id.myMenuButton, MyActivity.class),
                R.id.waitingOrdersLayout, MyOrderListActivity.class);
        // Tab 1 holds orders awaiting payment, here the one just placed.
        OrderListFragment waiting = tab(list.get(), 1, 1);
        assertEquals("待支付", text(row(waiting, 0), R.id.id_item_order_status));
        waiting.listView.performItemClick(row(waiting, 0), 0, 0);
        OrderDetailsActivity detail = started(OrderDetailsActivity.class).get();
        TestBackend.await(() -> detail.orderData != null);
        detail.findViewById(R.id.btnCancel).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CancelOrderDialog);
        CancelOrderDialog cancel = (CancelOrderDialog) ShadowDialog.getLatestDialog();
        // Clicks the row view of the second cancel reason.
        cancel.lv_cancel_order.getAdapter().getView(1, null, cancel.lv_cancel_order).performClick();
        cancel.findViewById(R.id.bt_ok).performClick();
        TestBackend.await(() -> "已关闭".equals(text(detail, R.id.tvStatus)));
        // Coming back reloads the list; the waiting tab is then empty, and the all tab still holds
        // the cancelled order.
        back(list);
        tab(list.get(), 1, 0);
        assertEquals("已关闭", text(row(tab(list.get(), 0, 1), 0), R.id.id_item_order_status));

        // a second order, paid, then collected at the point
        payByWechat(tap(checkOut(), R.id.submit_button, PaymentPageActivity.class), true);
        back(list);
        // The paid order now appears in tab 2.
        assertEquals("备餐中", text(row(tab(list.get(), 2, 1), 0), R.id.id_item_order_status));
        // orders.get(1) is the second order placed in this test; marking it collected on the
        // backend plays the pickup.
        OrderRoutes.markCollected(Backend.store.orders.get(1).get("order_no").getAsString());
        back(list);
        // The all tab now has both orders, with the collected one in row 0, as the evaluation
        // steps below rely on.
        OrderListFragment all = tab(list.get(), 0, 2);
        // The evaluation button text changes once the backend reports the order collected.
        TestBackend.await(() -> "评价得奖励".equals(text(row(all, 0), R.id.id_item_order_evaluation)));
        row(all, 0).findViewById(R.id.id_item_order_evaluation).performClick();
        ServiceRatingDialog rating = (ServiceRatingDialog) ShadowDialog.getLatestDialog();
        TestBackend.await(() -> rating.serviceRatingFruitAdapter != null);
        // Lays out the rating list so that every item view exists as a child before each one is
        // clicked.
        layout(rating.rv_service_rating);
        for (int i = 0; i < rating.rv_service_rating.getChildCount(); i++) {
            rating.rv_service_rating.getChildAt(i).findViewById(R.id.type1).performClick();
        }
        rating.et_service_rating_comment.setText("很好吃");
        rating.findViewById(R.id.bt_ok).performClick();
        // After submitting, the same button shows its other text and then opens the rating result
        // screen.
        TestBackend.await(() -> "我的评价".equals(text(row(all, 0), R.id.id_item_order_evaluation)));
        row(all, 0).findViewById(R.id.id_item_order_evaluation).performClick();
        ServiceRatingResultActivity result = started(ServiceRatingResultActivity.class).get();
        TestBackend.await(() -> result.commentData != null);
        assertEquals("我的描述：很好吃", text(result, R.id.content));

        row(all, 0).findViewById(R.id.id_item_order_rebuy).performClick();
        CheckOutActivity again = started(CheckOutActivity.class).get();
        TestBackend.await(() -> again.pageData != null);
        // Re-buy carries the two goods lines into a new check-out, and without a coupon the total
        // is the full 17.0.
        assertEquals(2, ((ListView) again.findViewById(R.id.price_list_view)).getAdapter().getCount());
        assertEquals("￥17.0", text(again, R.id.total_price_text));
    }

    /** An exchange of the points shop's first goods (300 points), from My's points entry. */
    static CheckFictitiousBeanOrderActivity exchange(MyActivity my) throws InterruptedException {
        // Starts from My's points entry, so the caller's My screen stays below and back() can
        // return to it.
        MyMBeansCentreActivity centre = tap(my, R.id.pointsLayout, MyMBeansCentreActivity.class);
        RecyclerView goods = centre.findViewById(R.id.recycler_view);
        WrapperAdapter shop = (WrapperAdapter) goods.getAdapter();
        TestBackend.await(() -> shop.getInnerAdapter().getItemCount() > 0);
        layout(goods);
        // The header count shifts the position, because the wrapper puts header views before the
        // shop's own items.
        goods.findViewHolderForAdapterPosition(shop.getHeaderViewsCount()).itemView.findViewById(R.id.item_layout).performClick();
        MShopDetailsActivity details = started(MShopDetailsActivity.class).get();
        TestBackend.await(() -> details.data != null);
        CheckFictitiousBeanOrderActivity confirm = tap(details, R.id.buy, CheckFictitiousBeanOrderActivity.class);
        // Submits without waiting: callers check the outcome, which is the screen finishing on
        // success or a toast on refusal.
        confirm.findViewById(R.id.btn_submitorder).performClick();
        return confirm;
    }

    // Issue 13: a coupon collected in the centre shows in my coupons and lowers a check-out's price; task points
    // collected raise the balance, an exchange lowers it, one with too few points is refused
    @Test
    public void issue13CouponsTaskPointsAndExchange() throws Exception {
        ActivityController<MyActivity> my = collectCoupon();
        ListView mine = tap(my.get(), R.id.couponLayout, CouponActivity.class).findViewById(R.id.coupon_list);
        TestBackend.await(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        CheckOutActivity checkOut = checkOut();
        // 17.0 before the coupon, and 14.0 after the 3.0 coupon is applied.
        assertEquals("￥17.0", text(checkOut, R.id.total_price_text));
        chooseCoupon(checkOut);
        assertEquals("￥14.0", text(checkOut, R.id.total_price_text));

        // a story shared to WeChat leaves task points; collected in the task list, they add to the balance
        Backend.store.addPoints(user, 300, "下单奖励");
        TakeLookListActivity look = tap(main, R.id.tlsTakeLookButton, TakeLookListActivity.class);
        ListView stories = ((StoryListFragment) look.pagerAdapter.getItem(0)).listView;
        TestBackend.await(() -> stories.getAdapter() != null);
        // Lays out the story list so its first child row exists to click.
        layout(stories).getChildAt(0).findViewById(R.id.cover).performClick();
        WebViewActivity story = started(WebViewActivity.class).get();
        story.shareButton.performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).fl_wx_session.performClick();
        // Sharing leaves one entry on the backend, waiting to be collected.
        TestBackend.await(() -> user.taskPoints.size() == 1);
        TaskListActivity tasks = tap(my.get(), R.id.taskLayout, TaskListActivity.class);
        // slot_1 becomes visible once the task list shows that entry.
        TestBackend.await(() -> tasks.findViewById(R.id.slot_1).getVisibility() == View.VISIBLE);
        tasks.findViewById(R.id.slot_1).performClick();
        // Collecting empties the backend's list of entries.
        TestBackend.await(() -> user.taskPoints.isEmpty());
        back(my);
        // back(my) made My reload its balance: 300 + 10 = 310.
        TestBackend.await(() -> "310".equals(text(my.get(), R.id.pointsText)));

        CheckFictitiousBeanOrderActivity exchanged = exchange(my.get());
        // The confirm screen finishes itself once the exchange succeeds.
        TestBackend.await(exchanged::isFinishing);
        back(my);
        // 310 − 300 = 10 after the exchange.
        TestBackend.await(() -> "10".equals(text(my.get(), R.id.pointsText)));
        CheckFictitiousBeanOrderActivity refused = exchange(my.get());
        // With 10 points a second 300-point exchange is refused with a toast.
        TestBackend.await(() -> "您的M豆不足".equals(ShadowToast.getTextOfLatestToast()));
        // The backend balance stays at 10, so nothing was taken for the refused exchange.
        assertEquals(10, user.points);
    }
}
