/*
 * Robolectric tests of OrderToRemindActivity, the list of order reminders, checked against the
 * logged-in user's orderReminders in the store. setUp opens the screen and waits for its first
 * load. click() presses a dialog button and returns the newest dialog afterwards, so nested
 * dialogs can be chained. row() builds a row from the adapter's current data.
 */
package com.selrador.zaome.inbox;

import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.OrderToRemindActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    Store.User user;
    OrderToRemindActivity screen;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        user = TestBackend.logIn(app, "13800000002").user;
        screen = Robolectric.buildActivity(OrderToRemindActivity.class).setup().get();
        TestBackend.await(() -> screen.remindData != null);
    }

    static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Running the looper lets a dialog opened by the click appear before getLatestDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    View row(int position) {
        ListView list = screen.findViewById(R.id.listView_remind);
        // The adapter is asked with no view to reuse, so the row comes from its current data
        // without the list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    // Add a reminder, switch it off, set its days, delete it.
    @Test
    public void addSwitchOffSetDaysAndDelete() throws Exception {
        screen.findViewById(R.id.add).performClick();
        // Accepting the add dialog unchanged creates a reminder with its defaults, 7:30 on
        // workdays.
        click(ShadowDialog.getLatestDialog(), R.id.bt_ok);
        TestBackend.await(() -> screen.remindData.getData().size() == 1);
        View row = row(0);
        assertEquals("7:30", text(row, R.id.time));
        assertEquals("工作日", text(row, R.id.repeat));

        row.findViewById(R.id.on_off).performClick();
        // The switch reaches the store: the reminder's status becomes 0.
        TestBackend.await(() -> user.orderReminders.get(0).get("status").getAsInt() == 0);

        row.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Choosing custom days opens a week dialog on top of the edit dialog; both are confirmed,
        // the inner one first.
        Dialog week = click(edit, R.id.rb_custom);
        // Monday to Wednesday plus Sunday is stored as [1,2,3,0], with Sunday as 0. It is shown as
        // a range for the three-day run plus Sunday alone.
        for (int day : new int[]{R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_sunday}) {
            week.findViewById(day).performClick();
        }
        click(week, R.id.bt_ok);
        click(edit, R.id.bt_ok);
        // Custom days give the reminder type 3.
        TestBackend.await(() -> screen.remindData.getData().get(0).getType() == 3);
        assertEquals("周一至周三,周日", text(row(0), R.id.repeat));
        assertEquals("[1,2,3,0]", user.orderReminders.get(0).get("detail").toString());

        row(0).performClick();
        // The delete button asks for confirmation in a further dialog.
        Dialog confirm = click(ShadowDialog.getLatestDialog(), R.id.bt_del_remind);
        click(confirm, R.id.btn_confirm);
        TestBackend.await(() -> screen.remindData.getData().isEmpty());
        // With no reminders left, the empty view shows.
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        assertEquals(0, user.orderReminders.size());
    }

    // The repeat text: a full week is "每天", runs of three or more days a range, shorter runs
    // day by day; the notice type shows as push or SMS.
    @Test
    public void repeatAndNoticeTexts() throws Exception {
        // In [1,2,4,5,6], Monday to Tuesday is a run of only two days and is listed day by day,
        // while Thursday to Saturday is three and becomes a range.
        String[][] cases = {{"[1,2,3,4,5,6,0]", "每天"}, {"[1,2,4,5,6]", "周一,周二,周四至周六"}, {"[3]", "周三"}};
        for (String[] c : cases) {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("id", Backend.store.nextId());
            reminder.addProperty("status", 1);
            reminder.addProperty("time", "8:10");
            reminder.addProperty("type", 3);
            // notice_type 2 is the one shown with the SMS label checked below.
            reminder.addProperty("notice_type", 2);
            reminder.add("detail", JsonParser.parseString(c[0]));
            user.orderReminders.add(reminder);
        }
        // The reminders were put straight into the store, so the screen is told to load again.
        screen.loadReminders();
        TestBackend.await(() -> screen.remindData.getData().size() == cases.length);
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][1], text(row(i), R.id.repeat));
        }
        assertEquals("(短信)", text(row(0), R.id.notify_type));
    }
}
