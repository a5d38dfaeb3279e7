/*
 * Static registry of pager tabs, each with an id, a title and a fragment class. The static block
 * registers two tabs with ids 0 and 1. findById scans the list and returns null when no id
 * matches, and setAll replaces the list for every caller.
 */
package app.merchant.distribution.tab;

import androidx.fragment.app.Fragment;

import app.merchant.distribution.GoodsListFragment;
import app.merchant.distribution.MealListFragment;

import java.util.ArrayList;
import java.util.List;

public class TabInfo {

    public String title; // 标题
    /**
     * Also used as the array index in TabPagerAdapter, so ids must run from 0 to the tab count
     * minus 1.
     */
    public int id;
    public final Class<? extends Fragment> fragmentClass;
    private static List<TabInfo> TABS = new ArrayList<>();

    public TabInfo(int id, Class<? extends Fragment> fragmentClass, String title) {
        this.id = id;
        this.fragmentClass = fragmentClass;
        this.title = title;
    }

    public static final TabInfo findById(int id) {
        List<TabInfo> tabs = getAll();
        for (TabInfo t : tabs) {
            if (t.id == id) return t;
        }
        return null;
    }

    public static List<TabInfo> getAll() {
        return TABS;
    }

    public static void setAll(List<TabInfo> tabs) {
        TABS = tabs;
    }

    static {
        TABS = new ArrayList<>();
        TABS.add(new TabInfo(0, MealListFragment.class, "套餐"));
        TABS.add(new TabInfo(1, GoodsListFragment.class, "单品"));
    }

}
