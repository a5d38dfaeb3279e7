/*
 * Lists the story tabs, each with its index, fragment class and title resource. StoryTabsAdapter
 * uses these to build pages and titles.
 */
package app.story.tab;

import androidx.fragment.app.Fragment;

import com.selrador.zaome.R;

import app.story.list.StoryListFragment;

public enum TabType {

	PAGE_TAB1(0,StoryListFragment.class,R.string.story),
	PAGE_TAB2(1,StoryListFragment.class,R.string.story);


	public final Class<? extends Fragment> fragmentClass;
	public final int titleResId;
	public final int index;

	private TabType(int index,Class<? extends Fragment> fragmentClass, int titleResId) {
		this.index = index;
		this.titleResId = titleResId;
		this.fragmentClass = fragmentClass;
	}

	/**
	 * Scans all entries and returns null when no entry has the index.
	 */
	public static final TabType fromIndex(int index) {
		for (TabType tab : values()) {
			if (tab.index == index) {
				return tab;
			}
		}
		return null;
	}
}
