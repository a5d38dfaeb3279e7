/*
 * setUp logs in a fresh user for every test, and open reaches settings the way my page does,
 * returning once the nickname 用户0005 is loaded. One test changes sex, birthday, nickname and
 * avatar through their dialogs and the picker, checking the page and the backend user. It then
 * builds a new settings screen to see the values again. The other test logs out and checks that
 * prefs, the backend session and my page all show it.
 */
package com.selrador.zaome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.MyActivity;
import com.selrador.zaome.UI.SettingActivity;
import com.selrador.zaome.testing.TestBackend;
import com.wildma.pictureselector.PictureBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.core2.PrefsStore;
import backend.Backend;
import backend.Store;

/** Settings change sex, birthday, nickname and avatar, and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    Application app;
    /**
     * Kept from logIn so the tests can inspect the stored user and the access token after the UI
     * acts.
     */
    Store.Session session;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        session = TestBackend.logIn(app, "13800000005");
    }


    /** Settings as my page opens them. */
    SettingActivity open() throws Exception {
        // Going through my page checks that its settings row starts SettingActivity, and the
        // started intent is reused to build the screen.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.settingsLayout.performClick();
        Intent intent = shadowOf(my).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Returns only once the profile has loaded, so callers act on a filled-in screen.
        TestBackend.await(() -> setting.nicknameText.getText().toString().equals("用户0005"));
        return setting;
    }

    @Test
    public void profileChangesAreSaved() throws Exception {
        SettingActivity setting = open();

        setting.sexLayout.performClick();
        AlertDialog sex = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioButton) sex.findViewById(R.id.female)).performClick();
        sex.findViewById(R.id.button_ok).performClick();
        TestBackend.await(() -> setting.sexText.getText().toString().equals("女"));
        // Choosing 女 stores gender 1 on the backend user.
        assertEquals(1, session.user.gender);

        setting.birthdayLayout.performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(1990, 4, 7) selects May 7, shown as
        // 1990-05-07.
        birthday.updateDate(1990, 4, 7);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> setting.birthdayText.getText().toString().equals("1990-05-07"));

        setting.nicknameLayout.performClick();
        AlertDialog nickname = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.edittext_dialog)).setText("早起的人");
        nickname.findViewById(R.id.button_ok).performClick();
        TestBackend.await(() -> !nickname.isShowing());
        assertEquals("早起的人", setting.nicknameText.getText().toString());

        setting.avatarLayout.performClick();
        Intent picker = shadowOf(setting).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        shadowOf(setting).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new PictureBean(picture.getPath(), Uri.fromFile(picture), true)));
        // Here the wait is on the backend user rather than on prefs, for a png data URI matching
        // the .png file.
        TestBackend.await(() -> session.user.avatar.startsWith("data:image/png;base64,"));

        // shown again when settings open next time
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This screen is built without my page's intent, so all three values must come from a
        // fresh load rather than from the first screen.
        TestBackend.await(() -> again.nicknameText.getText().toString().equals("早起的人"));
        assertEquals("女", again.sexText.getText().toString());
        assertEquals("1990-05-07", again.birthdayText.getText().toString());
    }

    @Test
    public void logOutClosesAndLaterCallsAreLoggedOut() throws Exception {
        SettingActivity setting = open();
        setting.logoutButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button starts the logout, and the settings screen
        // finishing marks it done.
        TestBackend.await(setting::isFinishing);

        assertFalse(PrefsStore.getBoolean2(app, PrefsStore.logInStatusKey));
        // byAccess returning null for the old token shows the backend session was ended, not just
        // the local flag cleared.
        assertNull(Backend.store.byAccess(session.accessToken));
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // A new my page shows the 立即登录 prompt, as it does when no one has logged in.
        assertEquals("立即登录", my.nicknameText.getText().toString());
    }
}
