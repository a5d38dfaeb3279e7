/*
 * Checks LoadMoreListView's load guard by calling its scroll callbacks directly instead of
 * scrolling. onScroll reports the visible window, and a change to the idle state is what may call
 * onLoadMore. The guard stays shut after one load until setLoadCompleted opens it.
 */
package cn.galsania.sclibrary.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreListViewTest {

    @Test
    public void loadsOnceAtTheBottomUntilTheLoadCompletes() {
        LoadMoreListView list = new LoadMoreListView(Robolectric.buildActivity(Activity.class).setup().get());
        // A one-element array, so the anonymous listener can increment a count that a captured
        // local could not change.
        final int[] loads = {0};
        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // Resting in the middle of 21 rows (20 items and the footer) loads nothing.
        list.onScroll(list, 5, 7, 21);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);
        // Resting at the bottom loads the next page once, however often the list comes to rest.
        list.onScroll(list, 13, 7, 21);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // Once the page has arrived, the bottom loads again.
        list.setLoadCompleted();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
