/*
 * Holds a process-wide static list of tab descriptions (fragment class, title, position) that
 * TabPagerAdapter reads to size and fill its pages.
 */
package app.tab.pager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabInfo {

    // registry of the pager's tabs, looked up by position
    public static List<TabInfo> tabs = new ArrayList();

    public final Class<? extends Fragment> fragmentClass;
    public final String title;
    public int position;

    /**
     * Linear scan that returns the first tab with the position, or null when there is none.
     */
    public static final TabInfo findByPosition(int position) {
        for ( TabInfo tab : getTabs()) {
            if (tab.position == position) {
                return tab;
            }
        }
        return null;
    }
    public TabInfo(int position, Class<? extends Fragment> fragmentClass, String title) {
        this.position = position;
        this.fragmentClass = fragmentClass;
        this.title = title;
    }


    public static List<TabInfo> getTabs() {
        return tabs;
    }
    /**
     * The list passed in is stored directly, not copied, so later edits to it show through.
     */
    public static void setTabs( List<TabInfo> tabs) {
        TabInfo.tabs = new ArrayList<TabInfo>();
        TabInfo.tabs = tabs;
    }
}
