/*
 * Bridges an RxJava stream to a ResultCallback. onSubscribe keeps the Disposable, shows the
 * optional loading dialog and reports onStart; onNext turns a null value into onResultNull and
 * otherwise delivers it to onSuccess, first toasting and possibly clearing login flags when a
 * BaseResult or BaseListResult code is not 200. Errors, completion and cancel each dismiss the
 * dialog and end with onFinish. The notify methods run callbacks on the context's main looper,
 * posting through a Handler when called from another thread.
 */
package app.net.callback;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.util.ToastUtil2;
import app.ui.dialog.LoadingDialog;
import app.net.client.CancelCallback;
import app.net.message.ErrorCodes;

import cn.dravofen.rxjava.R;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.HttpException;

public class RequestObserver<T> implements Observer<T> {
    public ResultCallback<T> callback;
    /**
     * Null when the constructor's dialog flag is false; showDialog and dismissDialog then do
     * nothing.
     */
    public Dialog dialog;
    /**
     * Set in onSubscribe; if cancel runs before that it stays null, and cancel only dismisses the
     * dialog and reports onCancel and onFinish.
     */
    public Disposable subscription;
    public Context context;

    public RequestObserver(ResultCallback<T> callback, Context context,
                           boolean dialog, String text) {
        this.callback = callback;
        this.context = context;
        if (dialog)
            this.dialog = LoadingDialog.show(context, text, new CancelCallback() {
            @Override
            public void onCancel() {
                cancel();
            }
        });
    }

    public final void showDialog() {
        if (null != dialog && !dialog.isShowing()) dialog.show();
    }

    public final void dismissDialog() {
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
    }

    public final void notifyStart() {
        if (null != callback){
            // Looper.myLooper() is null on a thread with no looper, which also counts as off the
            // main thread and so posts the call.
            if(Looper.myLooper()!=context.getMainLooper()){
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }else {
                callback.onStart();
            }
        }
    }

    public final void notifySuccess(final T entity) {
        if(Looper.myLooper()!=context.getMainLooper()){
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(entity);
                }
            });
        }else {
            callback.onSuccess(entity);
        }

    }

    public final void notifyResultNull() {
        if(Looper.myLooper()!=context.getMainLooper()){
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResultNull();
                }
            });
        }else {
            callback.onResultNull();
        }
    }

    public final void notifyError(final Throwable t) {
        t.printStackTrace();
        if(Looper.myLooper()!=context.getMainLooper()){
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Both run in one posted Runnable, so onFinish always follows onError on the
                    // main thread.
                    callback.onError(t);
                    callback.onFinish();
                }
            });
        }else {
            callback.onError(t);
            callback.onFinish();
        }
    }

    /**
     * Unlike the notify methods, these steps run on the calling thread without posting to the main
     * looper.
     */
    public void cancel() {
        dismissDialog();
        // dispose() is called only while isDisposed() returns false; onCancel and onFinish run
        // whether or not it was.
        if (null != subscription && !subscription.isDisposed())
            subscription.dispose();
        callback.onCancel();
        callback.onFinish();

    }

    @Override
    public void onSubscribe(Disposable subscription) {
        this.subscription = subscription;
        showDialog();
        notifyStart();
    }

    @Override
    public synchronized void onNext(T entity) {
        if(null==entity){
            notifyResultNull();
            return;
        }
        // For a BaseResult with a non-200 code, 1000002 and 2000006 also clear both login flags;
        // with messageType 0 the ErrorCodes text is shown, or else the server message plus the
        // code, e.g. unlisted 1000003 with message "x" shows "xcode：1000003"; other message types
        // show the server message alone.
        if(entity instanceof BaseResult && (200!=((BaseResult) entity).getCode())){
            if(((BaseResult) entity).getCode()==1000002
                    ||((BaseResult) entity).getCode()==2000006){
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("log_in_status", false)
                        .putBoolean("log_in_status_d", false).apply();
            }
            if(((BaseResult) entity).getMessageType()==0) {
                String message = ErrorCodes.messages.get(((BaseResult) entity).getCode());
                if (null != message)
                    ToastUtil2.showToast(context, message);
                else
                    ToastUtil2.showToast(context, ((BaseResult) entity).getMessage() + "code："
                            + ((BaseResult) entity).getCode());
            }else ToastUtil2.showToast(context, ((BaseResult) entity).getMessage());
        }
        // A BaseListResult with any non-200 code clears both login flags whatever the code, and a
        // table hit gets ",code：" and the code appended, e.g. 2000026 shows its table text
        // followed by ",code：2000026".
        if(entity instanceof BaseListResult && (200!=((BaseListResult) entity).getCode())){
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("log_in_status", false)
                    .putBoolean("log_in_status_d", false).apply();
            if(((BaseListResult) entity).getMessageType()==0) {
                String message = ErrorCodes.messages.get(((BaseListResult) entity).getCode());
                if (null != message)
                    ToastUtil2.showToast(context, message + ",code："
                            + ((BaseListResult) entity).getCode());
                else
                    ToastUtil2.showToast(context, ((BaseListResult) entity).getMessage() + "code："
                            + ((BaseListResult) entity).getCode());
            }else ToastUtil2.showToast(context, ((BaseListResult) entity).getMessage());
        }
        // The value reaches onSuccess even after a non-200 toast, so callbacks must check the code
        // themselves.
        notifySuccess(entity);
    }

    @Override
    public synchronized void onError(Throwable t) {
        // The dialog is dismissed and onError then onFinish are reported before the toast; an
        // HttpException shows its message joined directly to the status code, such as "Not
        // Found404", and any other error shows R.string.error_net_request_failed.
        dismissDialog();
        notifyError(t);
        if (t instanceof HttpException) {
            ToastUtil2.showToast(context,
                    ((HttpException)t).message()
                        + ((HttpException)t).code());
        } else
            ToastUtil2.showToast(context, context.getString(R.string.error_net_request_failed));
    }

    @Override
    public void onComplete() {
        dismissDialog();
        if(Looper.myLooper()!=context.getMainLooper()){
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }else {
            callback.onFinish();
        }
    }

}
