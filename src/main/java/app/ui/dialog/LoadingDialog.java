/*
 * Loading dialog built from the layout_net_loading layout and the BaseDialogTheme style, with an
 * optional message and an optional cancel hook. The constructor sets the view first. Then, when a
 * CancelCallback is given, it forwards the dialog's cancel event to that callback. show only
 * constructs the dialog; calling Dialog.show() is left to the caller.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.net.client.CancelCallback;

import cn.dravofen.rxjava.R;

/**
 *
 * 网络加载框
 */
public class LoadingDialog extends Dialog {

    /**
     * 构建加载框.
     * @param context Context
     * @param msg 提示文本
     * @param callback 取消监听
     */
    public LoadingDialog(Context context, String msg, CancelCallback callback) {
        super(context, R.style.BaseDialogTheme);
        initView(msg);

        // Without a callback, no cancel listener is installed.
        if(callback != null) {
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.onCancel();
                }
            });
        }
    }

    /**
     * 创建加载框.
     * @param context 上下文
     * @param msg 加载时显示的文字
     * @param callback 取消监听
     * @return LoadingDialog
     */
    public static synchronized LoadingDialog show(Context context, String msg, CancelCallback callback) {
        return new LoadingDialog(context, msg, callback);
    }

	public final void initView(String loading) {
		setContentView(R.layout.layout_net_loading);
        // The tip view is looked up and changed only when the message is non-empty.
        if(!TextUtils.isEmpty(loading)) {
            TextView tvLoading = findViewById(R.id.tv_tip);

            tvLoading.setText(loading);
            tvLoading.setVisibility(View.GONE);
        }

        // Touches outside don't cancel the dialog, so onCancel can fire only from other cancel
        // paths.
        setCanceledOnTouchOutside(false);
	}
}
