/*
 * Covers both login screens against TestBackend. With the phone-state permission granted and the
 * one-tap service unavailable, the one-tap screen, LogInGyActivity, finishes after handing over to
 * the SMS screen, LogInActivity. Without the permission it hands over at once. The SMS tests read
 * the code the backend recorded in Backend.store, type it and check the saved prefs: the login
 * flag, the access token and the user id. These must match the backend session, and a wrong code
 * must leave them unset.
 */
package com.selrador.zaome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selrador.zaome.UI.LogInActivity;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MyActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core2.PrefsStore;
import backend.Backend;

/** One-tap login falls back to SMS login; SMS-code login keeps the session. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    // the login gate opens the one-tap screen; with the one-tap service "not available" the SMS screen opens

    @Test
    public void oneTapLoginFallsBackToSmsLogin() throws Exception {
        // With the permission granted the handover only follows the one-tap attempt, so the test
        // waits on isFinishing instead of idling the looper once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LogInGyActivity gy = Robolectric.buildActivity(LogInGyActivity.class, new Intent(app, LogInGyActivity.class)).setup().get();
        TestBackend.await(gy::isFinishing);

        assertEquals(LogInActivity.class.getName(), shadowOf(gy).getNextStartedActivity().getComponent().getClassName());
    }

    // without the phone-state permission the SMS screen opens at once, and only once
    @Test
    public void withoutPhoneStatePermissionSmsLoginOpensOnce() throws Exception {
        LogInGyActivity gy = Robolectric.buildActivity(LogInGyActivity.class, new Intent(app, LogInGyActivity.class)).setup().get();
        // Without the permission a single idle of the main looper is enough for the SMS screen to
        // be started.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LogInActivity.class.getName(), shadowOf(gy).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity returning null proves the SMS screen was started exactly
        // once.
        assertNull(shadowOf(gy).getNextStartedActivity());
    }

    @Test
    public void smsCodeLogsInAndLaterCallsCarryTheSession() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, new Intent(app, LogInActivity.class)).setup().get();
        // The country codes arrive asynchronously, so the default +86 is checked only after they
        // are set.
        TestBackend.await(() -> login.countryCodes != null);
        assertEquals("+86", login.countryCodeText.getText().toString());

        login.phoneEditText.setText("13800000001");
        login.getCodeButton.performClick();
        // The code is read from the backend store only after the button has disabled itself, by
        // which time the code request is expected to have gone out.
        TestBackend.await(() -> !login.getCodeButton.isEnabled());
        String code = Backend.store.smsCodes.get("13800000001");
        login.codeEditText.setText(code);
        login.agreementCheckBox.setChecked(true);
        login.loginButton.performClick();
        TestBackend.await(login::isFinishing);

        // The token must map to a backend session whose user has this phone, and the saved user id
        // must equal that user's id.
        assertTrue(PrefsStore.getBoolean2(app, PrefsStore.logInStatusKey));
        String token = PrefsStore.getString2(app, PrefsStore.accessTokenKey);
        assertEquals("13800000001", Backend.store.byAccess(token).user.phone);
        assertEquals(Backend.store.byAccess(token).user.id, PrefsStore.getInt2(app, PrefsStore.userIdKey));
        // my page's profile request goes out with the saved session
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Worked example: the masked 138****0001 keeps the first three and last four digits of
        // 13800000001. It can only appear once the profile request with the saved session
        // succeeds.
        TestBackend.await(() -> my.phoneText.getText().toString().equals("138****0001"));
    }

    // another country's number; an empty code is refused on the screen, a wrong one by the server
    @Test
    public void emptyOrWrongCodeIsRefused() throws Exception {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, new Intent(app, LogInActivity.class)).setup().get();
        TestBackend.await(() -> login.countryCodes != null);
        login.countryLayout.performClick();
        // clickOnItem(1) picks the second entry of the country dialog, which the next assert
        // requires to be +852.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("+852", login.countryCodeText.getText().toString());
        login.phoneEditText.setText("61234567");
        login.agreementCheckBox.setChecked(true);

        // The code field is still empty here, so the login screen refuses the attempt with this
        // toast.
        login.loginButton.performClick();
        assertEquals("亲，请正确填写手机号与验证码", ShadowToast.getTextOfLatestToast());

        login.getCodeButton.performClick();
        TestBackend.await(() -> Backend.store.smsCodes.containsKey("61234567"));
        String code = Backend.store.smsCodes.get("61234567");
        // Chooses a code that always differs from the real one: 0000, or 1111 when the real code
        // is 0000.
        login.codeEditText.setText(code.equals("0000") ? "1111" : "0000");
        login.loginButton.performClick();
        TestBackend.await(() -> login.wrongCodeHint.getVisibility() == View.VISIBLE);
        // The unset login flag and the still-open screen together show the wrong code was not
        // accepted.
        assertFalse(PrefsStore.getBoolean2(app, PrefsStore.logInStatusKey));
        assertFalse(login.isFinishing());
    }
}
