/*
 * Robolectric tests of the story tabs in TakeLookListActivity, of the web page a story opens and
 * of the task points earned by sharing it. list() takes a tab's StoryListFragment from the pager
 * adapter, waits for its adapter, and lays the ListView out at 1080×4000 so its rows exist as
 * children. It is called again after anything that rebinds the rows. The first test follows the
 * points from the share, through user.taskPoints, to TaskListActivity, where collecting them
 * changes user.points.
 */
package com.selrador.zaome.misc;

import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.UI.MBeans.TaskListActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.UI.fragment.TakeLook.TakeLookListActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.story.list.StoryListFragment;
import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    Application app;
    /**
     * The logged-in user's record, read directly to check pending task points and the points
     * total.
     */
    Store.User user;


    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        user = TestBackend.logIn(app, "13800000001").user;
    }


    static ListView list(TakeLookListActivity look, int tab) throws InterruptedException {
        ListView list = ((StoryListFragment) look.pagerAdapter.getItem(tab)).listView;
        // The adapter is only set once the tab's stories have loaded.
        TestBackend.await(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    // An app story opens in the web page; sharing it to WeChat leaves the share_story task's
    // points to be collected in the task list.
    @Test
    public void sharingAStoryEarnsTaskPoints() throws Exception {
        TakeLookListActivity look = Robolectric.buildActivity(TakeLookListActivity.class).setup().get();
        ListView stories = list(look, 0);
        // Tab 0 holds two stories, and the first one opens with id 11.
        assertEquals(2, stories.getAdapter().getCount());
        stories.getChildAt(0).findViewById(R.id.cover).performClick();
        Intent open = shadowOf(look).getNextStartedActivity();
        assertEquals(11, open.getIntExtra("id", 0));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // An app story is loaded as HTML data with a base URL rather than by address, so its text
        // is checked inside the loaded data.
        assertTrue(shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("凌晨四点"));

        web.shareButton.performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        // The story link that gets shared carries no token.
        assertFalse(share.url, share.url.contains("token"));
        share.fl_wx_session.performClick();
        // Sharing to a WeChat session leaves exactly one pending entry, for the share_story task,
        // to be collected later.
        TestBackend.await(() -> user.taskPoints.size() == 1);
        assertEquals("share_story", user.taskPoints.get(0).getAsJsonObject("task").get("key").getAsString());

        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        // slot_1 only becomes visible once the task list has loaded the pending points, and
        // tapping it collects them.
        TestBackend.await(() -> tasks.findViewById(R.id.slot_1).getVisibility() == View.VISIBLE);
        tasks.findViewById(R.id.slot_1).performClick();
        // The wait ends when the user's total equals the share_story task's points as recorded in
        // the store.
        TestBackend.await(() -> user.points == Backend.store.task("share_story").get("points").getAsInt());
    }

    // The second tab: a long summary is cut to 45 characters until its row is tapped.
    @Test
    public void longStoryOpensOnTap() throws Exception {
        TakeLookListActivity look = Robolectric.buildActivity(TakeLookListActivity.class).setup().get();
        // story_tab switches to the second tab, whose fragment sits at index 1 in the pager
        // adapter.
        look.findViewById(R.id.story_tab).performClick();
        ListView stories = list(look, 1);
        TextView summary = stories.getChildAt(0).findViewById(R.id.summary);
        // The text is 48 characters against the 45 of the cut, so three characters are appended to
        // the cut summary; after the tap, the full 53 characters show.
        assertEquals(48, summary.getText().length());
        assertEquals("全文", text(stories.getChildAt(0), R.id.toggle));
        stories.getChildAt(0).performClick();
        // Laid out again so the tapped row rebinds in its expanded state.
        list(look, 1);
        // Read again from the child view, since the row may now be a different view.
        summary = stories.getChildAt(0).findViewById(R.id.summary);
        assertEquals(53, summary.getText().length());
        assertEquals("收起", text(stories.getChildAt(0), R.id.toggle));
    }
}
