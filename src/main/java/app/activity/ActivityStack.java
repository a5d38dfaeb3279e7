/*
 * Keeps a static list of open activities, newest last, with every method locked on the class;
 * screens add themselves, are taken off when destroyed, and finishAll closes them all at once.
 */
package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的页面栈（BaseActivity 在 onCreate 入栈、onDestroy 出栈）
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Takes activity off the stack if it is finishing or already destroyed; a live one stays (as
     * in BaseActivity.onCreate, right after push).
     */
    public static synchronized void onActivityDestroyed(Activity activity) {
        // A finishing or destroyed activity is removed, and List.remove drops only the first equal
        // entry, so an activity pushed twice stays in the list once.
        if (activity.isFinishing() || activity.isDestroyed()) {
            activities.remove(activity);
        }
    }

    // the activity pushed last and not yet removed, or null
    public static synchronized Activity peek() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static synchronized void finishAll() {
        // Iterating a copy keeps the loop valid even if a finish call leads back into remove;
        // clear then empties the stack at once instead of waiting for each onDestroy.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
