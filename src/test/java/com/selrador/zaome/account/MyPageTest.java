/*
 * Exercises my page for a user logged in through TestBackend, whose nickname starts as 用户 plus the
 * last four digits of the phone. A nickname edit goes through a dialog and must update both the
 * page and the backend user. The avatar goes through the picture picker, whose result is answered
 * with a small file written to the cache dir. It must end up as a base64 data URI both in prefs
 * under "avatar" and on the backend user. Other tests cover refused nicknames and the logged-out
 * page.
 */
package com.selrador.zaome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MyActivity;
import com.selrador.zaome.testing.TestBackend;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.core2.PrefsStore;
import backend.Store;

/** My page shows the profile; the avatar (picker) and the nickname change. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }


    @Test
    public void nicknameAndAvatarChange() throws Exception {
        Store.Session session = TestBackend.logIn(app, "13800000003");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Worked example: 13800000003 gets 用户0003. Waiting for it means the profile has loaded
        // before the nickname is tapped.
        TestBackend.await(() -> my.nicknameText.getText().toString().equals("用户0003"));

        my.nicknameText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nicknameEditText)).setText("早餐达人");
        dialog.findViewById(R.id.confirmButton).performClick();
        // The dialog closing marks the change as accepted; the page text and the backend user are
        // checked only after that.
        TestBackend.await(() -> !dialog.isShowing());
        assertEquals("早餐达人", my.nicknameText.getText().toString());
        assertEquals("早餐达人", session.user.nickname);

        my.avatarImage.performClick();
        // The picker is started for a result, and receiveResult below needs this same intent to
        // route the answer back to the page.
        Intent picker = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectActivity.class.getName(), picker.getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Only a few bytes are written; the checks below need just the data URI prefix and
            // equality with the backend value, not a full image.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, 4});
        }
        // The picker intent is answered with RESULT_OK and a PictureBean under picture_result that
        // points at the cache file by both path and file Uri.
        shadowOf(my).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new PictureBean(picture.getPath(), Uri.fromFile(picture), true)));
        TestBackend.await(() -> PrefsStore.getString2(app, "avatar").startsWith("data:image/jpeg;base64,"));
        // Exact equality means the backend got the same data URI string that the page saved
        // locally.
        assertEquals(PrefsStore.getString2(app, "avatar"), session.user.avatar);
    }

    // the dialog checks the length itself; the server refuses other symbols; neither closes the dialog
    @Test
    public void badNicknameKeepsTheDialogOpen() throws Exception {
        Store.Session session = TestBackend.logIn(app, "13800000004");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        TestBackend.await(() -> my.nicknameText.getText().toString().equals("用户0004"));
        my.nicknameText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.nicknameEditText);

        edit.setText("早");
        dialog.findViewById(R.id.confirmButton).performClick();
        // 早 is one character, under the 4–32 range, so the dialog refuses it itself and the toast
        // can be asserted without waiting.
        assertEquals("昵称长度为4-32个字符", ShadowToast.getTextOfLatestToast());

        edit.setText("早餐!!");
        dialog.findViewById(R.id.confirmButton).performClick();
        // 早餐!! has four characters, so it passes the length check, and only the server refuses the
        // symbols; its toast arrives later, hence the wait.
        TestBackend.await(() -> "昵称仅支持中英文、数字、_、-，不能包含其他符号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // After both refusals the backend still holds the original nickname.
        assertEquals("用户0004", session.user.nickname);
    }

    // logged out, a tap on the nickname opens the login gate
    @Test
    public void loggedOutTapOpensLogin() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // With no login the nickname view shows the 立即登录 prompt instead of a name.
        assertEquals("立即登录", my.nicknameText.getText().toString());
        my.nicknameText.performClick();
        assertEquals(LogInGyActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }
}
