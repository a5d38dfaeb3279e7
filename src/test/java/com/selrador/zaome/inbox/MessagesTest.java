package com.selrador.zaome.inbox;

import static com.selrador.zaome.testing.Views.idle;
import static com.selrador.zaome.testing.Views.layout;
import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CouponCentreActivity;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.MessageListActivity;
import com.selrador.zaome.UI.MessagePageActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    Application app;
    Store.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = TestBackend.logIn(app, "13800000001").user;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("zaome.location");
    }

    int unread() {
        int n = 0;
        for (JsonObject m : Backend.store.messages) {
            if (m.get("user_id").getAsInt() == user.id && m.get("status").getAsInt() == 0) n++;
        }
        return n;
    }

    MessageListActivity openList() throws InterruptedException {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        idle(100);
        TestBackend.await(() -> list.categories.size() == 4);
        return list;
    }

    MessagePageActivity openCategory(MessageListActivity list, int row) throws InterruptedException {
        ListView categories = layout(list.findViewById(R.id.orders));
        categories.performItemClick(categories.getChildAt(row), row, 0);
        MessagePageActivity page = Robolectric.buildActivity(MessagePageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestBackend.await(() -> page.messageData != null || page.emptyView.getVisibility() == View.VISIBLE);
        return page;
    }

    // From the home screen's badge into a category; shown messages are read, one is deleted,
    // and the list's and the home screen's counts follow.
    @Test
    public void messagesAreReadAndDeletedAndTheBadgeFollows() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        TextView badge = main.findViewById(R.id.messageCountText);
        TestBackend.await(() -> "4".contentEquals(badge.getText()));
        main.findViewById(R.id.messageButton).performClick();
        ActivityController<MessageListActivity> listController =
                Robolectric.buildActivity(MessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MessageListActivity list = listController.get();
        idle(100);
        TestBackend.await(() -> list.categories.size() == 4);
        View activityRow = layout(list.<ListView>findViewById(R.id.orders)).getChildAt(1);
        assertEquals("活动消息", text(activityRow, R.id.name));
        assertEquals("3", text(activityRow, R.id.unread_count));

        ListView categories = list.findViewById(R.id.orders);
        categories.performItemClick(activityRow, 1, 0);
        ActivityController<MessagePageActivity> pageController =
                Robolectric.buildActivity(MessagePageActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        MessagePageActivity page = pageController.get();
        TestBackend.await(() -> page.messageData != null);
        ListView messages = layout(page.findViewById(R.id.message_list));
        assertEquals("领券中心上新", text(messages.getChildAt(0), R.id.tv_message_title));
        idle(1000);

        messages.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        TestBackend.await(() -> page.messageData.getMessages().size() == 2);
        pageController.pause();
        TestBackend.await(() -> unread() == 1);

        listController.pause().resume();
        idle(100);
        TestBackend.await(() -> list.categories.get(1).getUnread_number() == 0);
        assertEquals(3, Backend.store.messages.size());
        mainController.pause().resume();
        TestBackend.await(() -> "1".contentEquals(badge.getText()));
    }

    // A category's switch: one that must remind has none; another is switched off on the server and
    // shown so. Read all clears every count.
    @Test
    public void categorySwitchAndReadAll() throws Exception {
        MessageListActivity list = openList();
        ListView categories = layout(list.findViewById(R.id.orders));
        assertEquals(View.GONE, categories.getChildAt(0).findViewById(R.id.btn_remind_toggle).getVisibility());
        categories.getChildAt(1).findViewById(R.id.btn_remind_toggle).performClick();
        TestBackend.await(() -> list.categories.get(1).getIs_remind() == 0);
        assertTrue(user.mutedCategories.contains(2));
        assertEquals("开启提醒", text(layout(categories).getChildAt(1), R.id.is_remind_text));

        list.findViewById(R.id.read_all).performClick();
        TestBackend.await(() -> list.categories.get(0).getUnread_number() == 0);
        assertEquals(0, unread());
    }

    // A tapped message opens its action's screen.
    @Test
    public void tappingAMessageOpensItsAction() throws Exception {
        MessagePageActivity page = openCategory(openList(), 1);
        layout(page.<ListView>findViewById(R.id.message_list)).getChildAt(0).performClick();
        assertEquals(CouponCentreActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // The weather category: locating asks the server for the weather where the user is; the new
    // message opens the weather page with its text to share.
    @Test
    public void weatherMessageAtTheUsersPlace() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MessagePageActivity page = openCategory(openList(), 2);
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());

        // Suzhou has no weather on the server: the refusal leaves the button ready to try again
        System.setProperty("zaome.location", "31.2656,120.7378");
        page.locateButton.performClick();
        idle(8000);
        TestBackend.await(() -> page.locateButton.isEnabled());
        System.setProperty("zaome.location", "31.2390,121.4990");
        page.locateButton.performClick();
        idle(8000); // the stand-in reports a fix a second; the listener waits for steady ones
        TestBackend.await(() -> page.messageData != null);
        View row = layout(page.<ListView>findViewById(R.id.message_list)).getChildAt(0);
        assertEquals("上海市：晴，18~26℃，东南风3级，适宜出行", text(row, R.id.content_text));
        row.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/pages/weather/289.html"));
        assertEquals("上海市：晴，18~26℃，东南风3级，适宜出行", web.getStringExtra("content"));
    }

    // The activity category with 11 messages: its first page is shown, marked read and scrolled to
    // its bottom, ready to load the next page.
    MessagePageActivity openElevenMessages() throws InterruptedException {
        MessageListActivity list = openList();
        for (int i = 0; i < 8; i++) {
            JsonObject m = Backend.store.messages.get(1).deepCopy();
            m.addProperty("id", Backend.store.nextId());
            Backend.store.messages.add(m);
        }
        MessagePageActivity page = openCategory(list, 1);
        assertEquals(8, page.messageData.getMessages().size());
        idle(1000); // the shown messages are marked read on the way to the next page
        page.listView.onScroll(page.listView, 0, 9, 9);
        return page;
    }

    // Pages of 8: a second page is loaded at the bottom, and none after the last.
    @Test
    public void messagesComeInPages() throws Exception {
        MessagePageActivity page = openElevenMessages();
        page.listView.onScrollStateChanged(page.listView, 0);
        TestBackend.await(() -> page.messageData.getMessages().size() == 11);
        page.listView.onScrollStateChanged(page.listView, 0);
        idle(600);
        assertEquals(2, page.page);
    }

    // The read marks are refused on the way to the next page (the login has lapsed): the loading
    // ends and the error view offers to try again.
    @Test
    public void refusedReadMarksEndTheNextPagesLoading() throws Exception {
        MessagePageActivity page = openElevenMessages();
        Backend.store.sessions.clear();
        page.listView.onScrollStateChanged(page.listView, 0);
        TestBackend.await(() -> !page.listView.isLoading);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
    }
}
