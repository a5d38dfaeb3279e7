/*
 * Collects a feedback report and posts it as JSON. The user picks one category from a
 * server-loaded grid, writes a description, attaches up to four images, and can keep or replace
 * the stored phone number. Categories come from loadCategories. Each picked image is copied,
 * compressed, rotation-corrected and uploaded in onActivityResult. The returned data goes into the
 * static uploadedImages beside its local path in selectedImagePaths. The submit button is drawn at
 * full strength while a category is chosen and the description is non-empty, and dimmed otherwise;
 * submitFeedback checks the same two rules before sending. The static image lists outlive a single
 * instance and are emptied in onDestroy.
 */
package com.selrador.zaome.UI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.util.FileUtils;
import app.util.LogUtil;
import app.util.ShapeDrawables;

import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.MyGridView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;

import app.activity.AppConfig;
import app.core2.DensityUtil;
import app.core2.PrefsStore;
import app.core2.UriUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.FeedbackCategory;
import com.selrador.zaome.model.FeedbackResultData;
import com.selrador.zaome.model.UploadImageData;
import com.wildma.pictureselector.PictureBean;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity {
    public HorizontalListView imageList;
    public TextView imageCountText;
    public MyGridView categoryGrid;
    public EditText phoneEdit;
    public EditText contentEdit;
    public ImageAdapter imageAdapter;
    /**
     * Local paths of the images shown in the strip, index-aligned with uploadedImages after each
     * successful upload. It is static so removeImageAt can change it without an instance.
     */
    public static List<String> selectedImagePaths=new ArrayList<>();
    public static List<UploadImageData> uploadedImages= new ArrayList<>();
    public TextView submitButton;
    public View bottomView;
    public CategoryAdapter categoryAdapter;
    public List<FeedbackCategory>categories=new ArrayList<>();
    /**
     * Selection state of the category grid, keyed by position as a string. getView fills missing
     * keys with false. A click sets every key to false before marking the clicked one true, so at
     * most one entry is true.
     */
    public HashMap<String, Boolean> selectionMap = new HashMap<>();
    /**
     * -1 means no category has been chosen. submitFeedback and the button styling both test for a
     * value >= 0.
     */
    public int selectedCategoryIndex=-1;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        imageList=findViewById(R.id.hlv_image);
        imageCountText=findViewById(R.id.tv_image_count);
        categoryGrid=findViewById(R.id.gv_category);
        phoneEdit=findViewById(R.id.et_phone);
        contentEdit=findViewById(R.id.et_content);
        submitButton=findViewById(R.id.btn_submit);
        bottomView= findViewById(R.id.view_bottom);
        LinearLayout main_linner= findViewById(R.id.main_linner);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        LinearLayout llTitle = (LinearLayout)findViewById(R.id.ll_title);
        llTitle.setBackgroundResource(R.color.morenbeijingtu);
        TextView text=(TextView)findViewById(R.id.title);
        text.setText("建议与反馈");
        // Starts dimmed because no category is selected yet. The same text color and alpha pair is
        // restored whenever the submit conditions stop holding.
        submitButton.setTextColor(Color.parseColor("#6643160D"));
        submitButton.getBackground().setAlpha(102);
        String phoneNumber = PrefsStore.getString2(FeedbackActivity.this, "phone");
        // 只显示手机号前三位和后四位
        if (phoneNumber != null && phoneNumber.length() >= 4) {
            // For example, "13812345678" is shown as "138****5678". The '*' in the masked text is
            // what later tells submitFeedback and the phone watcher that the number is untouched.
            String hiddenPhoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4);
            phoneEdit.setText(hiddenPhoneNumber);
        }

        adjustInputMode(); // 调整窗口模式
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
    }

    /**
     * Adapter for the category grid. It reads the outer categories field on every call, so
     * replacing that list in loadCategories and notifying is enough to refresh the grid.
     */
    public class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryViewHolder holder;
            if (convertView == null) {
                holder = new CategoryViewHolder();
                convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.item_category_grid, parent, false);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_category);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            holder.titleText.setText(categories.get(position).getTitle());
            // The listener is created again on each bind so it captures the current position, and
            // a recycled cell never keeps a stale one.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Typing in the description is enabled here. initData set it to TYPE_NULL, so
                    // text entry starts once a category is chosen.
                    contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    SpannableString ss = new SpannableString(categories.get(position).getDescription());
                    AbsoluteSizeSpan s =new AbsoluteSizeSpan(8, true);
                    ss.setSpan(s, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Clear every stored flag, mark the clicked position, then redraw so the old
                    // highlight disappears. For example, with position 2 selected, clicking 0
                    // leaves {0:true, 1:false, 2:false}.
                    for(String key:selectionMap.keySet()){
                        selectionMap.put(key,false);
                    }
                    selectionMap.put(String.valueOf(position), true);
                    getFeedbackActivity().selectedCategoryIndex = position;
                    notifyDataSetChanged();
                    // Same enable rule as the description watcher. It is checked here because
                    // picking a category can be the last condition still missing.
                    if(contentEdit.length()>=1&&getFeedbackActivity().selectedCategoryIndex>=0){
                        submitButton.getBackground().setAlpha(255);
                        submitButton.setTextColor(Color.parseColor("#ff43160D"));
                    }else{
                        submitButton.setTextColor(Color.parseColor("#6643160D"));
                        submitButton.getBackground().setAlpha(102);
                    }
                }
            });
            boolean isSelected;
            // A missing key counts as unselected and is stored as false, so the next click's reset
            // loop covers it too.
            if(selectionMap.get(String.valueOf(position)) == null ||  selectionMap.get(String.valueOf(position)) == false){
                selectionMap.put(String.valueOf(position), false);
                isSelected= false;
            }else{
                isSelected = selectionMap.get(String.valueOf(position));

            }
            if (isSelected==true) {
                holder.titleText.setBackground(ShapeDrawables.createRoundRect((int)DensityUtil.dpToPx(FeedbackActivity.this, 18),Color.parseColor("#14FF8400"),true,1));
                holder.titleText.setTextColor(Color.parseColor("#FFFF8400"));
            }else{
                holder.titleText.setBackground(ShapeDrawables.createRoundRect((int)DensityUtil.dpToPx(FeedbackActivity.this, 18),Color.parseColor("#FFD8D8D8"),false,1));
                holder.titleText.setTextColor(Color.parseColor("#FF0D0D0D"));
            }
            return convertView;
        }

        public class CategoryViewHolder {
            public TextView titleText;
        }

        /**
         * Gives the anonymous click listener a reference to the enclosing activity.
         */
        final FeedbackActivity getFeedbackActivity() {
            return FeedbackActivity.this;        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
        // Only afterTextChanged acts; the other two callbacks just log.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //s 变化前的内容
                //start 有变化的内容的位置
                //count 变化的内容中的旧字符数量
                //after 变化后新的字符数量
                LogUtil.e("变化前:" + s + ";" + start + ";" + count + ";" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s 变化后的内容
                //start 有变化的内容的位置
                //before 变化前的内容的数量，一般是0，修改部分内容的时候才会不是0
                //count 有变化的内容中的新字符数量
                LogUtil.e("变化:" + s + ";" + start + ";" + before + ";" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //s 变化后的内容
                LogUtil.e("变化后:" + s + ";");
                // Re-evaluates the submit styling after every edit. Non-empty text plus a chosen
                // category give background alpha 255 and the darker text; anything else returns to
                // the dimmed pair.
                if(s.length()>=1&&selectedCategoryIndex>=0){
                    submitButton.getBackground().setAlpha(255);
                    submitButton.setTextColor(Color.parseColor("#ff43160D"));
                }else{
                    submitButton.setTextColor(Color.parseColor("#6643160D"));
                    submitButton.getBackground().setAlpha(102);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //s 变化前的内容
                //start 有变化的内容的位置
                //count 变化的内容中的旧字符数量
                //after 变化后新的字符数量
                LogUtil.e("变化前:" + s + ";" + start + ";" + count + ";" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s 变化后的内容
                //start 有变化的内容的位置
                //before 变化前的内容的数量，一般是0，修改部分内容的时候才会不是0
                //count 有变化的内容中的新字符数量
                LogUtil.e("变化:" + s + ";" + start + ";" + before + ";" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                //s 变化后的内容
                LogUtil.e("变化后:" + s + ";");
                // Any edit that leaves a '*' in the field empties it, so the masked number can't
                // be partly edited: the user either leaves it untouched or types a full new
                // number. The setText call fires this watcher again with empty text, which
                // contains no '*', so it stops there.
                if (s.toString().contains("*")) {
                    // 如果包含，清除输入框内容
                    phoneEdit.setText("");
                }
            }
        });
    }

    @Override
    public void initData() {
        ImmersionBar mSBH = ImmersionBar.with(this);
        mSBH.statusBarColor(R.color.status_bar_color);
        mSBH.statusBarDarkFont(true);
        mSBH.addTag("FeedbackActivity");
        mSBH.init();
        // The adapters are attached before loadCategories starts, because its success callback
        // calls categoryAdapter.notifyDataSetChanged.
        categoryAdapter=new CategoryAdapter();
        categoryGrid.setAdapter(categoryAdapter);
        imageAdapter=new ImageAdapter();
        imageList.setAdapter(imageAdapter);
        loadCategories();
        // Blocks typing in the description until a category click switches it to TYPE_CLASS_TEXT.
        contentEdit.setInputType(InputType.TYPE_NULL);
    }
    public class ImageAdapter extends android.widget.BaseAdapter {

        @Override
        public int getCount() {
            // One cell per image plus a trailing add cell, capped at four. For example, 0 images
            // give 1 cell, 3 images give 4 cells with the last one as the add cell, and 4 images
            // give 4 cells with no add cell.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.item_image_list, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // Positions past the image list are the add cell. All other positions load their local
            // path through Glide with the app-wide image options.
            if(position>=selectedImagePaths.size()){//最后一个点加
                holder.imageView.setImageResource(R.mipmap.hlistview_image_add);
            }else{
                String path = selectedImagePaths.get(position);
                RequestBuilder<Drawable> requestBuilder = Glide.with(FeedbackActivity.this).load(path);
                requestBuilder.apply(MyApplication.imageOptions);
                requestBuilder.into(holder.imageView);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the add cell, on Android 6 and later, storage permission is requested if
                    // it is missing, and then the system picker is opened for any image type. Its
                    // result returns to onActivityResult under request code 12354. Any other cell
                    // opens FeedbackImageActivity with the tapped index.
                    if(position>=selectedImagePaths.size()){//最后一个点加
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissinos = {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                            for (int i = 0; i < permissinos.length; i++) {
                                int checkCallPhonePermission = checkSelfPermission(permissinos[i]);
                                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(permissinos, 101);
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 12354);
                    }else{
                        Intent intent = new Intent(FeedbackActivity.this, FeedbackImageActivity.class);
                        intent.putExtra("position",position);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
        public class ImageViewHolder {
            public ImageView imageView;
        }
    }
    public final void submitFeedback() {
        // Checks run in order and stop at the first failure: first the category, then a
        // description that isn't blank after trimming. The content actually sent is the untrimmed
        // text.
        if(selectedCategoryIndex<0){
            ToastUtil.showMsg2(this,"亲，请选择问题类型");
            return;
        }
        if(contentEdit.getText().toString().trim().isEmpty()){
            ToastUtil.showMsg2(this,"亲，请完善必填项");
            return;
        }
        String phoneNumber=phoneEdit.getText().toString().trim();
        // A '*' means the field still holds the masked number from initView, so the full stored
        // number is sent instead. Any other text, including an empty field, is sent as typed.
        if(phoneNumber.contains("*")){//不为修改过的
            phoneNumber = PrefsStore.getString2(FeedbackActivity.this,"phone");
        }
        List<String>imagepaths=new ArrayList<>();
        // Only images whose upload succeeded are sent, as the server-returned URLs rather than
        // local paths.
        for(int i=0;i<uploadedImages.size();i++){
            imagepaths.add(uploadedImages.get(i).getUrl());
        }
        FeedbackData feedbackData = new FeedbackData(categories.get(selectedCategoryIndex).getId(),categories.get(selectedCategoryIndex).getTitle(),contentEdit.getText().toString(),imagepaths,phoneNumber);
        // Gson uses FeedbackData's field names, so the JSON keys are category_id, title, content,
        // images and mobile.
        String gson = new Gson().toJson(feedbackData);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gson);

        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<FeedbackResultData>>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() { }

            @Override
            public void onSuccess(BaseResult<FeedbackResultData> result) {
                // On code 200, the result screen opens with the server's success text and type 1,
                // and this activity finishes. Other codes and errors leave the form as it is.
                if (result.getCode() == 200) {
                    if (result.getCode() == 200) {
                        Intent intent = new Intent(FeedbackActivity.this, FeedbackResultActivity.class);
                        intent.putExtra("success_text", result.getData().getSuccess_text());
                        intent.putExtra("type",1);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) { }
        }, this, true, "ssss"),
                RetrofitClient.createService(ApiEngine.class,
                        AppConfig.apiBaseUrl).feedback(requestBody));
    }
    public final void loadCategories() {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseListResult<FeedbackCategory>>() {
            @Override
            public void onStart() {}

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() { }

            @Override
            public void onSuccess(BaseListResult<FeedbackCategory> result) {
                if (result.getCode() == 200) {
                    // Replaces the list reference rather than copying into it. The grid sees the
                    // new list because its adapter reads the field on every call.
                    categories=result.getData();
                    categoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) { }
        }, this, true, "ssss"),
                RetrofitClient.createService(ApiEngine.class,
                        AppConfig.apiBaseUrl).getFeedbackCategory());
    }

    /**
     * Returns the shared list itself, so callers see later uploads and any change they make
     * affects this activity.
     */
    public static List getUploadedImages() {
        return uploadedImages;
    }

    /**
     * Removes the same index from both lists so paths and uploaded data stay paired. The index
     * must exist in both lists, or List.remove throws IndexOutOfBoundsException.
     */
    public static void removeImageAt(int position) {
        selectedImagePaths.remove(position);
        uploadedImages.remove(position);
    }
    public void adjustInputMode() {
        // 设置窗口模式为调整内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picker result started from the add cell. A result without data is ignored.
        if (requestCode == 12354 && data != null) {
            Uri uri = data.getData();
            File image = new File(String.valueOf(uri));
            String path = UriUtils.getPathFromUri(this, uri);
            // Paths that can't be resolved, or have no '.', are dropped because the copy's name is
            // built around the last '.'.
            if (path == null || path.lastIndexOf(".") < 0) {
                return;
            }
            // 复制一份图片，压缩并按旋转角度修正后保存再上传
            String firstPath = path.substring(0, path.lastIndexOf("."));
            // Works on a copy beside the original: "/dir/photo.jpg" becomes "/dir/photo1.jpg", or
            // "/dir/photo11.jpg" when that file exists already.
            String[] split = path.split("\\.");
            String secondPath = firstPath + 1 + "." + split[split.length - 1];
            while (new File(secondPath).exists()) {
                secondPath = secondPath.substring(0, secondPath.lastIndexOf(".")) + "1" + secondPath.substring(secondPath.lastIndexOf("."));
            }
            FileUtils.copyFile(path, secondPath);
            Bitmap bitmap;
            bitmap = UriUtils.decodeBitmap(secondPath);
            bitmap = UriUtils.compressBitmap(bitmap);
            int degree = UriUtils.readPictureDegree(secondPath);
            bitmap = UriUtils.rotateBitmap(bitmap, degree);
            // If the processed bitmap can't be saved over the copy, the upload is skipped.
            if (!UriUtils.saveBitmap(bitmap, secondPath) )
                return;
            File imageSecond = new File(secondPath);

            // The processed copy is sent as the multipart part "image", together with a second
            // part holding the text "feedback".
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", "image", RequestBody.create(MediaType.parse("multipart/form-data"), imageSecond));
            RequestBody request = RequestBody.create(MediaType.parse("multipart/form-data"), "feedback");

            RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<UploadImageData>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onResultNull() {
                }

                @Override
                public void onSuccess(BaseResult<UploadImageData> result) {
                    // The temporary copy is deleted as soon as a response arrives, before the code
                    // is checked. Errors go to onError, which does nothing.
                    FileUtils.deleteFile(imageSecond);
                    if (result.getCode() == 200) {
                        // Both lists grow together only on code 200, keeping their indices paired.
                        // The counter shows how many of the four slots are used, for example
                        // "2/4".
                        uploadedImages.add(result.getData());
                        selectedImagePaths.add(path);
                        imageAdapter.notifyDataSetChanged();
                        imageCountText.setText(selectedImagePaths.size()+"/4");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // 请求错误
                }
            }, this, true, "ssss"),
                    RetrofitClient.createService(ApiEngine.class,
                            AppConfig.apiBaseUrl).UploadImage(filePart, request));
        } else if(requestCode == 21 && data != null){
            // Handles a result that carries a PictureBean under "picture_result". A cropped
            // picture uses its file path and an uncropped one uses its Uri's path. The path is
            // added to the strip without any upload.
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            LogUtil.e( "是否裁剪: " + pictureBean.isCut());
            LogUtil.e( "原图地址: " + pictureBean.getPath());
            LogUtil.e( "图片 Uri: "+pictureBean.getUri());
            File cropFile = null;
            if (pictureBean.isCut()) {
                cropFile = new File(pictureBean.getPath());
            } else {
                cropFile = new File(String.valueOf(pictureBean.getUri()));
            }
            File image = new File(pictureBean.getPath());
            String path = pictureBean.isCut() ? pictureBean.getPath() : pictureBean.getUri().getPath();
            selectedImagePaths.add(path);
            imageAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static lists would otherwise carry images into the next feedback screen, so they are
        // emptied when this activity is destroyed.
        selectedImagePaths.clear();
        uploadedImages.clear();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the strip on return from another screen, since the static lists may have
        // changed in the meantime. The null check covers the case where the adapter hasn't been
        // created yet.
        if(imageAdapter!=null)
            imageAdapter.notifyDataSetChanged();
    }
    public class FeedbackData {
        @Keep
        public int category_id=0;
        @Keep
        public String title;
        @Keep
        public String content;
        @Keep
        public List<String> images;
        @Keep
        public String mobile;

        public FeedbackData(int category_id, String title, String content, List<String> images, String phoneNumber) {
            this.category_id = category_id;
            this.title = title;
            this.content = content;
            this.images = images;
            this.mobile = phoneNumber;
        }

    }
}
