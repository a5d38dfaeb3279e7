/*
 * Tests the rewards screens against the test backend. A user is logged in before each test, and
 * the tests seed that user's record in Backend.store directly (coupons, points, task points). Each
 * test opens an activity, waits for its requests, clicks through and asserts both the views and
 * the changed store. The helpers at the end force views into being: row() lays out a RecyclerView
 * so its holders exist, and action() inflates nested task rows from their adapters. longPress()
 * calls the listener directly, and awaitText() advances the main looper so counting animations
 * finish. coupon() and taskPoints() build store entries shaped like the ones the backend serves.
 */
package com.selrador.zaome.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CouponActivity;
import com.selrador.zaome.UI.CouponCentreActivity;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MBeans.CheckFictitiousBeanOrderActivity;
import com.selrador.zaome.UI.MBeans.MShopDetailsActivity;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.MBeans.MyMBeansRecordActivity;
import com.selrador.zaome.UI.MBeans.TaskListActivity;
import com.selrador.zaome.UI.SettingActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.common.core.widget.recycler.WrapperAdapter;
import app.core2.PrefsStore;
import backend.Backend;
import backend.Store;

/** Coupons, coupon centre, points, exchange, tasks, invite. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    Store.User user;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // The user record is kept so tests can seed it and read back what the screens changed.
        user = TestBackend.logIn(RuntimeEnvironment.getApplication(), "13800000001").user;
    }


    @Test
    public void myCouponsHideAnExpiredOneByLongPress() throws Exception {
        // One coupon ends a day from now and the other ended a minute ago.
        user.coupons.add(coupon("1", "早餐满15减3元", 86400));
        user.coupons.add(coupon("2", "过期券", -60));
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.coupon_list);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // A long press on the valid coupon brings up no dialog. Only the expired one asks to be
        // hidden, and confirming removes it from the store and the list.
        longPress(list, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        longPress(list, 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_coupon_hide_expired_confirm).performClick();
        TestBackend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, user.coupons.size());
        assertEquals("早餐满15减3元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.coupon_name_txt)).getText());
    }

    @Test
    public void couponCollectedInTheCentreShowsInMyCoupons() throws Exception {
        CouponCentreActivity centre = Robolectric.buildActivity(CouponCentreActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.coupon_centre_list);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4
                && centre.findViewById(R.id.coupon_centre_share).getVisibility() == View.VISIBLE);
        // Clicking the tips bar hides it.
        centre.findViewById(R.id.coupon_centre_tips_layout).performClick();
        assertEquals(View.GONE, centre.findViewById(R.id.coupon_centre_tips_layout).getVisibility());

        // Collecting the first row adds one coupon to the user, marks that row as collected and
        // opens a dialog whose button goes to the user's coupons.
        row(list, 0).findViewById(R.id.item_coupon_collect).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CouponActivityDialog);
        assertEquals(1, user.coupons.size());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_coupon_colleted_icon).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_receive_coupon).performClick();

        Intent next = shadowOf(centre).getNextStartedActivity();
        CouponActivity mine = Robolectric.buildActivity(CouponActivity.class, next).setup().get();
        ListView coupons = mine.findViewById(R.id.coupon_list);
        TestBackend.await(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
        assertEquals("早餐满15减3元", ((TextView) coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.coupon_name_txt)).getText());

        centre.findViewById(R.id.coupon_centre_share).performClick();
        // The share button opens the share dialog straight away, without waiting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void centreRowsShowWhetherACouponCanBeCollected() throws Exception {
        CouponCentreActivity centre = Robolectric.buildActivity(CouponCentreActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.coupon_centre_list);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        // Rows 1 to 3 show the other states: low stock, sold out with no stock row, and already
        // collected with a countdown in days.
        assertEquals("少量库存", ((TextView) row(list, 1).findViewById(R.id.item_coupon_stock_text)).getText());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.item_coupon_sold_out).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_coupon_stock_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.item_coupon_colleted_layout).getVisibility());
        assertTrue(((TextView) row(list, 3).findViewById(R.id.item_coupon_countdown_text)).getText().toString().contains("天"));
    }

    @Test
    public void pointsBalanceShopAndPagedHistory() throws Exception {
        // Twelve awards of 50 give the 600 balance checked below.
        for (int i = 0; i < 12; i++) Backend.store.addPoints(user, 50, "下单奖励");
        MyMBeansCentreActivity centre = Robolectric.buildActivity(MyMBeansCentreActivity.class).setup().get();
        RecyclerView goods = centre.findViewById(R.id.recycler_view);
        TestBackend.await(() -> ((WrapperAdapter) goods.getAdapter()).getInnerAdapter().getItemCount() == 3);
        // Main-thread work due within 500 ms runs first; the list is then scrolled to the top and
        // idled again before the balance is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        goods.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        TestBackend.await(() -> "600".equals(((TextView) centre.findViewById(R.id.text_points)).getText().toString()));

        centre.findViewById(R.id.record_layout).performClick();
        MyMBeansRecordActivity record = Robolectric.buildActivity(MyMBeansRecordActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView rows = record.<cn.galsania.sclibrary.view.refreash.PullToRefreshListView>findViewById(R.id.listview).getRefreshableView();
        // 11 rows are the header plus a first page of 10 of the 12 records; one record gives 2
        // rows in the next test.
        TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 11);
        TestBackend.await(() -> "600".equals(((TextView) record.findViewById(R.id.text_mbeans)).getText().toString()));
        rows.setSelection(rows.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        // Reaching the last row and going idle asks for the next page, giving 13 rows: the header
        // plus all 12 records.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestBackend.await(() -> rows.getAdapter().getCount() == 13);
    }

    @Test
    public void historyScrolledToRestBeforeItsFirstPage() throws Exception {
        Backend.store.addPoints(user, 50, "下单奖励");
        MyMBeansRecordActivity record;
        ListView rows;
        // The scroll-idle event fires while the backend cannot answer yet, so the list still has
        // no first page when it asks for more.
        synchronized (Backend.class) { // the stand-in answers nothing until the block ends
            record = Robolectric.buildActivity(MyMBeansRecordActivity.class).setup().get();
            rows = record.<cn.galsania.sclibrary.view.refreash.PullToRefreshListView>findViewById(R.id.listview).getRefreshableView();
            shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        TestBackend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2); // the header and the record
    }

    @Test
    public void exchangeTakesThePointsOff() throws Exception {
        // Item 1 costs 300 of the 500 points, leaving 200. The history's first entry is the -300
        // just made.
        Backend.store.addPoints(user, 500, "下单奖励");
        MShopDetailsActivity details = Robolectric.buildActivity(MShopDetailsActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        TestBackend.await(() -> details.data != null);
        details.findViewById(R.id.buy).performClick();
        Activity confirm = Robolectric.buildActivity(CheckFictitiousBeanOrderActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("300M豆", ((TextView) confirm.findViewById(R.id.tv_products_worth)).getText().toString());
        confirm.findViewById(R.id.btn_submitorder).performClick();
        TestBackend.await(confirm::isFinishing);
        assertEquals("兑换成功～", ShadowToast.getTextOfLatestToast());
        assertEquals(200, user.points);
        assertEquals(-300, user.pointRecords.get(0).get("points").getAsInt());
    }

    @Test
    public void exchangeIsRefusedWithTooFewPointsOrNoStock() throws Exception {
        // Only 100 points against a price of 300: the order is refused with a toast, the page
        // stays open and no points are taken.
        Backend.store.addPoints(user, 100, "下单奖励");
        Activity confirm = Robolectric.buildActivity(CheckFictitiousBeanOrderActivity.class, new Intent()
                .putExtra("id", "1").putExtra("point", "300").putExtra("cover", "").putExtra("name", "早么保温杯")).setup().get();
        confirm.findViewById(R.id.btn_submitorder).performClick();
        TestBackend.await(() -> "您的M豆不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        assertEquals(100, user.points);

        // Item 3 is sold out, so buy shows a toast and starts nothing.
        MShopDetailsActivity soldOut = Robolectric.buildActivity(MShopDetailsActivity.class,
                new Intent().putExtra("id", 3)).setup().get();
        TestBackend.await(() -> soldOut.data != null);
        soldOut.findViewById(R.id.buy).performClick();
        assertEquals("已售罄", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(soldOut).getNextStartedActivity());
    }

    @Test
    public void buyOnGoodsThatFailedToLoadDoesNothing() throws Exception {
        MShopDetailsActivity details = Robolectric.buildActivity(MShopDetailsActivity.class,
                new Intent().putExtra("id", 99)).setup().get();
        // The toast shows that item 99 failed to load. The buy and im clicks then start nothing
        // and do not finish the page.
        TestBackend.await(() -> "商品id不正确".equals(ShadowToast.getTextOfLatestToast()));
        details.findViewById(R.id.buy).performClick();
        details.findViewById(R.id.im).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.isFinishing());
    }

    @Test
    public void collectingTaskPointsRaisesTheBalance() throws Exception {
        // Four share_story entries wait to be collected.
        for (int i = 0; i < 4; i++) user.taskPoints.add(taskPoints("share_story"));
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        TestBackend.await(() -> tasks.findViewById(R.id.slot_3).getVisibility() == View.VISIBLE);

        TextView balance = tasks.findViewById(R.id.task_slot_points_counter);
        tasks.findViewById(R.id.slot_1).performClick();
        // Collecting one slot gives 10. The slot stays shown after that, and collecting all brings
        // the total to 40, hides the slot and empties taskPoints.
        awaitText(balance, "10");
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.slot_1).getVisibility());

        tasks.findViewById(R.id.tv_collect_all1).performClick();
        awaitText(balance, "40");
        assertEquals(40, user.points);
        assertEquals(View.GONE, tasks.findViewById(R.id.slot_1).getVisibility());
        assertTrue(user.taskPoints.isEmpty());
    }

    @Test
    public void taskButtonsTakeTheTaskOrOpenItsTarget() throws Exception {
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        ListView groups = tasks.findViewById(R.id.lv_watch);
        // The tests use three task groups: group 1 task 0 is taken and then shows a button to
        // order; group 0 task 1 opens the invite page; and group 2 task 0 opens settings.
        TestBackend.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);

        TextView weekOrder = action(groups, 1, 0);
        assertEquals("领任务", weekOrder.getText());
        weekOrder.performClick();
        TestBackend.await(() -> "领取任务成功".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.await(() -> "去下单".equals(action(groups, 1, 0).getText()));

        action(groups, 0, 1).performClick();
        Intent invite = shadowOf(tasks).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), invite.getComponent().getClassName());
        String token = PrefsStore.getString2(tasks, PrefsStore.accessTokenKey);
        // The invite URL carries the user's access token, and it is fetched for real to show the
        // backend serves it with 200.
        assertTrue(invite.getStringExtra("url").contains("/recommend.html?token=" + token));
        HttpURLConnection page = (HttpURLConnection) new URL(invite.getStringExtra("url")).openConnection();
        assertEquals(200, page.getResponseCode());

        action(groups, 2, 0).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());

        // With the login flag off, the same kind of button opens login instead.
        PrefsStore.setBoolean(tasks, PrefsStore.logInStatusKey, false);
        action(groups, 0, 0).performClick();
        assertEquals(LogInGyActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for a text that an animation counts up to, letting the clock run. */
    static void awaitText(TextView view, String text) throws InterruptedException {
        TestBackend.await(() -> {
            // Each poll moves the clock 100 ms so the count-up animation can reach its final
            // value.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return text.equals(view.getText().toString());
        });
    }

    static void longPress(ListView list, int position) {
        // The listener gets a freshly built row view and an id of 0, with no layout or touch
        // involved.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, 0);
    }

    static View row(RecyclerView list, int position) {
        // An exact width of 1080 and an unspecified height let every row be laid out, so a holder
        // exists for any position asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The action button of a task: the group's row, then the task's row in it. */
    static TextView action(ListView groups, int group, int task) {
        // The group row holds its own ListView under the same id lv_watch, and the task's button
        // is taken from that inner list's adapter.
        ListView inner = groups.getAdapter().getView(group, null, groups).findViewById(R.id.lv_watch);
        return inner.getAdapter().getView(task, null, inner).findViewById(R.id.tv_task_action);
    }

    static JsonObject coupon(String no, String name, long secondsLeft) {
        // Times are in seconds since the epoch, as used by start_time and end_time.
        long now = System.currentTimeMillis() / 1000;
        // The copy takes its shape from coupon-centre entry 1 without changing the stored entry.
        // valid_days is dropped and an explicit window is set instead: started a day ago, ending
        // secondsLeft from now, with used_time 0.
        JsonObject c = Backend.store.find("coupon_center", 1).getAsJsonObject("coupon").deepCopy();
        c.remove("valid_days");
        c.addProperty("coupon_no", no);
        c.addProperty("name", name);
        c.addProperty("start_time", now - 86400);
        c.addProperty("end_time", now + secondsLeft);
        c.addProperty("used_time", 0);
        return c;
    }

    /** Task points waiting to be collected, as a finished task leaves them. */
    static JsonObject taskPoints(String key) {
        JsonObject task = Backend.store.task(key);
        JsonObject entry = new JsonObject();
        // Each entry gets a fresh store id and expires seven days from now. Its points, name and
        // key come from the task's definition.
        entry.addProperty("id", Backend.store.nextId());
        entry.add("points", task.get("points"));
        entry.addProperty("expired_time", System.currentTimeMillis() / 1000 + 7 * 86400);
        JsonObject name = new JsonObject();
        name.add("name", task.get("name"));
        name.add("key", task.get("key"));
        entry.add("task", name);
        return entry;
    }
}
