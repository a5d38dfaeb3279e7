/*
 * Robolectric tests of OpenOrderRemindTipsDialog, the prompt the message and reminder screens show
 * while notifications are disabled. setUp logs a user in and disables notifications on the shadow
 * NotificationManager before any screen is built. prompts() picks that dialog type out of every
 * dialog shown during the test.
 */
package com.selrador.zaome.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.OpenOrderRemindTipsDialog;
import com.selrador.zaome.UI.MessageListActivity;
import com.selrador.zaome.UI.OrderToRemindActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core2.PrefsStore;
import backend.Backend;
import backend.Store;

// With notifications off, the screens ask to turn them on.
@RunWith(RobolectricTestRunner.class)
public class NotificationPromptTest {
    Application app;
    Store.User user;


    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = TestBackend.logIn(app, "13800000003").user;
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
    }


    /**
     * Robolectric keeps every dialog shown in the current test, so this list counts how many times
     * a screen has prompted so far.
     */
    static List<Dialog> prompts() {
        List<Dialog> prompts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof OpenOrderRemindTipsDialog) prompts.add(d);
        }
        return prompts;
    }

    // "不再提醒": the server stops reminding this user, and the messages screen asks no more.
    @Test
    public void stopBeingAsked() throws Exception {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        Dialog tips = prompts().get(0);
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.tv_buzaitixiang).performClick();
        // Integer.valueOf(0).equals stays false, without unboxing a null, while the store has no
        // entry for this user yet.
        TestBackend.await(() -> Integer.valueOf(0).equals(Backend.store.reminds.get("user:" + user.id)));
        // The choice is also kept on the device under first_remind_tips.
        assertTrue(PrefsStore.getBoolean2(list, "first_remind_tips"));

        // A second message screen opened after the choice adds no prompt, so the count stays at
        // the first one.
        Robolectric.buildActivity(MessageListActivity.class).setup();
        assertEquals(1, prompts().size());
    }

    // "去开启" opens the system page of this app's notifications.
    @Test
    public void openTheSystemSetting() {
        OrderToRemindActivity reminders = Robolectric.buildActivity(OrderToRemindActivity.class).setup().get();
        // The confirm button of the prompt that the reminder screen showed.
        prompts().get(0).findViewById(R.id.bt_ok).performClick();
        Intent settings = shadowOf(reminders).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.selrador.zaome", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
