/*
 * Shows a bottom-anchored consent sheet whose text links the user agreement and privacy policy
 * titles to WebViewActivity, with cancel and confirm buttons below. Either constructor shows the
 * window immediately, so onCreate binds the views, builds the linked text and wires the buttons.
 * Confirm closes the dialog and reports -1, cancel closes it and reports -3; the back key and
 * outside touches leave it open.
 */
package com.selrador.zaome.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.WebViewActivity;

import app.activity.AppConfig;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvPrivacyPolicy,tvCancel,tvConfirm;
    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
        mContext=context;
        initDialog();
    }
    public PrivacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
        initDialog();
    }
    /**初始化窗口并显示*/
    public void initDialog(){
        // Not cancelable, so the back key leaves it open and the user must pick one of the two
        // buttons.
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //要设置在底部
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private_policy);
        initView();
        initListener();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        tvPrivacyPolicy=findViewById(R.id.tvPrivacyPolicy);
        tvCancel=findViewById(R.id.tvCancel);
        tvConfirm=findViewById(R.id.tvConfirm);

        // Span offsets count characters in this string: 22 to 26 covers the four-character user
        // agreement title inside 《》 and 29 to 33 the privacy policy title, so editing the text
        // means recalculating both ranges.
        SpannableString spannableString = new SpannableString("在您使用晨食软件服务之前，请您务必仔细阅读《用户协议》和《隐私政策》，点击同意即代表您已阅读并同意使用晨食服务。我们会采取一切合理可行的措施，保护您的信息安全。");
        MyClickableSpan svYHTSClickableSpan = new MyClickableSpan("");
        spannableString.setSpan(svYHTSClickableSpan, 22, 26, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        MyClickableSpan ystClickableSpan = new MyClickableSpan("");
        spannableString.setSpan(ystClickableSpan, 29, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvPrivacyPolicy.setText(spannableString);
        // LinkMovementMethod routes taps on the spans to MyClickableSpan.onClick; without it the
        // spans would only change colour.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public interface OnItemClickListener {
        /**
         * 操作回调
         */
        void onItemClick(int op);
    }

    /**
     * Called without a null check from onClick, so it must be set before a button is tapped.
     */
    public PrivacyPolicyDialog.OnItemClickListener mListener;

    public void setOnItemClickListener(PrivacyPolicyDialog.OnItemClickListener l) {
        mListener = l;
    }

    private void initListener() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    public void hideDialog() {
        cancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvConfirm) {
            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.tvCancel) {
            hideDialog();
            mListener.onItemClick(-3);
        }
    }

    private boolean isOutOfBounds(Context context, final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int cszie = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -cszie) || (y < -cszie) || (x > (decorView.getWidth() + cszie))
                || (y > (decorView.getHeight() + cszie));
    }

    //点击到Dialog外面时不取消弹框
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result is discarded, so outside touches never close this dialog.
        isOutOfBounds(getContext(), event);
        return super.onTouchEvent(event);
    }
    /**
     * Inner, non-static class so it can use the dialog's mContext to start the activity and read
     * colours.
     */
    public  class MyClickableSpan extends ClickableSpan {
        private String text="";
        public MyClickableSpan(String str){
            super();
            this.text=str;
        }
        // 添加点击触发事件
        @Override
        public void onClick(@NonNull View widget) {
            Intent intent=new Intent(mContext, WebViewActivity.class);
            // An empty text selects the license URL; any other text selects the privacy URL.
            if("".equals(text)){
                intent.putExtra("url", AppConfig.licenseUrl);
            }else{
                intent.putExtra("url", AppConfig.privacyUrl);
            }
            mContext.startActivity(intent);
        }
        // 添加这个重写方法来去除下划线
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after the base call so the highlight colour and the removed underline override
            // the default link style.
            ds.setColor(mContext.getResources().getColor(R.color.text_highlight));
            ds.setUnderlineText(false);
        }
    }
}
