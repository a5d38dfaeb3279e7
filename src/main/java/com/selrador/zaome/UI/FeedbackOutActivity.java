/*
 * Builds and sends an account-cancellation request. The user writes a reason, may attach images
 * and confirms a phone number; submitFeedback then posts it as JSON and opens
 * FeedbackResultActivity with the server's message. Each image picked from the gallery is copied,
 * rotated upright and uploaded first. Only on a 200 reply is its server record appended to
 * uploadedImages and its local path appended to selectedImagePaths, so the two static lists grow
 * together. Both lists are FeedbackActivity's own list objects, read by FeedbackImageActivity for
 * viewing and deleting, and onDestroy empties them.
 */
package com.selrador.zaome.UI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.util.FileUtils;
import app.util.LogUtil;

import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.FeedbackResultData;
import com.selrador.zaome.model.UploadImageData;
import com.wildma.pictureselector.PictureBean;

import app.activity.AppConfig;
import app.core2.PrefsStore;
import app.core2.UriUtils;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackOutActivity extends BaseActivity {

    public HorizontalListView imageGrid;
    public TextView countText;
    public TextView submitButton;
    public ImageAdapter imageAdapter;
    public EditText contentEdit;
    public EditText phoneEdit;
    /**
     * The feedback screen's static list of local paths for display, which FeedbackImageActivity
     * shows and deletes from; onDestroy clears it.
     */
    public static List<String> selectedImagePaths = FeedbackActivity.selectedImagePaths;
    /**
     * Server records for uploaded images, appended in the same order as selectedImagePaths;
     * submitFeedback sends their URLs. This is the same list object as
     * FeedbackActivity.uploadedImages.
     */
    public static List<UploadImageData> uploadedImages = FeedbackActivity.uploadedImages;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback_out;
    }

    @Override
    public void initView() {
        imageGrid = (HorizontalListView) findViewById(R.id.image_grid);
        countText = (TextView) findViewById(R.id.count_text);
        phoneEdit=(EditText) findViewById(R.id.phone_edit);
        contentEdit=(EditText) findViewById(R.id.content_edit);
        submitButton=(TextView) findViewById(R.id.submit_button);
        LinearLayout topNavLayout = (LinearLayout) findViewById(R.id.top_nav_layout);
        topNavLayout.setBackgroundResource(R.color.top_nav_buckground_color);
        TextView title=(TextView) findViewById(R.id.txt_nav_center_title);
        title.setText("注销账号");
        // 设置提交按钮为不可点击状态的透明度
        submitButton.setTextColor(Color.parseColor("#6643160D"));
        // Alpha 102 of 255 (40%) matches the 0x66 alpha of the text colour and marks the button as
        // not ready. afterTextChanged switches both to full opacity once the reason field has
        // text.
        submitButton.getBackground().setAlpha(102);
        //当前手机号
        String phone= PrefsStore.getString2(FeedbackOutActivity.this,"phone");
        // Masks the middle of the stored number, so "13812345678" becomes "138****5678". A number
        // of five characters or fewer leaves the field empty.
        if(phone.length()>5){
            phone=phone.substring(0,3)+"****"+phone.substring(phone.length()-4);
            phoneEdit.setText(phone);
        }
    }

    @Override
    public void initData() {
        ImmersionBar.with(FeedbackOutActivity.this)
                .statusBarColor(R.color.status_bar_color)
                .statusBarDarkFont(true)
                .addTag("FeedbackActivity")
                .init();
        // 初始化图片网格
        imageAdapter = new ImageAdapter();
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.button_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 点击提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        // 添加文本输入框的文本变化监听器
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e("变化前:"+s+";"+start+";"+count+";"+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("变化:"+s+";"+start+";"+before+";"+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("变化后:"+s+";");
                // Any character, spaces included, lights the button up. submitFeedback still
                // rejects a reason that is blank after trimming.
                if(s.length()>=1){
                    submitButton.getBackground().setAlpha(255);
                    submitButton.setTextColor(Color.parseColor("#ff43160D"));
                }else{
                    submitButton.setTextColor(Color.parseColor("#6643160D"));
                    submitButton.getBackground().setAlpha(102);
                }
            }
        });
        // 添加文本输入框的文本变化监听器
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e("变化前:"+s+";"+start+";"+count+";"+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("变化:"+s+";"+start+";"+before+";"+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("变化后:"+s+";");
                // Editing the masked number wipes the field so the user types a whole new one. The
                // setText("") call fires this watcher again, but the empty text has no '*', so it
                // stops there.
                if (s.toString().contains("*")) {
                    phoneEdit.setText("");
                }
            }
        });
    }
    /**
     * 提交反馈
     */
    public final void submitFeedback() {
        // A reason made only of spaces shows the toast, and nothing is sent.
        if(contentEdit.getText().toString().trim().isEmpty()){
            ToastUtil.showMsg2(FeedbackOutActivity.this,"亲，请完善必填项");
            return;
        }
        //图片列表
        List<String> imageUrls = new ArrayList<>();
        String phone=phoneEdit.getText().toString().trim();
        // A number still containing '*' is the untouched mask from initView, so the full stored
        // number is sent instead.
        if(phone.contains("*")){
            phone= PrefsStore.getString2(FeedbackOutActivity.this,"phone");
        }
        // Index i of uploadedImages belongs to the image at index i of the grid, since
        // onActivityResult appends to both lists together.
        for(int i=0;i<uploadedImages.size();i++){
            imageUrls.add(uploadedImages.get(i).getUrl());
        }
        // An is_logout value of 1 and this title mark the request as a cancellation. The reason
        // text is sent untrimmed.
        FeedbackData feedbackData = new FeedbackData(1,"注销",contentEdit.getText().toString(),imageUrls,phone);
        Gson gson = new Gson();
        // Gson writes the public fields of FeedbackData under the keys is_logout, title, content,
        // images and mobile.
        String json = gson.toJson(feedbackData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult<FeedbackResultData>>(new ResultCallback<BaseResult<FeedbackResultData>>() {
            @Override
            public void onSuccess(BaseResult<FeedbackResultData> t) {
                // Only a 200 code moves on. Any other code, an error or a cancel leaves the user
                // on this screen with the form intact.
                if (t.getCode() == 200) {
                    FeedbackResultData resultData = t.getData();
                    // No "type" extra is added, so FeedbackResultActivity falls back to type 0 and
                    // titles itself as account cancellation.
                    Intent intent = new Intent(FeedbackOutActivity.this, FeedbackResultActivity.class);
                    intent.putExtra("success_text",resultData.getSuccess_text());
                    startActivity(intent);
                    FeedbackOutActivity.this.finish();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).feedback(body));
    }
    /**
     * 图片适配器
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            // The grid has one cell per image plus one add tile, capped at four cells. With 0
            // images there is 1 cell, with 3 images there are 4 cells and the last is the add
            // tile, and with 4 images there are 4 cells and no add tile.
            return Math.min(4,selectedImagePaths.size()+1);
        }

        @Override
        public Object getItem(int position) {
            return selectedImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            // Recycled rows are reused through the ViewHolder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(FeedbackOutActivity.this).inflate(R.layout.item_feedback_image, parent, false);
                holder.imageView = (ImageView) view.findViewById(R.id.image_view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // 显示图片
            if (position >= selectedImagePaths.size()) {
                // 加载默认的加号图标
                holder.imageView.setImageResource(R.mipmap.add_image);
            } else {
                // 加载选择的图片
                RequestBuilder<Drawable> request= Glide.with(FeedbackOutActivity.this)
                        .load(selectedImagePaths.get(position));
                request.apply(MyApplication.imageOptions);
                request.into(holder.imageView);
            }
            // 点击事件
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On Android 6.0 and later, the add tile asks for storage permission when it
                    // is missing. It then opens the gallery straight away with request code 12354,
                    // without waiting for the permission answer.
                    if (position >= selectedImagePaths.size()) {
                        // 点击加号，弹出图片选择器
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {         // 权限判断
                            String[] permissions = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            for (String str : permissions) {
                                if (FeedbackOutActivity.this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) { // 申请权限
                                    requestPermissions(permissions, 101);
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 12354);
                    } else {
                        // 点击已选图片，显示大图
                        Intent intent = new Intent(FeedbackOutActivity.this, FeedbackImageActivity.class);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                }
            });

            return view;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }
    /**
     * 图片选择回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Handles the gallery result. It copies the picked file, corrects its rotation, uploads
        // the copy and records the original path on success.
        if (requestCode == 12354 && data != null) {
            Uri image_uri = data.getData();
            File videoFile = new File(String.valueOf(image_uri));
            // 获取图片文件路径
            String originalFilePath = UriUtils.getPathFromUri(this, image_uri);
            // Paths without an extension are dropped, because the copy's name below is built
            // around the extension.
            if (originalFilePath == null || originalFilePath.lastIndexOf(".") < 0) {
                return;
            }
            // 复制原图到新路径
            String newPath=originalFilePath.substring(0,originalFilePath.lastIndexOf(".")) + "1."+ originalFilePath.split("\\.")[originalFilePath.split("\\.").length-1];
            while (new File(newPath).exists()) {
                newPath = newPath.substring(0, newPath.lastIndexOf(".")) + "1" + newPath.substring(newPath.lastIndexOf("."));
            }
            FileUtils.copyFile(originalFilePath, newPath);
            // 处理新路径的图片，失败则不上传
            boolean is_b=UriUtils.saveBitmap(UriUtils.rotateBitmap(UriUtils.decodeBitmap(newPath), UriUtils.readPictureDegree(newPath)), newPath);
            if(!is_b){
                return;
            }
            videoFile=new File(newPath);
            // The copy is sent as the multipart part "image", and "feedback" is passed as a second
            // form value to the upload call.
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", "image", RequestBody.create(MediaType.parse("multipart/form-data"), videoFile));
            File finalVideoFile1 = videoFile;
            String finalOriginalFilePath = originalFilePath;
            RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult<UploadImageData>>(new ResultCallback<BaseResult<UploadImageData>>() {
                @Override
                public void onSuccess(BaseResult<UploadImageData> t) {
                    // 删除临时文件
                    FileUtils.deleteFile(finalVideoFile1);
                    if (t.getCode() == 200) {
                        // Both lists are appended together so their indices stay aligned. The grid
                        // shows the original file, not the rotated copy.
                        uploadedImages.add(t.getData());
                        // 添加到已选列表
                        selectedImagePaths.add(finalOriginalFilePath);
                        // 刷新适配器
                        imageAdapter.notifyDataSetChanged();
                        // 更新计数显示
                        countText.setText(selectedImagePaths.size() + "/4");
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onResultNull() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).UploadImage(part, RequestBody.create(MediaType.parse("multipart/form-data"), "feedback")));

        }
        // For a result from the picture selector under code 21, only the local path is added to
        // the grid. Nothing is uploaded here, so this image adds no URL to submitFeedback.
        if (requestCode == 21 && data != null) {
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            LogUtil.e("是否裁剪: " + pictureBean.isCut());                    // 是否裁剪
            LogUtil.e("原图地址: " + pictureBean.getPath());                    // 原图地址
            LogUtil.e("图片 Uri: " + pictureBean.getUri());                    // 图片 Uri
            //判断选择的图片是否是裁剪过的
            File videoFile;
            if (pictureBean.isCut()) {
                videoFile = new File(pictureBean.getPath());
            } else {
                videoFile = new File(String.valueOf(pictureBean.getUri()));
            }
            videoFile = new File(pictureBean.getPath());
            // 添加到已选列表
            selectedImagePaths.add(pictureBean.isCut() ? pictureBean.getPath() : pictureBean.getUri().getPath());
            // 刷新适配器
            imageAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These lists are FeedbackActivity's too, so leaving this screen empties the picks for
        // every screen that reads them.
        selectedImagePaths.clear();
        uploadedImages.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新适配器
        if(imageAdapter!=null){
            imageAdapter.notifyDataSetChanged();
        }
    }

    public class FeedbackData {
        @Keep
        public int is_logout=0;
        @Keep
        public String title;
        @Keep
        public String content;
        @Keep
        public List<String> images;
        @Keep
        public String mobile;
        /**
         * 构造函数
         *
         * @param title  标识
         * @param content  内容
         * @param images  图片列表
         * @param mobile  手机号
         */
        public FeedbackData(int is_logout, String title, String content, List<String> images, String mobile) {
            // is_logout starts at 0 but is always overwritten here; submitFeedback passes 1.
            this.is_logout=is_logout;
            this.title = title;
            this.content = content;
            this.images = images;
            this.mobile = mobile;
        }
    }
}
