/*
 * Builds view and transition-name pairs for shared-element transitions, putting the status bar and
 * navigation bar backgrounds ahead of the caller's pairs.
 */
package app.transition;

import androidx.core.util.Pair;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Transition 工具类
 */
public class TransitionUtils {

    public static void addViewPair(View view, List<Pair> list) {
        // Null views are skipped, so a system bar that is not found adds no pair.
        if (view == null) {
            return;
        }
        Pair pair = new Pair(view, view.getTransitionName());
        list.add(pair);
    }

    public static Pair<View, String>[] createPairsWithSystemBars(Activity activity, boolean includeStatusBar, Pair... sharedViews) {
        View decor = activity.getWindow().getDecorView();
        View statusBar = (includeStatusBar) ? decor.findViewById(android.R.id.statusBarBackground) : null;
        View navigationBar = decor.findViewById(android.R.id.navigationBarBackground);

        List<Pair> list = new ArrayList<>(3);
        addViewPair(statusBar, list);
        addViewPair(navigationBar, list);

        // Both a null array and an array holding one null count as no shared views; otherwise they
        // follow the status bar and navigation bar pairs in order.
        if (sharedViews != null && !(sharedViews.length == 1 && sharedViews[0] == null)) {
            list.addAll(Arrays.asList(sharedViews));
        }
        return list.toArray(new Pair[0]);
    }
}
