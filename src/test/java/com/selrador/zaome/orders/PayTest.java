package com.selrador.zaome.orders;

import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.SelTimeDialog;
import com.selrador.zaome.UI.Dialog.SetDateTipsDialog;
import com.selrador.zaome.UI.PayResultActivity;
import com.selrador.zaome.UI.PaymentPageActivity;
import com.selrador.zaome.model.PaymenPageData;
import com.selrador.zaome.testing.TestBackend;
import com.selrador.zaome.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.OrderRoutes;
import backend.Store;

/** Paying an order and setting its pickup time on the pay result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    Application app;
    Store.Session session;
    PaymenPageData placed;
    String orderNo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        session = TestBackend.logIn(app, "13800000000");
        placed = Orders.placePage();
        orderNo = placed.getData().getOrder_no();
    }

    /** The payment page as check-out opens it, with the placed order's page. */
    PaymentPageActivity payPage() throws Exception {
        Intent intent = new Intent(app, PaymentPageActivity.class).putExtra("persion", placed);
        return Robolectric.buildActivity(PaymentPageActivity.class, intent).setup().get();
    }

    Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        TestBackend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** WeChat answers back into WXPayEntryActivity, which opens the pay result. */
    PayResultActivity wechatResult(Intent answer) throws Exception {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        return Robolectric.buildActivity(PayResultActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
    }

    JsonObject order() {
        for (JsonObject o : Backend.store.orders) {
            if (o.get("order_no").getAsString().equals(orderNo)) return o;
        }
        throw new AssertionError();
    }

    @Test
    public void wechatNotPaidShowsUnpaidResult() throws Exception {
        payPage().findViewById(R.id.pay_btn).performClick();
        PayResultActivity result = wechatResult(nextStarted());
        assertEquals("支付失败", text(result.getWindow().getDecorView(), R.id.tv_payStatusText));
        assertEquals(0, order().get("pay_status").getAsInt());
    }

    @Test
    public void alipayNotPaidShowsUnpaidResult() throws Exception {
        PaymentPageActivity pay = payPage();
        pay.findViewById(R.id.alipay_layout).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        Intent intent = nextStarted();
        assertEquals(PayResultActivity.class.getName(), intent.getComponent().getClassName());
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, intent).setup().get();
        assertEquals("支付失败", text(result.getWindow().getDecorView(), R.id.tv_payStatusText));
        assertEquals(0, order().get("pay_status").getAsInt());

        // the page stays open to pay again; its order detail lists the goods
        pay.findViewById(R.id.order_details).performClick();
        TestBackend.await(() -> pay.findViewById(R.id.layout_price_detail).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ListView) pay.findViewById(R.id.listview_detail)).getAdapter().getCount());
    }

    @Test
    public void paidResultSetsPickupTime() throws Exception {
        WXAPIFactory.setNextPayResult(0);
        payPage().findViewById(R.id.pay_btn).performClick();
        Intent answer = nextStarted();
        OrderRoutes.markPaid(orderNo, "微信支付");
        PayResultActivity result = wechatResult(answer);
        assertEquals("支付成功", text(result.getWindow().getDecorView(), R.id.tv_payStatusText));

        // no time chosen yet: the tips ask to set one, then the picker offers the window's first slot
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof SetDateTipsDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof SelTimeDialog);
        assertEquals("07:00 - 07:30", text(picker.getWindow().getDecorView(), R.id.tv_time_duan));
        // one slot a ready time (20 minutes) up to the window's close at 10:00
        String[] slots = ((SelTimeDialog) picker).mNumberPickerView_horizontal.displayedValues;
        assertEquals("09:40", slots[slots.length - 1]);
        Slots.tapNext(picker);
        assertEquals("07:20 - 07:50", text(picker.getWindow().getDecorView(), R.id.tv_time_duan));
        picker.findViewById(R.id.bt_ok).performClick();

        TestBackend.await(() -> text(result.getWindow().getDecorView(), R.id.tv_changeTimeBtn).equals("修改时间"));
        assertTrue(text(result.getWindow().getDecorView(), R.id.tv_deliveryEstimateTime).contains("07:20-07:50"));
        assertEquals("07:20", order().getAsJsonObject("delivery").get("user_delivery_start_time").getAsString());
    }
}
