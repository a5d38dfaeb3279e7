package com.selrador.zaome.orders;

import static com.selrador.zaome.testing.Views.idle;
import static com.selrador.zaome.testing.Views.layout;
import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.Dialog.ServiceRatingDialog;
import com.selrador.zaome.UI.Dialog.TakeFoodDialog;
import com.selrador.zaome.UI.ExchangeDetailActivity;
import com.selrador.zaome.UI.PaymentPageActivity;
import com.selrador.zaome.UI.ServiceRatingResultActivity;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.OrderRoutes;
import backend.Store;
import order.OrderListFragment;

/** My orders and what the list's buttons start: pickup card, re-buy, rating, after-sales. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    Application app;
    Store.Session session;
    MyOrderListActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        session = TestBackend.logIn(app, "13800000000");
    }

    /** The order list as My opens it on one tab. */
    void open(int tab) {
        Intent intent = new Intent(app, MyOrderListActivity.class).putExtra("order_type", tab);
        activity = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
    }

    /** The rows the tab shows once loaded. */
    OrderListFragment tab(int index) throws Exception {
        OrderListFragment page = (OrderListFragment) activity.pagerAdapter.fragments[index];
        TestBackend.await(() -> page.adapter != null);
        return page;
    }

    View row(int tab, int position) throws Exception {
        OrderListFragment page = tab(tab);
        return page.adapter.getView(position, null, page.listView);
    }

    @Test
    public void tabsShowTheirOrders() throws Exception {
        OrderRoutes.markPaid(Orders.place(), "微信支付");
        String waiting = Orders.place();
        open(0);
        assertEquals(2, tab(0).adapter.getCount());
        activity.findViewById(R.id.order_tab_wait).performClick();
        assertEquals(1, tab(1).adapter.getCount());
        assertEquals(waiting, ((com.selrador.zaome.model.OrderDetailsData) tab(1).adapter.getItem(0)).getOrder_no());
        View unpaid = row(1, 0);
        assertEquals("待支付", text(unpaid, R.id.id_item_order_status));
        unpaid.findViewById(R.id.id_item_order_obligation).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PaymentPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.order_tab_process).performClick();
        assertEquals("备餐中", text(row(2, 0), R.id.id_item_order_status));
        activity.findViewById(R.id.order_tab_done).performClick();
        assertEquals(0, tab(3).adapter.getCount());
    }

    // Pages of 20: the next page comes at the bottom; back from another tab, the tab starts again at
    // its first page.
    @Test
    public void tabStartsAgainAtItsFirstPage() throws Exception {
        for (int i = 0; i < 21; i++) Orders.place();
        open(0);
        OrderListFragment all = tab(0);
        assertEquals(20, all.adapter.getCount());
        layout(all.listView).setSelection(20);
        idle(400); // laid out at the bottom
        all.listView.onScrollStateChanged(all.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.await(() -> all.adapter.getCount() == 21);
        Thread.sleep(310); // the tab ignores a return within 300 ms of wall-clock time
        activity.findViewById(R.id.order_tab_wait).performClick();
        activity.findViewById(R.id.order_tab_all).performClick();
        TestBackend.await(() -> all.adapter.getCount() != 21);
        assertEquals(20, all.adapter.getCount());
    }

    @Test
    public void pickupCardFromList() throws Exception {
        OrderRoutes.markPaid(Orders.place(), "微信支付");
        open(2);
        View button = row(2, 0).findViewById(R.id.id_item_order_take_food);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof TakeFoodDialog && d.isShowing()));
    }

    @Test
    public void rebuyOpensCheckOutWithTheGoods() throws Exception {
        String no = Orders.place();
        OrderRoutes.markPaid(no, "微信支付");
        OrderRoutes.markCollected(no);
        open(0);
        row(0, 0).findViewById(R.id.id_item_order_rebuy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        CheckOutActivity checkOut = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        TestBackend.await(() -> checkOut.pageData != null);
        assertEquals(1, ((ListView) checkOut.findViewById(R.id.price_list_view)).getAdapter().getCount());
        assertEquals("￥8.0", text(checkOut.getWindow().getDecorView(), R.id.total_price_text));
    }

    @Test
    public void rateThenSeeMyRating() throws Exception {
        String no = Orders.place();
        OrderRoutes.markPaid(no, "微信支付");
        OrderRoutes.markCollected(no);
        open(0);
        View rowView = row(0, 0);
        assertEquals("评价得奖励", text(rowView, R.id.id_item_order_evaluation));
        rowView.findViewById(R.id.id_item_order_evaluation).performClick();
        ServiceRatingDialog dialog = (ServiceRatingDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_ok).performClick(); // before the categories have come: nothing is sent
        TestBackend.await(() -> dialog.serviceRatingFruitAdapter != null);
        RecyclerView categories = dialog.rv_service_rating;
        List<app.adapter.ServiceCommentAdapter.CategoryViewHolder> holders = new ArrayList<>();
        for (int i = 0; i < dialog.serviceRatingFruitAdapter.getItemCount(); i++) {
            holders.add(dialog.serviceRatingFruitAdapter.createViewHolder(categories, 0));
            dialog.serviceRatingFruitAdapter.bindViewHolder(holders.get(i), i);
            holders.get(i).itemView.findViewById(R.id.type1).performClick();
        }
        // a row reused for the other chosen category shows that category's options (取餐/满意: 准时)
        dialog.serviceRatingFruitAdapter.bindViewHolder(holders.get(0), 1);
        assertEquals(1, holders.get(0).optionList.getAdapter().getItemCount());
        dialog.et_service_rating_comment.setText("很好吃");
        dialog.findViewById(R.id.bt_ok).performClick();
        TestBackend.await(() -> !dialog.isShowing());
        assertEquals(10, session.user.points);
        assertEquals("我的评价", text(row(0, 0), R.id.id_item_order_evaluation));

        row(0, 0).findViewById(R.id.id_item_order_evaluation).performClick();
        ServiceRatingResultActivity result = Robolectric.buildActivity(ServiceRatingResultActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> result.commentData != null);
        assertEquals("10M豆", text(result.getWindow().getDecorView(), R.id.points));
        assertEquals("我的描述：很好吃", text(result.getWindow().getDecorView(), R.id.content));
        assertEquals(2, result.categoriesList.getAdapter().getItemCount());
    }

    @Test
    public void afterSalesProgress() throws Exception {
        String no = Orders.place();
        OrderRoutes.markPaid(no, "微信支付");
        // the service desk records the steps of an after-sales request
        synchronized (Backend.class) {
            for (JsonObject o : Backend.store.orders) {
                o.add("exchange_detail", JsonParser.parseString("[{\"title\":\"已提交\",\"content\":\"等待客服处理\",\"is_selected\":0,"
                        + "\"time\":\"08:00\"},{\"title\":\"处理中\",\"content\":\"客服已受理\",\"is_selected\":1,\"time\":\"08:10\"}]"));
            }
        }
        open(0);
        View rowView = row(0, 0);
        assertEquals("售后申请中", text(rowView, R.id.id_item_order_after_sale));
        rowView.findViewById(R.id.id_ll_after_change).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ExchangeDetailActivity steps = Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
        ListView list = steps.findViewById(R.id.lv_exchange);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("处理中", text(list.getAdapter().getView(1, null, list), R.id.tv_title));
    }
}
