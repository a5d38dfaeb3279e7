/*
 * Builds one LazyFragment per TabType and serves them by position to a ViewPager, reusing any
 * fragment of the same class that the FragmentManager already holds. getItem records each fragment
 * it returns in cache and, if setData has already been called, registers data as the fragment's
 * parent and gives it its position, so setData must come before getItem for that wiring. Page
 * titles come from the TabType string resource for the position, empty when there is none.
 */
package order.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.tab.LazyFragment;
import app.tab.VisibilityAware;

import java.util.List;

public class OrderPagerAdapter extends FragmentPagerAdapter {

 public final Context context;

    /**
     * Filled by tabType.index, so every index must lie in 0 to values().length-1; a slot stays
     * null when instantiation throws.
     */
    public final LazyFragment[] fragments = new LazyFragment[TabType.values().length];
    /**
     * Maps each position to the fragment getItem last returned for it.
     */
    public SparseArrayCompat<VisibilityAware> cache ;
    public VisibilityAware data;

    public OrderPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
        super(fm);
        this.context = context;
        cache = new SparseArrayCompat<>();
        initFragments(fm);
    }

    public int getTabCount() {
        return TabType.values().length;
    }

    @Override
    public LazyFragment getItem(int position) {
        LazyFragment fragment = fragments[position];
        cache.put(position,fragment);
        // Without data the fragment is returned with no parent and no position set.
        if(data != null){
            fragment.registerParent(data);
            fragment.setPosition(position);
        }
        return fragment;
    }

    public final void initFragments(FragmentManager fm) {
        for (TabType tabType : TabType.values()) {
            LazyFragment fragment = null;

            try {
                // 优先复用 FragmentManager 中已存在的同类 Fragment
                List<Fragment> list = fm.getFragments();
                if (list != null) {
                    for (Fragment index : list) {
                        // Exact class equality, so a subclass does not match; the first fragment
                        // found wins.
                        if (index.getClass() == tabType.fragmentClass) {
                            fragment = (LazyFragment) index;
                            break;
                        }
                    }
                }

                if (fragment == null)
                    fragment = (LazyFragment) tabType.fragmentClass.newInstance();
                fragments[tabType.index] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setData(VisibilityAware data){
        this.data = data;
    }

    @Override
    public int getCount() {
        return getTabCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabType tabType = TabType.fromIndex(position);
        // An unknown position or a zero resource yields an empty title.
        int titleRes = (tabType != null) ? tabType.titleRes : 0;
        return (titleRes != 0) ? context.getText(titleRes) : "";
    }
}
