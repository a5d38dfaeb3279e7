package com.selrador.zaome.UI.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.main.core.util.download.FileDownloader;
import app.main.core.util.download.listener.DownloadListener;

import app.util.FileUtils;
import app.util.LogUtil;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckVersionData;

import java.io.File;

public class CheckVersionDialog extends Dialog  implements View.OnClickListener {

    private Context mContext;
    public OnItemClickListener mListener;
    private Button btn_cancel,btn_up_data;
    private TextView tv_version_name,tv_changelog,tv_version_size,tv_speed;
    private ProgressBar pb_spp;
    private LinearLayout ll_btn,ll_speed;
    public CheckVersionData checkVersionData;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //定义回调接口
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onUpAdd(String filePath);
    }


    public CheckVersionDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void show() {
        super.show();
    }

    public CheckVersionDialog(Context context, int themeResId, CheckVersionData UpdateData) {
        super(context, themeResId);
        this.mContext = context;
        this.checkVersionData = UpdateData;
        initDialog();
    }

    public void initDialog(){
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(60, 0, 60, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        initView();
        initData();
        initListener();

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tv_version_name.setText(""+checkVersionData.getLatest_version());
        tv_changelog.setText(checkVersionData.getChangelog());
        tv_version_size.setText("新版本大小："+checkVersionData.getDownload_size());
        String path = Environment.getExternalStorageDirectory() + "/DownloadFile";
        final File file = new File(path);
        FileUtils.createOrExistsDir(file);

        if (checkVersionData.getType() == 1){
            btn_cancel.setText("");
        }
    }

    private void initView(){
        tv_version_name = findViewById(R.id.tv_version_name);
        tv_changelog = findViewById(R.id.tv_changelog);
        tv_version_size = findViewById(R.id.tv_version_size);
        tv_speed = findViewById(R.id.tv_speed);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_up_data = findViewById(R.id.btn_up_data);
        pb_spp = findViewById(R.id.pb_spp);
        ll_btn = findViewById(R.id.ll_btn);
        ll_speed = findViewById(R.id.ll_speed);
    }

    private void initListener(){
        btn_cancel.setOnClickListener(this);
        btn_up_data.setOnClickListener(this);
        //监听返回键事件
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override   //参数(对话框,按键编码,键盘事件)
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: //返回
                    {
                        if (event.getAction() == KeyEvent.ACTION_UP && checkVersionData.getType() != 1){
                            hideDialog();
                            mListener.onItemClick(-3);
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    public void hideDialog(){
        cancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_up_data) {
            downloadPicture(checkVersionData.getDownload_url());

        }else if (v.getId() == R.id.btn_cancel) {
            hideDialog();
            mListener.onItemClick(-3);
        }
    }


    @SuppressLint("SetTextI18n")
    private void downloadPicture(String pictureUrl) {
        pb_spp.setProgress(0);

        new FileDownloader().download(pictureUrl, new DownloadListener() {
            @Override
            public void onStart() {
                LogUtil.e("onStart: ");
                tv_version_name.post(new Runnable() {
                    @Override
                    public void run() {
                        ll_speed.setVisibility(View.VISIBLE);
                        ll_btn.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onProgress(final int currentLength) {
                LogUtil.e("onLoading: "+currentLength);
                tv_version_name.post(new Runnable() {
                    @Override
                    public void run() {
                        pb_spp.setProgress(currentLength);
                        tv_speed.setText(currentLength+"%");
                    }
                });
            }

            @Override
            public void onFinish(String localPath) {
                LogUtil.e("onFinish: "+localPath);
                mListener.onItemClick(-1);
                mListener.onUpAdd(localPath);
            }

            @Override
            public void onFailure(final String error_msg) {
                LogUtil.e("onFailure: "+error_msg);
                tv_version_name.post(new Runnable() {
                    @Override
                    public void run() {
                        ll_speed.setVisibility(View.GONE);
                        ll_btn.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event) && checkVersionData.getType() != 1) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
