/*
 * Scans a QR code either live through the camera or from a picture chosen in the gallery. Both
 * paths report through the same analyzeCallback field. That callback returns a bundle to the
 * caller with result_type 1 and the decoded text on success, or result_type 2 and an empty string
 * on failure, always with RESULT_OK, and then finishes the activity. analyzeCallback is a field
 * initializer, so it already exists when initData hands it to the fragment.
 */
package com.selrador.zaome.UI;

import androidx.fragment.app.FragmentTransaction;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;

import com.gyf.immersionbar.ImmersionBar;
import app.core2.UriUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 类描述：扫一扫
 */

public class ScanActivity extends BaseActivity {

    @Override
    public int getLayoutResId(){
        return R.layout.activity_scan;
    }

    @Override
    public void initData() {
        // 初始化状体栏
        ImmersionBar bar = ImmersionBar.with(ScanActivity.this);
        bar.statusBarColor(R.color.white);
        bar.statusBarDarkFont(true);
        bar.addTag("ScanActivity");
        bar.init();

        // The camera scanner runs as a CaptureFragment whose view comes from the qr_code_scan
        // layout set through setFragmentArgs.
        CaptureFragment scanFragment = new CaptureFragment();
        // 设置扫描界面布局
        CodeUtils.setFragmentArgs(scanFragment,R.layout.qr_code_scan);
        // 设置结果回调
        scanFragment.setAnalyzeCallback(analyzeCallback);

        // 动态加载fragment View布局
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, rather than add, means frame_layout holds only this fragment.
        transaction.replace(R.id.frame_layout,scanFragment);
        transaction.commit();
    }

    @Override
    public void initListener() {
        // 闪光灯按钮
        ImageView lightButton = (ImageView) findViewById(R.id.light_button);

        // 监听点击返回按键
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lightButton.getDrawable();
    }

    @Override
    public void initView() {
        /** 给title状态控件赋值 **/
        // 设置标题栏背景
        LinearLayout titleBox = (LinearLayout) findViewById(R.id.title_box);
        titleBox.setBackgroundResource(R.color.title_background);

        // 设置标题文本
        TextView titleText = (TextView) findViewById(R.id.barTitle);
        titleText.setText("\u626b\u4e00\u626b");

        // 设置按钮文本
        TextView rightText = (TextView) findViewById(R.id.scan_right_text);
        rightText.setText("\u76f8\u518c");

        // The right-hand title text opens the gallery. A picture picked there comes back through
        // onActivityResult and is decoded with the same callback used by the camera.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 6.0以上需要申请读写文件权限
                if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M){
                    // On Android 6.0 and later, storage access is a runtime permission, so it is
                    // requested here when not yet granted. The gallery is opened right after,
                    // without waiting for the user's answer.
                    String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    for (String str : permissions) {
                        if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(permissions, 101);
                        }
                    }
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // 12354 is the request code that onActivityResult checks for to recognize this
                // pick.
                startActivityForResult(intent, 12354);
            }
        });
    }

    // 扫描结果回调
    public CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback(){
        @Override
        public void onAnalyzeFailed(){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Callers can tell the outcomes apart only by result_type, because both use RESULT_OK.
            // Here 2 means analysis failed and the string is empty.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            ScanActivity.this.finish();
        }

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap,String result){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();


            // 1 means the QR code was decoded, and result_string holds its text.
            bundle.putInt("result_type", 1);
            bundle.putString("result_string",result);
            intent.putExtras(bundle);

            setResult(RESULT_OK,intent);
            ScanActivity.this.finish();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery pick with returned data is handled. The Uri is turned into a file path,
        // and the bitmap at that path is decoded, reporting through analyzeCallback.
        if(requestCode == 12354 && data != null){
            Uri uri = data.getData();
            try{
                String picPath = UriUtils.getPathFromUri(ScanActivity.this,uri);
                CodeUtils.analyzeBitmap(picPath,analyzeCallback);
            }catch (Exception e){
                // If the path lookup or the decoding throws, the stack trace is printed and the
                // activity stays open with no result set.
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
