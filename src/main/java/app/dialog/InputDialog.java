/*
 * Shows a bottom-anchored, full-width text entry dialog prefilled with defaultText and reports the
 * outcome through InputDialogListener. The constructor sets up the window and calls show(), which
 * runs onCreate to bind views, fill the field, schedule the keyboard and attach listeners. A
 * non-blank confirm sends the trimmed text to onInputConfirmed. Cancel reports -2 through
 * onItemClick, and back or an outside touch report -3.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrador.zaome.R;

/**
 * 输入框
 */

public class InputDialog extends Dialog implements android.view.View.OnClickListener {
    //点击事件接口
    public InputDialogListener listener;
    public Context context;
    public TextView cancelView;
    public EditText inputField;
    public Button confirmButton;
    /**
     * Must be given to the constructor, because onCreate fills the field before the constructor
     * returns.
     */
    public String defaultText;

    public InputDialog(Context context, int theme, String defaultText) {
        super(context, theme);
        this.context = context;
        this.defaultText = defaultText;
        initWindow();
    }

    public void hideDialog() {
        cancel();
        dismiss();
    }

    public void hideKeyboard() {
        //设置软键盘不弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public final void fillAndFocusInput() {
        // The field is filled at once. After a 2000 ms delay on a Handler bound to the current
        // thread's looper, the field is focused and the keyboard is requested.
        inputField.setText(defaultText);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出键盘
                showKeyboard(inputField);
            }
        }, 2000L);
    }

    public void initWindow() {
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        // show() runs onCreate, so defaultText must be set before this call.
        show();//显示对话框
    }

    public final void initListener() {
        cancelView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP reports -3, so one back press reports once; returning false
                // leaves the key to default handling, which does not cancel a non-cancelable
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    listener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    public final void initView() {
        // These ids come from R.layout.dialog_input, so this runs after setContentView.
        cancelView = findViewById(R.id.tv_cancel);
        inputField = findViewById(R.id.et_input);
        confirmButton = findViewById(R.id.btn_enter);
    }

    /**
     * True when the touch lies more than the window touch slop beyond the decor view's edges; e.g.
     * with a slop of 16 and a height of 600, y = 610 counts as inside and y = 620 as outside.
     */
    public final boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    public void showKeyboard(EditText et) {
        // Focus is requested first so that the field is the target of the keyboard request.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before any branch runs.
        hideKeyboard();
        if (v.getId() == R.id.btn_enter) {
            // Input is trimmed before the check, so "  A1 " is sent as "A1", while blank or
            // space-only input leaves the dialog open and reports nothing.
            if (inputField.getText().toString().trim().length() > 0) {
                // The value is reported before the dialog closes; onItemClick is not called on
                // this path.
                listener.onInputConfirmed(inputField.getText().toString().trim());
                hideKeyboard();
                hideDialog();
            }
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel closes the dialog first and then reports -2.
            hideDialog();
            listener.onItemClick(-2);
        } else {
            hideKeyboard();
        }
    }

    //重写onCreate方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        initView();
        fillAndFocusInput();
        initListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch outside the window plus slop closes the dialog and reports -3; the event is
        // still passed to super.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            listener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
    }

    //外部设置监听的方法
    public void setOnItemClickListener(InputDialogListener listener) {
        this.listener = listener;
    }

    //内部接口回调
    public interface InputDialogListener {
        /**
         * Receives -2 for cancel and -3 for back or an outside touch.
         */
        void onItemClick(int pos);

        /**
         * Receives the trimmed, non-empty text on confirm.
         */
        void onInputConfirmed(String value);
    }
}
