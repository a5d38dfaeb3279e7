package app.transition;

import a.h.h.d_2;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Transition 工具类
 */
public class TransitionUtils {

    /**
     * A null view adds nothing, so a missing system-bar view never yields a pair. The pair takes
     * the view's own transition name.
     */
    public static void addViewPair(View view, List<d_2> list) {
        if (view == null) {
            return;
        }
        d_2 pair = new d_2(view, view.getTransitionName());
        list.add(pair);
    }

    public static d_2<View, String>[] createPairsWithSystemBars(Activity activity, boolean includeStatusBar, d_2... sharedViews) {
        View decor = activity.getWindow().getDecorView();
        // With includeStatusBar false, the null here makes addViewPair skip the status bar.
        View statusBar = (includeStatusBar) ? decor.findViewById(android.R.id.statusBarBackground) : null;
        View navigationBar = decor.findViewById(android.R.id.navigationBarBackground);

        List<d_2> list = new ArrayList<>(3);
        addViewPair(statusBar, list);
        addViewPair(navigationBar, list);

        // System-bar pairs always come first. A lone null element adds nothing, but nulls in a
        // longer array are kept.
        if (sharedViews != null && !(sharedViews.length == 1 && sharedViews[0] == null)) {
            list.addAll(Arrays.asList(sharedViews));
        }
        return list.toArray(new d_2[0]);
    }
}
