/*
 * Robolectric tests of the two feedback forms, driven through their views: FeedbackActivity for
 * general feedback and FeedbackOutActivity for account-deletion requests. setUp logs in a fixed
 * mobile number and grants storage access, and picked() builds a gallery result around a small
 * PNG. Each test fills a form, attaches or drops a picture, submits, reads back the JSON recorded
 * in Backend.store.feedbacks, and then builds the FeedbackResultActivity the form started.
 * Category loading, image upload and sending finish off the test thread, so every check of their
 * outcome goes through TestBackend.await.
 */
package com.selrador.zaome.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.FeedbackActivity;
import com.selrador.zaome.UI.FeedbackImageActivity;
import com.selrador.zaome.UI.FeedbackOutActivity;
import com.selrador.zaome.UI.FeedbackResultActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    Application app;


    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Logs in with the number that the first test later expects to find in the sent feedback's
        // mobile field.
        TestBackend.logIn(app, "13800000001");
        // Granted before any activity starts, so the image flows run as if the user had already
        // allowed storage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /** A picture in the gallery, as the system picker hands it back. */
    Intent picked(String name) throws Exception {
        // The file lives in the app's cache folder, and a second call with the same name
        // overwrites it.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×30 ARGB bitmap, written losslessly as PNG, gives the form a real image it
            // can decode and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the data URI is set, as in a gallery pick result; the intent carries no extras and
        // no type.
        return new Intent().setData(Uri.fromFile(file));
    }

    // A category, a text and a picture; the stand-in keeps the feedback and the result screen shows.
    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The category grid fills asynchronously, and the backend data is expected to hold exactly
        // three categories.
        TestBackend.await(() -> feedback.categoryAdapter.getCount() == 3);
        // Robolectric does not lay views out by itself, so the grid is measured and laid out at
        // 1080×400 to create the child views that getChildAt reads.
        feedback.categoryGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        feedback.categoryGrid.layout(0, 0, 1080, 400);

        // No category is chosen yet, so only the category toast is expected.
        feedback.submitButton.performClick();
        assertEquals("亲，请选择问题类型", ShadowToast.getTextOfLatestToast());
        // Child 1 is the second category, which is why the category_id sent below is 2.
        feedback.categoryGrid.getChildAt(1).findViewById(R.id.tv_category).performClick();
        // Whitespace-only content counts as empty: the category is set now, yet the required-field
        // toast still shows.
        feedback.contentEdit.setText("  ");
        feedback.submitButton.performClick();
        assertEquals("亲，请完善必填项", ShadowToast.getTextOfLatestToast());

        feedback.contentEdit.setText("包子有点凉");
        // The first image cell acts as the add button while no picture is attached, and tapping it
        // starts an ACTION_PICK activity.
        feedback.imageList.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is delivered by hand; the upload then runs, and the counter reads
        // uploaded pictures out of four.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, picked("photo.png"));
        TestBackend.await(() -> FeedbackActivity.uploadedImages.size() == 1);
        assertEquals("1/4", feedback.imageCountText.getText().toString());

        feedback.submitButton.performClick();
        // The send is asynchronous, so the test waits on the store rather than on the UI.
        TestBackend.await(() -> Backend.store.feedbacks.size() == 1);
        JsonObject sent = Backend.store.feedbacks.get(0);
        assertEquals(2, sent.get("category_id").getAsInt());
        assertEquals("包子有点凉", sent.get("content").getAsString());
        assertEquals("13800000001", sent.get("mobile").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());

        // The form finishes itself after a successful send, and the intent it started carries what
        // the result screen needs, such as the general feedback title.
        TestBackend.await(feedback::isFinishing);
        FeedbackResultActivity result = Robolectric.buildActivity(FeedbackResultActivity.class,
                shadowOf(feedback).getNextStartedActivity()).setup().get();
        assertEquals("建议与反馈", ((TextView) result.findViewById(R.id.txt_nav_center_title)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.success_text)).getText().toString().contains("已提交成功"));
    }

    // An account-deletion request; a picture added and looked at again, then dropped, is not sent.
    @Test
    public void accountDeletionRequestIsSent() throws Exception {
        // The deletion form shares the picture flow of the feedback form but uses its own views
        // and its own static uploadedImages list.
        FeedbackOutActivity out = Robolectric.buildActivity(FeedbackOutActivity.class).setup().get();
        // The gallery folder also holds the user's id1.png: the working copy must not replace or delete it.
        File own = new File(app.getCacheDir(), "id1.png");
        Files.writeString(own.toPath(), "mine");
        // While no picture is attached, the first cell opens the picker.
        out.imageGrid.getChildAt(0).findViewById(R.id.image_view).performClick();
        shadowOf(out).receiveResult(shadowOf(out).getNextStartedActivity(), Activity.RESULT_OK, picked("id.png"));
        TestBackend.await(() -> FeedbackOutActivity.uploadedImages.size() == 1);
        assertEquals("1/4", out.countText.getText().toString());

        // With a picture attached, the same cell opens FeedbackImageActivity instead, and its
        // indicator reads page 1 of 1.
        out.imageGrid.getChildAt(0).findViewById(R.id.image_view).performClick();
        FeedbackImageActivity preview = Robolectric.buildActivity(FeedbackImageActivity.class,
                shadowOf(out).getNextStartedActivity()).setup().get();
        assertEquals("1/1", preview.pageIndicator.getText().toString());
        // Deleting in the preview finishes it at once, and the picture is not sent: the images
        // array checked below is empty.
        preview.deleteButton.performClick();
        assertTrue(preview.isFinishing());

        out.contentEdit.setText("不再使用");
        out.submitButton.performClick();
        TestBackend.await(out::isFinishing);
        JsonObject sent = Backend.store.feedbacks.get(0);
        // is_logout 1 is what separates a deletion request from general feedback in the stored
        // JSON.
        assertEquals(1, sent.get("is_logout").getAsInt());
        assertEquals(0, sent.getAsJsonArray("images").size());
        FeedbackResultActivity result = Robolectric.buildActivity(FeedbackResultActivity.class,
                shadowOf(out).getNextStartedActivity()).setup().get();
        assertEquals("注销账号", ((TextView) result.findViewById(R.id.txt_nav_center_title)).getText().toString());
        // The user's own id1.png must still exist with its original content after the working copy
        // of id.png has come and gone.
        assertTrue(own.exists());
        assertEquals("mine", Files.readString(own.toPath()));
    }
}
