/*
 * Wraps an ImmersionBar in a fluent builder for an activity's or a dialog's status and navigation
 * bars. Each setter forwards to the matching ImmersionBar option and returns this, so calls chain.
 * The keyboard listener adapts ImmersionBar's OnKeyboardListener to the app's
 * ImmersiveBarListener.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;

import app.bar.ImmersiveBarListener;

/**
 * 状态栏设置（ImmersionBar）：设置项依次调用，最后 init() 生效
 */
public class StatusBarHelper {
    private final ImmersionBar immersionBar;

    /**
     * Private so instances only come from the with factories, each holding the ImmersionBar it
     * forwards to.
     */
    private StatusBarHelper(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(ImmersionBar.with(activity));
    }

    /**
     * The bar of a dialog shown over activity. ImmersionBar 3 tells dialogs apart by the dialog
     * itself, so tag is not needed.
     */
    public static StatusBarHelper with(Activity activity, Dialog dialog, String tag) {
        return new StatusBarHelper(ImmersionBar.with(activity, dialog));
    }

    // colorRes is a color resource id
    public StatusBarHelper statusBarColor(int colorRes) {
        immersionBar.statusBarColor(colorRes);
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean darkFont) {
        immersionBar.statusBarDarkFont(darkFont);
        return this;
    }

    public StatusBarHelper setNavigationBarDarkFont(boolean darkFont) {
        // Forwards to navigationBarDarkIcon, darkening or lightening the navigation bar's icons.
        immersionBar.navigationBarDarkIcon(darkFont);
        return this;
    }

    public StatusBarHelper setFitsSystemWindows(boolean fits) {
        immersionBar.fitsSystemWindows(fits);
        return this;
    }

    // Names this configuration, as ImmersionBar.addTag does.
    public StatusBarHelper addTag(String tag) {
        immersionBar.addTag(tag);
        return this;
    }

    // Turns on following the soft keyboard, which reports to the ImmersiveBarListener.
    public StatusBarHelper setListenerEnabled(boolean enabled) {
        immersionBar.keyboardEnable(enabled);
        return this;
    }

    public StatusBarHelper setImmersiveBarListener(final ImmersiveBarListener listener) {
        // Adapts ImmersionBar's keyboard callback to ImmersiveBarListener, passing whether the
        // keyboard is shown and its height straight through.
        immersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                listener.onImmersiveChanged(isPopup, keyboardHeight);
            }
        });
        return this;
    }

    public void init() {
        // Applies every option set so far to the window; until this runs the chained setters have
        // no visible effect.
        immersionBar.init();
    }
}
