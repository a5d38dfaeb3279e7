/*
 * Shows and edits the signed-in user's profile settings: nickname, avatar, sex, birthday, home and
 * work addresses, licence plate, and logout. Profile data is fetched once during setup and written
 * to PrefsStore before it is shown. Addresses and plates are fetched again on every resume, so
 * changes made in the screens opened from here appear on return. Each request wraps a
 * ResultCallback in a RequestObserver, builds an ApiEngine service through RetrofitClient and
 * subscribes through RxHelper, and views change only on a result code of 200. The birthday date,
 * sex code and Glide options live in fields that the loading and editing paths share.
 */
package com.selrador.zaome.UI;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.LogUtil;
import app.util.NumberUtil;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CarPlateData;
import com.selrador.zaome.model.PositionData;
import com.selrador.zaome.model.UserDatas;
import com.wildma.pictureselector.PictureBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wildma.pictureselector.PictureSelector;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Implements View.OnClickListener so that a single onClick can dispatch every row registered in
 * initListener by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public TextView plateText;
    public LinearLayout nicknameLayout;
    public LinearLayout avatarLayout;
    public TextView nicknameText;
    public Button logoutButton;
    public LinearLayout backButton;
    /**
     * Sex code as the server uses it: 1 is shown as the female label and any other non-zero value
     * as the male label. 0 means not yet known, and showSexDialog turns it into 2 when it
     * preselects male.
     */
    public int sexValue = 0;
    public LinearLayout headerLayout;
    public LinearLayout plateLayout;
    public LinearLayout addressLayout;
    public LinearLayout workAddressLayout;
    public LinearLayout homeAddressLayout;
    public TextView homeAddressText;
    public TextView workAddressText;
    public LinearLayout sexLayout;
    public TextView sexText;
    public LinearLayout aboutLayout;
    public LinearLayout birthdayLayout;
    public TextView birthdayText;
    /**
     * The date the birthday picker opens on, with a zero-based month as DatePickerDialog expects.
     * loadUserInfo sets it from the stored birthday or from today, and each pick in
     * showBirthdayDialog overwrites it.
     */
    public int pickedYear;
    public int pickedMonth;
    public int pickedDay;
    /**
     * Rebuilt on each showBirthdayDialog call. limitBirthdayRange reads this field, so it must be
     * assigned before that method runs.
     */
    public DatePickerDialog birthdayDialog;

    public ImageView avatarImage;
    public String nickname;
    /**
     * Circle-crop Glide options built in loadUserInfo and reused in onActivityResult, so an
     * uploaded avatar is drawn the same way as the loaded one.
     */
    public com.bumptech.glide.request.RequestOptions requestOptions;
    /**
     * Last plate list returned by getCars. Only its first entry is shown.
     */
    public List<CarPlateData> carPlates;

    /**
     * Binds every view that the listeners and network callbacks below write to, then sets the
     * header colour and title.
     */
    @Override
    public void initView() {
        plateText = findViewById(R.id.text_license_plate);
        headerLayout = findViewById(R.id.header_setting);
        plateLayout = findViewById(R.id.layout_license_plate);
        addressLayout = findViewById(R.id.layout_address);
        workAddressLayout = findViewById(R.id.work_address);
        homeAddressLayout = findViewById(R.id.home_address);
        homeAddressText = findViewById(R.id.home_address_value);
        workAddressText = findViewById(R.id.work_address_value);
        sexLayout = findViewById(R.id.layout_sex);
        birthdayLayout = findViewById(R.id.birthday);
        birthdayText = findViewById(R.id.birthday_value);
        sexText = findViewById(R.id.sex_value);
        nicknameLayout = findViewById(R.id.nickname);
        avatarLayout = findViewById(R.id.portrait);
        nicknameText = findViewById(R.id.nickname_value);
        avatarImage = findViewById(R.id.avatar_img);
        logoutButton = findViewById(R.id.button_logout);
        backButton = findViewById(R.id.back);
        aboutLayout = findViewById(R.id.about_us);
        headerLayout.setBackgroundColor(getResources().getColor(R.color.top_blue));

        ((TextView)findViewById(R.id.text_top)).setText("设置");
        TextView topTVRight = findViewById(R.id.top_text_right);
        topTVRight.setText("注销账号");
        // The right-hand header text checks the login flag on each tap. When the user is logged
        // out it starts the login screen, and in every case it also starts FeedbackOutActivity.
        topTVRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!PrefsStore.getBoolean2(SettingActivity.this, PrefsStore.logInStatusKey)) {
                    startActivity(new Intent(SettingActivity.this, LogInGyActivity.class));
                }
                startActivity(new Intent(SettingActivity.this ,FeedbackOutActivity.class));
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    /**
     * Records the analytics event and tints the status bar to match the header. The profile is
     * loaded here once, not on each resume.
     */
    @Override
    public void initData() {
        AnalyticsUtil.trackEvent("clickSet");
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.top_blue).statusBarDarkFont(true).addTag("SettingColor").init();
        loadUserInfo();
    }

    /**
     * Every view registered here must have a matching case in onClick, or its taps fall through to
     * the default branch and do nothing.
     */
    @Override
    public void initListener() {
        nicknameLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        workAddressLayout.setOnClickListener(this);
        homeAddressLayout.setOnClickListener(this);
        plateLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * Re-checked on each resume, so returning here after the login flag was cleared elsewhere
     * closes the screen. Positions and plates are refetched so edits made in
     * AddressSelectionActivity or MyLicensePlateActivity show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!PrefsStore.getBoolean2(SettingActivity.this, PrefsStore.logInStatusKey)) {
            finish();
        }
        // finish() only asks for the activity to close, so these requests are still issued in the
        // same call.
        loadPositions();
        loadCarPlates();
        setSoftInputAdjust();
    }

    /**
     * Keeps the soft keyboard hidden whenever this window gains focus.
     */
    public void setSoftInputAdjust() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. The ids match the views registered in
        // initListener.
        switch (v.getId()) {
            case R.id.back :
                finish();
                break;

            case R.id.nickname :
                showNicknameDialog();
                break;

            case R.id.portrait :
                // Request code 21 is the value onActivityResult checks to recognise the picker's
                // result.
                PictureSelector.create(this, 21)
                        .selectPicture(true, 200, 200, 1, 1);
                break;

            case R.id.button_logout :
                confirmLogout();
                break;

            case R.id.about_us :
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.layout_sex :
                showSexDialog();
                break;

            case R.id.birthday :
                showBirthdayDialog();
                break;

            case R.id.home_address :
                // Type 1 asks the address picker for the home address. It matches the type that
                // loadPositions puts into homeAddressText.
                Intent i = new Intent(SettingActivity.this, AddressSelectionActivity.class);
                i.putExtra("type", 1);
                startActivity(i);
                break;

            case R.id.work_address :
                // Type 2 is the work address and matches the type 2 branch in loadPositions.
                Intent wi = new Intent(SettingActivity.this, AddressSelectionActivity.class);
                wi.putExtra("type", 2);
                startActivity(wi);
                break;
            case R.id.layout_address:
                AnalyticsUtil.trackEvent("clickAddress");
                startActivity(new Intent(this, ReceivingAddressActivity.class));
                break;
            case R.id.layout_license_plate:
                startActivity(new Intent(this, MyLicensePlateActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Prefilled with the nickname on screen. Submission is handled by the custom OK button, and
     * the dialog is dismissed only by SettingNicknameUpdateCallback on success.
     */
    public final void showNicknameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_nickname, null);
        EditText et = v.findViewById(R.id.edittext_dialog);
        Button button_ok = v.findViewById(R.id.button_ok);
        et.setText(nicknameText.getText());
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        button_ok.setOnClickListener(new SettingNicknameClickListener(this, et, dialog));
        dialog.show();
    }

    /**
     * Opens on pickedYear/pickedMonth/pickedDay, and each pick is sent to the server straight
     * away.
     */
    public final void showBirthdayDialog() {
        birthdayDialog = new DatePickerDialog(SettingActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so one is added for the server format. Picking
                // 7 May 1990 gives month 4 and the string 1990-5-7, with no zero padding.
                String birthday = (year) + "-" + (month + 1) + "-" + dayOfMonth;
                // Stored before the request is sent, so reopening the dialog starts from the last
                // pick even if the server rejects it.
                pickedYear = year;
                pickedMonth = month;
                pickedDay = dayOfMonth;
                RequestObserver<BaseResult<UserDatas>> requestObserver = new RequestObserver<>(new ResultCallback<BaseResult<UserDatas>>() {
                    @Override
                    public void onSuccess(BaseResult<UserDatas> result) {
                        // The label shows the birthday string the server returns, not the locally
                        // built one.
                        if(result.getCode() == 200) {
                            birthdayText.setText(result.getData().getBirthday());
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResultNull() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, SettingActivity.this, true, "ssss");
                // The date string is built again from the same parts, so it has the same
                // year-month-day form as above.
                Observable<BaseResult<UserDatas>> apiCall = RetrofitClient.createService(ApiEngine.class,
                        AppConfig.BASE_URL).ModifyBirtday(year + "-" + (month + 1) + "-" + dayOfMonth);
                RxHelper.subscribeWithBody(SettingActivity.this, requestObserver, apiCall);
            }
        }, pickedYear, pickedMonth, pickedDay);
        // The negative button only logs. The dialog closes and no request is sent.
        birthdayDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogUtil.e("BUTTON_NEGATIVE~~");
            }
        });
        // Must run after birthdayDialog is assigned and before show, because it changes that
        // dialog's picker.
        limitBirthdayRange();
        birthdayDialog.show();
    }

    /**
     * A radio group bound to sexValue, with a custom OK button that sends the current code to
     * ModifySex.
     */
    public final void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.dialog_sex, null);
        Button ok = v.findViewById(R.id.button_ok);
        RadioGroup radioGroup = v.findViewById(R.id.radio_group);
        RadioButton male = v.findViewById(R.id.male);
        RadioButton female = v.findViewById(R.id.female);
        // Preselects from the cached code: 1 checks female, 2 checks male. Any other value, such
        // as the initial 0, falls to male.
        if(sexValue == 1) {
            female.setChecked(true);
        } else if(sexValue == 2) {
            male.setChecked(true);
        } else {
            male.setChecked(true);
            // Setting 2 here means that pressing OK without touching the radios sends male, which
            // matches the preselected button.
            sexValue = 2;
        }
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than female's maps to 2. sexValue therefore changes as soon
                // as a radio is checked, before the server confirms.
                sexValue = female.getId() == checkedId ? 1 : 2;
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestObserver<BaseResult<UserDatas>> requestObserver = new RequestObserver<>(new ResultCallback<BaseResult<UserDatas>>() {
                    @Override
                    public void onSuccess(BaseResult<UserDatas> result) {
                        // The dialog is dismissed only on code 200, so on any other code it stays
                        // open for another try.
                        if(result.getCode() == 200) {
                            UserDatas userDatas = result.getData();
                            sexText.setText(
                                    userDatas.getGender() == 1 ? "女" : "男"
                            );
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResultNull() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, SettingActivity.this, true, "ssss");
                // Reads sexValue when OK is pressed, so it sends whatever the radio listener last
                // stored.
                Observable<BaseResult<UserDatas>> apiCall = RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).ModifySex(sexValue);
                RxHelper.subscribeWithBody(SettingActivity.this, requestObserver, apiCall);
            }
        });

        dialog.show();
    }

    /**
     * Fetches the user's plates and shows the first one. On a non-200 code the current plate text
     * is left unchanged.
     */
    public final void loadCarPlates() {
        RequestObserver<BaseListResult<CarPlateData>> requestObserver = new RequestObserver<>(new ResultCallback<BaseListResult<CarPlateData>>() {
            @Override
            public void onSuccess(BaseListResult<CarPlateData> result) {
                if(result.getCode() == 200) {
                    carPlates = result.getData();
                    // An empty list shows a prompt text in place of a plate number.
                    if(carPlates.size() > 0) {
                        plateText.setText(carPlates.get(0).getPlate_number());
                    } else {
                        plateText.setText("去设置");
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, this, false, "ssss");

        Observable<BaseListResult<CarPlateData>> apiCall = RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).getCars();
        RxHelper.subscribeWithBody(SettingActivity.this, requestObserver, apiCall);
    }

    /**
     * Fetches the saved positions and fills the home label from entries of type 1 and the work
     * label from type 2. Other types are ignored, and when a type repeats, the later entry's text
     * replaces the earlier one.
     */
    public final void loadPositions() {
        RequestObserver<BaseListResult<PositionData>> requestObserver = new RequestObserver<>(new ResultCallback<BaseListResult<PositionData>>() {
            @Override
            public void onSuccess(BaseListResult<PositionData> result) {
                if(result.getCode() == 200) {
                    List<PositionData> data = result.getData();
                    for(int i = 0; i < data.size(); i++) {
                        String positionName = data.get(i).getPosition_name();
                        // Long names keep their first and last three characters
                        if(positionName.length() > 6) {
                            // A 10-character name ABCDEFGHIJ becomes ABC…HIJ, 7 characters. A name
                            // of exactly 6 characters is left whole.
                            positionName = positionName.substring(0, 3) + "…"
                                    + positionName.substring(positionName.length() - 3);
                        }
                        if(data.get(i).getType() == 1) {
                            homeAddressText.setText(positionName);
                        } else if (data.get(i).getType() == 2) {
                            workAddressText.setText(positionName);
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, SettingActivity.this, true, "ssss");

        Observable<BaseListResult<PositionData>> apiCall = RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).getPosition();
        RxHelper.subscribeWithBody(SettingActivity.this, requestObserver, apiCall);
    }

    /**
     * Fetches the profile and writes the nickname, avatar, sex and birthday into PrefsStore, then
     * reads them back to fill the views and the shared picker and sex fields.
     */
    public final void loadUserInfo() {
        RequestObserver<BaseResult<UserDatas>> requestObserver = new RequestObserver<>(new ResultCallback<BaseResult<UserDatas>>() {
            @Override
            public void onSuccess(BaseResult<UserDatas> result) {
                if(result.getCode() == 200) {
                    UserDatas userDatas = result.getData();
                    PrefsStore.setString(SettingActivity.this, "nickname", userDatas.getNickname());
                    PrefsStore.setString(SettingActivity.this, "avatar", userDatas.getAvatar());
                    PrefsStore.setInt(SettingActivity.this, "sex", userDatas.getGender());
                    PrefsStore.setString(SettingActivity.this, "birthday", userDatas.getBirthday());
                    // The screen is filled from the values just stored, not straight from the
                    // response object.
                    String avatar = PrefsStore.getString2(SettingActivity.this, "avatar");
                    nickname = PrefsStore.getString2(SettingActivity.this, "nickname");
                    String birthday = PrefsStore.getString2(SettingActivity.this, "birthday");
                    // An empty stored birthday leaves the label as it is and opens the picker on
                    // today's date.
                    if(!birthday.equals("")) {
                        birthdayText.setText(birthday);
                        // Expects year-month-day split by dashes. The month is reduced by one for
                        // DatePicker, so 1990-5-7 gives 1990, 4, 7.
                        String[] birthdayArr = birthday.split("-");
                        pickedYear = NumberUtil.parseInt(birthdayArr[0]);
                        pickedMonth = NumberUtil.parseInt(birthdayArr[1]) - 1;
                        pickedDay = NumberUtil.parseInt(birthdayArr[2]);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        pickedYear = calendar.get(Calendar.YEAR);
                        pickedMonth = calendar.get(Calendar.MONTH);
                        pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                    }

                    sexValue = PrefsStore.getInt2(SettingActivity.this, "sex");
                    // A code of 0 leaves the sex label at its layout default.
                    if(sexValue != 0) {
                        sexText.setText(sexValue == 1 ? "女" : "男");
                    }
                    nicknameText.setText(nickname);
                    new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.portrait_default).skipMemoryCache(true);
                    // Keeps the options in the field so the avatar upload callback can apply the
                    // same circle crop and disk caching.
                    requestOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(SettingActivity.this)
                            .load(avatar)
                            .apply(requestOptions)
                            .into(avatarImage);
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, SettingActivity.this, true, "ssss");

        Observable<BaseResult<UserDatas>> apiCall = RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).getUserData();
        RxHelper.subscribeWithBody(this, requestObserver, apiCall);
    }

    /**
     * Sets the latest selectable date from the clock at the moment the dialog opens, so the limit
     * moves forward day by day.
     */
    public final void limitBirthdayRange() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -3);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Latest selectable date is the end of today
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.HOUR_OF_DAY, 23);
        c2.set(Calendar.MINUTE, 59);
        c2.set(Calendar.SECOND, 59);
        c2.set(Calendar.MILLISECOND, 999);
        // Setting the time to 23:59:59.999 keeps all of today selectable while blocking future
        // dates.
        birthdayDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());
    }

    /**
     * Sends the logout request and then clears the local session. The onSuccess callback is empty,
     * so all local work happens in onFinish.
     */
    public final void doLogout() {
        RequestObserver requestObserver = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Once the login flag is false, onResume in this screen and the header tap both
                // treat the user as logged out.
                PrefsStore.setBoolean(SettingActivity.this, PrefsStore.logInStatusKey, false);
                // Empty strings are written for both tokens instead of removing their keys.
                PrefsStore.setString(SettingActivity.this, PrefsStore.accessTokenKey, "");
                PrefsStore.setString(SettingActivity.this, PrefsStore.refreshTokenKey, "");
                // Closes the screen after the session values are cleared.
                SettingActivity.this.finish();
            }
        }, SettingActivity.this, false, "ssss");
        Observable<BaseResult> apiCall = RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).logout();
        RxHelper.subscribeWithBody(SettingActivity.this, requestObserver, apiCall);
    }

    /**
     * The logout analytics event is recorded when the dialog opens, before the user confirms.
     */
    public final void confirmLogout() {
        AnalyticsUtil.trackEvent("logout");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出登录")
                .setMessage("确认退出 登录")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doLogout();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Handles the avatar picker result and uploads the chosen image as a multipart request to
     * ModifyAvatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the request code used when opening the picture selector
        if (requestCode == 21) {
            // A null intent means the picker returned nothing, so no upload is made.
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                LogUtil.e("是否裁剪: " + pictureBean.isCut());
                LogUtil.e("原图地址: " + pictureBean.getPath());
                LogUtil.e("图片 Uri: " + pictureBean.getUri());
                // A cropped picture is read from its file path. Otherwise the Uri's string form is
                // used as the file name.
                File file = pictureBean.isCut() ? new File(pictureBean.getPath()) : new File(String.valueOf(pictureBean.getUri()));
                // The file is sent as a part named avatar, using the file's own name as the part's
                // filename.
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body1 =
                        MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
                RequestObserver requestObserver = new RequestObserver<>(new ResultCallback<BaseResult<UserDatas>>() {
                    @Override
                    public void onSuccess(BaseResult<UserDatas> result) {
                        // On code 200 the avatar view reloads from the URL in the server's
                        // response, not from the local file.
                        if(result.getCode() == 200) {
                            UserDatas userDatas = result.getData();
                            Glide.with(SettingActivity.this)
                                    .load(userDatas.getAvatar())
                                    .apply(requestOptions)
                                    .into(avatarImage);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onResultNull() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, SettingActivity.this, true, "ssss");
                // Each upload creates a new ApiEngine service and subscribes with this activity as
                // the context.
                Observable<BaseResult<UserDatas>> apiCall = RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).ModifyAvatar(body1);
                RxHelper.subscribeWithBody(this, requestObserver, apiCall);
            }
        }
    }
}
