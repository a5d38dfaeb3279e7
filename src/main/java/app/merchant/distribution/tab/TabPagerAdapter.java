/*
 * Supplies pager pages from TabInfo's tab list. The constructor builds one ScrollableFragment per
 * tab, reusing any matching fragment the FragmentManager already holds, and stores it at the tab's
 * id. getItem returns that prebuilt fragment and records it in fragmentCache. Once
 * setSelectedCallback has been called, getItem also gives the fragment the shared listener and its
 * position.
 */
package app.merchant.distribution.tab;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.merchant.distribution.scroll.ScrollListener;
import app.merchant.distribution.scroll.ScrollableFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    /**
     * Indexed by tab id and sized from the tab count at construction; a later TabInfo.setAll does
     * not resize it.
     */
    private final ScrollableFragment[] fragments;
    private ScrollListener selectedCallback;
    private SparseArrayCompat<ScrollListener> fragmentCache;

    @Override
    public int getCount() {
        return TabInfo.getAll().size();
    }

    public int getTabCount() {
        return TabInfo.getAll().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabInfo tab = TabInfo.findById(position);
        return "";
    }

    public TabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm);
        this.context = context;
        fragments = new ScrollableFragment[TabInfo.getAll().size()];
        fragmentCache = new SparseArrayCompat<>();
        initFragments(fm);
    }

    public ScrollableFragment[] getFragments() {
        return fragments;
    }

    // 每次刷新都重新创建页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public ScrollableFragment getItem(int position) {
        ScrollableFragment fragment = fragments[position];
        fragmentCache.put(position, fragment);
        // Without a callback set beforehand, the page gets no listener and keeps position 0, so
        // setSelectedCallback must be called before the pager asks for items.
        if (selectedCallback != null) {
            fragment.setScrollListener(selectedCallback);
            fragment.setPosition(position);
        }
        return fragment;
    }

    public SparseArrayCompat<ScrollListener> getFragmentCache() {
        return fragmentCache;
    }

    private void initFragments(FragmentManager fm) {
        ScrollableFragment fragment;
        // A fragment whose exact class matches this tab is reused from fm.getFragments(). Otherwise a new
        // instance is made through the no-argument constructor.
        for (TabInfo tab : TabInfo.getAll()) {
            fragment = null;
            try {
                @SuppressWarnings({"unchecked"})
                List<Fragment> flist = fm.getFragments();
                if (flist != null) {
                    for (Fragment f : flist) {
                        if (f.getClass() == tab.fragmentClass) {
                            fragment = ((ScrollableFragment) f);
                            break;
                        }
                    }
                }
                if (fragment == null) {
                    // If construction throws, the error is logged and that tab's slot stays null.
                    fragment = (ScrollableFragment) tab.fragmentClass.newInstance();
                }
                fragments[tab.id] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSelectedCallback(ScrollListener selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

}
