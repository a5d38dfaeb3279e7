/*
 * Robolectric tests of OrderDetailsActivity on an order placed fresh for each test by
 * Orders.place. OrderRoutes moves that order to paid or collected before the page opens. open()
 * builds the page from the order_no extra and waits for orderData, and it can be called again to
 * load the page anew. order() finds the same order in Backend.store.orders, so a test can check
 * what the page's requests changed. cancelWithSecondReason drives the cancel dialog, and each test
 * then checks how the store and the page end up.
 */
package com.selrador.zaome.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import com.google.gson.JsonObject;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.Dialog.CancelOrderDialog;
import com.selrador.zaome.UI.Dialog.SelTimeDialog;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.UI.OrderDetailsActivity;
import com.selrador.zaome.UI.PaymentPageActivity;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.DatePattern;
import backend.Backend;
import backend.OrderRoutes;
import backend.Store;
import order.OrderListFragment;

/** The order detail: share, service, cancel or refund, the pickup time and re-buy from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    Application app;
    Store.Session session;
    String orderNo;
    /**
     * Replaced by each open(), so text() and the other helpers always act on the latest page.
     */
    OrderDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        session = TestBackend.logIn(app, "13800000000");
        orderNo = Orders.place();
    }

    /** The detail as a list row opens it. */
    void open() throws Exception {
        Intent intent = new Intent(app, OrderDetailsActivity.class).putExtra("order_no", orderNo);
        activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // orderData is filled when the detail request returns.
        TestBackend.await(() -> activity.orderData != null);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    JsonObject order() {
        for (JsonObject o : Backend.store.orders) {
            if (o.get("order_no").getAsString().equals(orderNo)) return o;
        }
        // Fails the test if the placed order is missing from the store.
        throw new AssertionError();
    }

    /** Cancel: the reasons come from the stand-in; the second one is chosen and sent. */
    void cancelWithSecondReason() throws Exception {
        activity.findViewById(R.id.btnCancel).performClick();
        // The cancel dialog appears only after its reasons arrive, so the test waits for it.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CancelOrderDialog);
        CancelOrderDialog dialog = (CancelOrderDialog) ShadowDialog.getLatestDialog();
        ListView reasons = dialog.lv_cancel_order;
        // Position 1 is the second reason. Its row view comes straight from the adapter and is
        // clicked there, because the dialog's list is never laid out.
        reasons.getAdapter().getView(1, null, reasons).performClick();
        dialog.findViewById(R.id.bt_ok).performClick();
        TestBackend.await(() -> !dialog.isShowing());
        // Status 4 or above marks the cancel as handled; the unpaid order then ends at 5, and the
        // paid one is checked through pay_status instead.
        TestBackend.await(() -> activity.orderData.getStatus() >= 4);
    }

    @Test
    public void detailOfAPaidOrderAndItsShare() throws Exception {
        // Marked paid before open(), so the page loads an order that is already paid.
        OrderRoutes.markPaid(orderNo, "微信支付");
        open();
        assertEquals("备餐中", text(R.id.tvStatus));
        // The price ￥8.0 and the single line item come from the one goods line the placed order
        // holds.
        assertEquals("￥8.0", text(R.id.tvTotalPrice));
        assertEquals("微信支付", text(R.id.tvPayment));
        assertEquals(1, ((ListView) activity.findViewById(R.id.lvOrderDetails)).getAdapter().getCount());
        // rlSecret shows on a paid order.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSecret).getVisibility());
        activity.findViewById(R.id.btnShare).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void cancelUnpaidOrderClosesIt() throws Exception {
        open();
        cancelWithSecondReason();
        // Store status 5 reads as closed on the page, and the description names the second reason.
        assertEquals(5, order().get("status").getAsInt());
        assertEquals("已关闭", text(R.id.tvStatus));
        assertEquals("原因：取餐时间来不及", text(R.id.tvStatusDesc));
        assertEquals(View.GONE, activity.findViewById(R.id.btnShare).getVisibility());
    }

    @Test
    public void cancelPaidOrderRefundsIt() throws Exception {
        OrderRoutes.markPaid(orderNo, "微信支付");
        open();
        cancelWithSecondReason();
        // pay_status becomes 2 in the store; the page shows the order as cancelled, the refund
        // note and a refund of the full ￥8.0.
        assertEquals(2, order().get("pay_status").getAsInt());
        assertEquals("已取消", text(R.id.tvStatus));
        assertEquals("退款将在48小时内完成，请耐心等待", text(R.id.tvStatusDesc));
        assertEquals("￥8.0", text(R.id.tvRefundPrice));

        // the order list shows it again on its refund tab
        Intent list = new Intent(app, MyOrderListActivity.class).putExtra("order_type", 3);
        // order_type 3 opens the list on the tab whose fragment sits at index 3.
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class, list).setup().get();
        OrderListFragment refunds = (OrderListFragment) orders.pagerAdapter.fragments[3];
        TestBackend.await(() -> refunds.adapter != null);
        // The row view is made straight from the adapter, without laying out the list.
        View row = refunds.adapter.getView(0, null, refunds.listView);
        assertEquals("退款中", ((TextView) row.findViewById(R.id.id_item_order_after_sale)).getText().toString());
    }

    @Test
    public void setPickupTimeFromDetail() throws Exception {
        OrderRoutes.markPaid(orderNo, "微信支付");
        open();
        // A paid order with no pickup time set offers to set one.
        assertEquals("设置时间", text(R.id.btnModifyTime));
        activity.findViewById(R.id.btnModifyTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SelTimeDialog);
        // Two steps forward in the picker land on the 07:40-08:10 slot, which the page shows after
        // the change succeeds.
        Slots.tapNext(picker);
        Slots.tapNext(picker);
        picker.findViewById(R.id.bt_ok).performClick();
        TestBackend.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(R.id.tvPredictTime).contains("07:40-08:10"));
        // the pickup card reads the order's own end time
        assertEquals("08:10", DatePattern.TIME_PATTERN.format(new Date(order().get("user_delivery_end_time").getAsLong() * 1000)));
    }

    @Test
    public void payAfterTheDeadlineIsRefused() throws Exception {
        open();
        activity.findViewById(R.id.btnPayment).performClick();
        // Before the deadline, paying opens PaymentPageActivity once its request returns.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PaymentPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Sets the deadline one second in the past, in seconds, directly in the store; the page is
        // then reopened so it reads the change.
        order().addProperty("pay_deadline", System.currentTimeMillis() / 1000 - 1);
        open();
        activity.findViewById(R.id.btnPayment).performClick();
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text ends with a numeric code.
        assertEquals("支付超时，请重新下单2000061", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebuyFromDetail() throws Exception {
        OrderRoutes.markPaid(orderNo, "微信支付");
        // Re-buy is offered on a collected order.
        OrderRoutes.markCollected(orderNo);
        open();
        activity.findViewById(R.id.btnRebuy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), intent.getComponent().getClassName());
        // type 1 and a goods JSON containing goods_id 11 are what CheckOutActivity receives to
        // rebuild the purchase.
        assertEquals(1, intent.getIntExtra("type", 0));
        assertTrue(intent.getStringExtra("good_data").contains("\"goods_id\":11"));
    }
}
