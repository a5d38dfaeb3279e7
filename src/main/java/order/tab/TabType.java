/*
 * Each tab ties a page position to the fragment class that fills it and the string resource for
 * its title. All four use the same list fragment class. fromIndex scans values() in declaration
 * order and returns the first match.
 */
package order.tab;

import androidx.fragment.app.Fragment;

import com.selrador.zaome.R;

import order.OrderListFragment;

/**
 * Order tabs: all, waiting, in process, refund. index is the page position and indexes the
 * adapter's fragment array, so it must be unique and lie in 0..count-1.
 */
public enum TabType {

	PAGE_TAB1(0,OrderListFragment.class,R.string.order_tab_all),
	PAGE_TAB2(1,OrderListFragment.class,R.string.order_tab_waiting),
	PAGE_TAB3(2,OrderListFragment.class,R.string.order_tab_process),
	PAGE_TAB4(3,OrderListFragment.class,R.string.order_tab_refund);


	public final Class<? extends Fragment> fragmentClass;
	public final int titleRes;
	public final int index;

	/**
	 * The arguments come as index, fragment class, title resource, in the order the constants
	 * above list them.
	 */
	private TabType(int index,Class<? extends Fragment> fragmentClass, int titleRes) {
		this.index = index;
		this.titleRes = titleRes;
		this.fragmentClass = fragmentClass;
	}

	/**
	 * With unique indexes, fromIndex(2) gives PAGE_TAB3, and fromIndex(4) falls through to null.
	 */
	public static final TabType fromIndex(int index) {
		for (TabType tab : values()) {
			if (tab.index == index) {
				return tab;
			}
		}
		// Null for an index that no tab has.
		return null;
	}
}
