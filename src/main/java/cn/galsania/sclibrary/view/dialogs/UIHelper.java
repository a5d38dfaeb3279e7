/*
 * Keeps the most recently shown LoadingDialog in a static field, so that any later call can hide
 * it.
 */
package cn.galsania.sclibrary.view.dialogs;

import android.app.Activity;

import app.ui.dialog.LoadingDialog;

/**
 * Shows one loading dialog at a time: the last one shown is kept so that it can be hidden.
 */
public class UIHelper {
    public static LoadingDialog loadingDialog;

    public static void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        // Hides any earlier dialog first, because its reference is about to be replaced and could
        // no longer be dismissed.
        hideDialogForLoading();
        loadingDialog = LoadingDialog.show(context, msg, null);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public static void hideDialogForLoading() {
        // The field is not cleared after dismiss; the isShowing check makes a second hide do
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
