/*
 * Rescales every DisplayMetrics the app uses so that designWidthDp dp equals the full screen
 * width. apply patches the application's metrics once and registers a lifecycle callback that
 * patches each activity as it is created. Call it once, early, from the Application: activities
 * created before the call keep the system density, and each extra call registers another callback.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计图宽度（dp）重设 density，使设计图宽度正好铺满屏幕宽度
 */
public class DensityUtil {
    private final Application application;
    private final int designWidthDp;

    public DensityUtil(Application application, int designWidthDp) {
        this.application = application;
        this.designWidthDp = designWidthDp;
    }

    /**
     * Sets the density of the app's resources, and of each activity created from now on, to
     * screen width in px / designWidthDp. Text keeps its ratio to the density (the user's font
     * scale).
     */
    public void apply() {
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // A 1080 px wide screen with designWidthDp 375 gives a density of 2.88.
        final float density = appMetrics.widthPixels / (float) designWidthDp;
        // Keeps the user's font scale: at a font scale of 1.1 the ratio is 1.1, so scaledDensity
        // becomes 3.168. The value is captured here, so a later font change is not picked up.
        final float scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density);
        setDensity(appMetrics, density, scaledDensity);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setDensity(activity.getResources().getDisplayMetrics(), density, scaledDensity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void setDensity(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        // densityDpi is truncated, so 2.88 * 160 = 460.8 becomes 460.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float dpToPx(Context context, float dp) {
        // Uses whatever density is current, so after apply, 10 dp on that screen is 28.8 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
