/*
 * Callback type for soft-keyboard changes; its one method carries both the open flag and the
 * keyboard height.
 */
package app.bar;

/**
 * Told by StatusBarHelper (with setListenerEnabled(true)) when the soft keyboard opens or closes:
 * isStatusBarDark is true while it is open, result is its height in px.
 */
public interface ImmersiveBarListener {
    void onImmersiveChanged(boolean isStatusBarDark, int result);
}
