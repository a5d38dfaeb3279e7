/*
 * Shows a scanned text passed in the "result" extra and lets the user copy it to the clipboard.
 * The back button's listener is attached in initView, and the copy listener in initListener.
 */
package com.selrador.zaome.UI;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 类描述：扫描结果
 */
public class ScanResultActivity extends BaseActivity {

    public TextView resultText;
    public Button   copyButton;

    /**
     * The text shown and copied, read once from the "result" extra in initData. If that extra is
     * missing, it stays null.
     */
    public String resultString;

    @Override
    public int getLayoutResId(){
        return R.layout.activity_scan_result;
    }

    @Override
    public void initData() {
        // 初始化状体栏
        ImmersionBar bar = ImmersionBar.with(ScanResultActivity.this);
        bar.statusBarColor(R.color.white);
        bar.statusBarDarkFont(true);
        bar.addTag("ScanResultActivity");
        bar.init();

        Intent intent = getIntent();

        resultString = intent.getStringExtra("result");
        resultText.setText(resultString);
    }

    @Override
    public void initListener() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取剪切板管理器
                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // 设置内容到剪切板
                ClipData clipData = ClipData.newPlainText("Label", resultString);
                // Replaces whatever was on the system clipboard with resultString as plain text,
                // under the label "Label".
                clipboardManager.setPrimaryClip(clipData);

                // The toast appears after every tap, even when resultString is null.
                ToastUtil.showMsg2(ScanResultActivity.this, "\u5185\u5bb9\u5df2\u590d\u5236");
            }
        });
    }

    @Override
    public void initView() {
        // 初始化关联变量
        resultText = (TextView) findViewById(R.id.result_text);
        copyButton = (Button) findViewById(R.id.btn_copy);

        /** 给title状态控件赋值 **/
        // 设置标题文本
        TextView titleText = (TextView) findViewById(R.id.barTitle);
        titleText.setText("\u626b\u63cf\u7ed3\u679c");

        // 监听点击返回按键
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
