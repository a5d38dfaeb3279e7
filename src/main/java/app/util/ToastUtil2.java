/*
 * Shows short centered toasts through one shared Toast: the first non-empty text creates it, and
 * later texts replace its text and show it again. Calls off the main thread are posted to a
 * main-looper Handler; a class-wide lock serializes the calls, though the posted Runnables run
 * later on the main thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil2 {
    public static Toast toast;
    /**
     * Built from the process main looper at class load; it is rebuilt from the context's main
     * looper only if it is set to null.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Toast getToast(){
        return toast;
    }
    public static Toast setToast(Toast toast){
        ToastUtil2.toast = toast;
        return ToastUtil2.toast;
    }
    //显示
    synchronized public static void showToast(final Context context, final String text) {
        // TextUtils.isEmpty treats null and "" alike, so neither shows anything.
        if (!TextUtils.isEmpty(text)) {
            // The toast is made with the first caller's context and reused for every later
            // context.
            if (null == toast) {
                if(Looper.myLooper() == context.getMainLooper()){
                    setToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
                    getToast().setGravity(Gravity.CENTER, 0, 0);
                    getToast().show();
                }else {
                    if(null==handler) {
                        handler = new Handler(context.getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
                            getToast().setGravity(Gravity.CENTER, 0, 0);
                            getToast().show();
                        }
                    });
                }
            } else {
                if(Looper.myLooper() == context.getMainLooper()){
                    getToast().setText(text);
                    getToast().show();
                }else {
                    if(null==handler) {
                        handler = new Handler(context.getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getToast().setText(text);
                            getToast().show();
                        }
                    });
                }
            }
        }
    }
}
