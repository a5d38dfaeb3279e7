/*
 * Supplies the story screen's ViewPager with one LazyFragment per TabType entry. initFragments
 * fills the array once, when the adapter is built. For each tab it reuses a fragment the
 * FragmentManager already holds, for example after a restore, or creates a new one. getItem hands
 * out those fixed instances, records them in fragmentCache and, when a listener has been set,
 * registers it and tells the fragment its position. Titles come from each TabType's string
 * resource.
 */
package app.story.tab;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.tab.LazyFragment;
import app.tab.VisibilityAware;

import java.util.List;

public class StoryTabsAdapter extends FragmentPagerAdapter{

    public final Context context;
    /**
     * Slots are indexed by TabType.index, so each index must be in the range 0 to count minus 1.
     */
    public final LazyFragment[] fragments = new LazyFragment[TabType.values().length];

    public SparseArrayCompat<VisibilityAware> fragmentCache;

    public VisibilityAware listener;

    public StoryTabsAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
        super(fm);
        this.context = context;
        this.fragmentCache = new SparseArrayCompat<>();
        initFragments(fm);
    }

    public int getTabCount() {
        return TabType.values().length;
    }

    @Override
    public LazyFragment getItem(int position) {

        LazyFragment fragment = fragments[position];
        // Records the page handed to the pager, keyed by position.
        fragmentCache.put(position, fragment);
        // The position is assigned only inside this check, so setListener must be called before
        // the pager asks for pages; otherwise StoryListFragment reads a position that was never
        // set here.
        if(this.listener != null) {
            fragment.registerParent(this.listener);
            fragment.setPosition(position);
        }
        return fragment;
    }



    public void setListener(VisibilityAware listener) {
        this.listener = listener;
    }



    @Override
    public int getCount() {
        return TabType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabType tab = TabType.fromIndex(position);
        int resId = tab != null ? tab.titleResId : 0;
        // An unknown position or a zero resource id gives an empty title instead of a lookup.
        return resId != 0 ? this.context.getText(resId) : "";
    }

    public final void initFragments(FragmentManager fm) {
        for (TabType tab : TabType.values()) {
            LazyFragment fragment = null;
            try {
                // reuse a fragment the manager already holds, else create a new one
                List<Fragment> fragmentList = fm.getFragments();
                if (fragmentList != null) {
                    for (Fragment item : fragmentList) {
                        // The class must match exactly, not as a subclass. The first matching
                        // fragment found is the one reused.
                        if (item.getClass() == tab.fragmentClass) {
                            fragment = (LazyFragment) item;
                            break;
                        }
                    }
                }
                if (fragment == null) {
                    // newInstance needs a public no-argument constructor. If it throws, the error
                    // is printed and that slot stays null.
                    fragment = (LazyFragment) tab.fragmentClass.newInstance();
                }
                fragments[tab.index] = fragment;
            } catch (InstantiationException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }

        }
    }

}
