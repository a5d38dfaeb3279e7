package com.selrador.zaome.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.AboutActivity;
import com.selrador.zaome.UI.Dialog.CheckVersionDialog;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.activity.AppConfig;
import app.core2.PushNavigator;
import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    Application app;
    Store.Session session;


    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        session = TestBackend.logIn(app, "13800000001");
    }


    AboutActivity about() throws InterruptedException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TestBackend.await(() -> about.checkVersionData != null);
        return about;
    }

    // The app's own version; an update only when the stand-in holds a newer one; legal pages.
    @Test
    public void updateOfferedForANewerVersionOnly() throws Exception {
        AboutActivity about = about();
        assertEquals("版本 v1.0.0", about.versionText.getText().toString());
        about.versionLayout.performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckVersionDialog);

        Backend.store.seed.getAsJsonObject("app_version").getAsJsonObject("android").addProperty("latest_version", "1.0.10");
        AboutActivity newer = about();
        assertEquals(View.VISIBLE, newer.updateDot.getVisibility());
        newer.versionLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckVersionDialog && dialog.isShowing());
        assertEquals("1.0.10", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        // the package can't be fetched: the buttons come back to try again or close
        dialog.findViewById(R.id.btn_up_data).performClick();
        TestBackend.await(() -> dialog.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE
                && dialog.findViewById(R.id.ll_speed).getVisibility() == View.GONE);

        newer.privacyLayout.performClick();
        Intent page = shadowOf(newer).getNextStartedActivity();
        assertEquals(AppConfig.privacyUrl, page.getStringExtra("url"));
    }

    // A home banner opens its page for the logged-in user; the page's share call opens the
    // share dialog, and sharing goes to WeChat (no task for a page without a story).
    @Test
    public void bannerPageAndItsShare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> main.images.size() == 2);
        main.homeBanner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        main.homeBanner.layout(0, 0, 1080, 400);
        main.homeBanner.viewPager.getChildAt(0).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConfig.proHost + "/coupon-activity.html?token=" + session.accessToken
                + "&device_id=" + AppConfig.hashSymbol + "&"));
        assertEquals(View.GONE, web.findViewById(R.id.image_write).getVisibility());

        ((WebViewActivity) shadowOf(web.webView).getJavascriptInterface("android")).showAlert(
                "{\"title\":\"领券\",\"description\":\"好券天天领\",\"path\":\"pages/index\",\"image\":\"\"}");
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.fl_wx_session_mini.getVisibility());
        assertEquals(View.GONE, share.fl_wx_session.getVisibility());
        share.fl_wx_session_mini.performClick();
        TestBackend.await(() -> !share.isShowing());
        assertTrue(session.user.taskPoints.isEmpty());
        assertFalse(web.isFinishing());
    }

    // A weather reminder opens its page with the share button; the link shared is the page's own,
    // without the user's token.
    @Test
    public void weatherPageSharesItsOwnLink() {
        LinkedTreeMap<String, String> data = new LinkedTreeMap<>();
        data.put("url", AppConfig.proHost + "/weather/289.html");
        data.put("content", "上海市：晴，18~26℃");
        data.put("title", "天气提醒");
        PushNavigator.openPushTarget(app, "remind_weather", data);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        web.shareButton.performClick();
        assertEquals(data.get("url"), ((ShareDialog) ShadowDialog.getLatestDialog()).url);
    }
}
