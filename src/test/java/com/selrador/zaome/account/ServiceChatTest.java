/*
 * Opens customer-service chat from my page as a logged-in user and checks what happens in order. A
 * loading dialog shows at once. After 2.5 seconds of main-looper time the dialog is gone, ImHelper
 * has saved the phone as the chat user id, and the chat screen has been started with its title and
 * FAQ group extras.
 */
package com.selrador.zaome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.selrador.zaome.UI.MyActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.chat.sdk.ImHelper;


/** Customer-service chat from my page, on the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }


    // with no chat login saved, the profile is pushed first (and its id saved) and the chat opens
    // after the wait
    @Test
    public void chatOpensFromMyPage() throws Exception {
        TestBackend.logIn(app, "13800000009");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.serviceLayout.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // idleFor moves the main looper's clock forward 2500 ms and runs everything posted for
        // that span, so the chat must open within that time for the asserts below to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(loading.isShowing());
        assertEquals("13800000009", ImHelper.getSavedUserId());
        Intent chat = shadowOf(my).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("在线客服", chat.getStringExtra(ServiceMessageActivity.EXTRA_TITLE));
        // The extra is read with a default of 0, so a missing FAQ group fails instead of matching.
        assertEquals(2890741, chat.getLongExtra(ServiceMessageActivity.EXTRA_FAQ_GROUP, 0));
    }
}
