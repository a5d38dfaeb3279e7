/*
 * Builds ViewPager pages from the static TabInfo registry. When the adapter is constructed,
 * initFragments creates or reuses one BaseTabFragment per TabInfo and places it at that tab's
 * position. getItem returns those instances, caches them by position and, if a listener is set,
 * gives each page the listener and its index. Because getItemPosition always reports
 * POSITION_NONE, every notifyDataSetChanged makes the pager rebuild its pages.
 */
package app.tab.pager;

import android.content.Context;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.tab.base.BaseTabFragment;
import app.tab.base.PageListener;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Sized when the instance is created, so TabInfo.setTabs must run before the adapter is built.
     */
    public final BaseTabFragment[] fragments = new BaseTabFragment[TabInfo.getTabs().size()];

    public SparseArrayCompat<PageListener> fragmentCache = new SparseArrayCompat<>();

    public PageListener listener;

    public TabPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
        super(fm);
        initFragments(fm);
    }

    public int getTabCount() {
        return TabInfo.getTabs().size();
    }

    public BaseTabFragment[] getFragments() {
        return fragments;
    }

    @Override
    public BaseTabFragment getItem(int position) {
        BaseTabFragment fragment = fragments[position];
        fragmentCache.put(position,fragment);
        // The index and listener are set only when a listener exists, so setListener should come
        // before the pager requests pages.
        if (listener != null){
            fragment.setListener(this.listener);
            fragment.setIndex(position);
        }
        return fragment;
    }

    public SparseArrayCompat<PageListener> getFragmentCache() {
        return fragmentCache;
    }




    public final void initFragments(FragmentManager fm) {
        for ( TabInfo tab : TabInfo.getTabs()) {
            BaseTabFragment fragment = null;
            try {
                // reuse a fragment the manager already holds, else create a new one
                List<Fragment> fragmentList = fm.getFragments();
                if (fragmentList != null) {
                    for (Fragment item : fragmentList) {
                        // Matches only the exact class, and the first match wins.
                        if (item.getClass() == tab.fragmentClass) {
                            fragment = (BaseTabFragment) item;
                            break;
                        }
                    }
                }
                if (fragment == null) {
                    fragment = (BaseTabFragment) tab.fragmentClass.newInstance();
                }
                // tab.position is used as the array index, so positions must run from 0 to count
                // minus 1.
                fragments[tab.position] = fragment;
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }

        }
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return TabInfo.getTabs().size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        TabInfo tab = TabInfo.findByPosition(position);
        // An unknown position gives a single-space title.
        return tab != null ? tab.title : " ";
    }

    // -2 is POSITION_NONE, so pages are always rebuilt
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }



}
