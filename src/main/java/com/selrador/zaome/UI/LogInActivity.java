/*
 * Runs an SMS-code phone login screen. initView binds the widgets, initListener routes their
 * clicks to onClick, and initData styles the status bar and loads the list of country dialing
 * codes. The user picks a country code and requests a code with sendSmsCode. A success starts a
 * worker thread that counts down through countdownHandler on the UI thread. login sends a signed
 * request. On success it saves the tokens and user fields, binds push, calls the analytics
 * services, then runs reportDevice, then submitUserDistribution, which finishes the activity.
 * onResume also closes the screen once the saved login flag is set.
 */
package com.selrador.zaome.UI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.LogUtil;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.HeaderInterceptor;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.g.gysdk.GYManager;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CountryCode;
import com.selrador.zaome.model.UserData;
import com.selrador.zaome.util.OpenQiYuService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.core2.RequestSigner;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;

public class LogInActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the push service fetched in bindPushPhoneNumber; it stays null until a login succeeds.
     */
    public CloudPushService cloudPushService;
    /**
     * Dialing code sent with both the SMS and login requests. It keeps "86" until loadCountryCodes
     * succeeds, which replaces it with the first entry; the picker can later replace it with any
     * entry.
     */
    public String countryCode = "86";

    public TextView countryCodeText, countryNameText;
    /**
     * Stays null until loadCountryCodes gets a 200 response; showCountryPicker reloads when this
     * is null or empty instead of opening the dialog.
     */
    public List<CountryCode> countryCodes;
    public AlertDialog countryDialog;
    /**
     * Index preselected in the picker dialog, updated on each pick; a later reload of the list
     * does not reset it.
     */
    public int selectedCountryIndex = 0;    //选择第几个地区区号。

    public Button getCodeButton, loginButton;
    public LinearLayout backLayout, countryLayout, protocolLayout;
    public EditText phoneEditText, codeEditText;
    public TextView errorHint, wrongCodeHint;
    public CheckBox agreementCheckBox;
    public ImageView logoImage;
    public TextView userAgreementText, privacyPolicyText;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        AnalyticsUtil.trackEvent("clickLogin");
        // Colours the status bar and uses dark icons so they stay readable on that colour; init()
        // applies the settings built by the calls before it.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarColor(R.color.appLogInAndColor);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("LogInAndColor");
        statusBarHelper.init();
        // Runs after initView and initListener, which BaseActivity is expected to call first,
        // because its success callback writes into countryCodeText and countryNameText.
        loadCountryCodes();

    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        // Hides the keyboard as soon as the code field holds four or more characters; it runs on
        // every edit, so each further keystroke hides it again.
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 4){
                    hideKeyboard();
                }
            }
        });
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.login_back_layout);
        logoImage = findViewById(R.id.image_log_app_logo);
        phoneEditText = findViewById(R.id.edit_txt_myApp_phone);
        codeEditText = findViewById(R.id.edit_txt_myApp_verification);
        getCodeButton = findViewById(R.id.button_log_verification_get);
        loginButton = findViewById(R.id.button_log_in);
        errorHint = findViewById(R.id.login_error_hint);
        wrongCodeHint = findViewById(R.id.login_wrong_verification_code_hint);
        countryLayout = findViewById(R.id.linear_log_layout_country);
        countryCodeText = findViewById(R.id.login_text_phone_code);
        countryNameText = findViewById(R.id.login_text_country);
        agreementCheckBox = findViewById(R.id.login_check_box);
        userAgreementText  = findViewById(R.id.login_text_agreement);
        privacyPolicyText = findViewById(R.id.login_text_policy);
        protocolLayout = findViewById(R.id.login_linear_layout_protocol);


        // A nonzero "ac" extra swaps in the appicon drawable; when the extra is absent the default
        // 0 keeps the layout's logo.
        if (getIntent().getIntExtra("ac", 0) != 0) {
            logoImage.setImageResource(R.drawable.appicon);
        }
    }

    /**
     * Binds the trimmed phone text to the push service so pushes can target this number. It is
     * called only from the login success path, and both outcomes are only logged.
     */
    public final void bindPushPhoneNumber() {
        cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.bindPhoneNumber(phoneEditText.getText().toString().trim(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("success");
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtil.e("failed");
            }
        });
    }

    /**
     * On code 200 it stores the list and shows its first entry as the default country. Other codes
     * show a toast with the code, and onError is empty, so a failed load leaves countryCodes null
     * and countryCode at its previous value.
     */
    public final void loadCountryCodes() {
        RequestObserver<BaseListResult<CountryCode>> subscriber = new RequestObserver<>(new ResultCallback<BaseListResult<CountryCode>>() {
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
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseListResult<CountryCode> countryCodeBaseListResult) {
                if (countryCodeBaseListResult.getCode() == 200) {
                    countryCodes = countryCodeBaseListResult.getData();
                    countryCode = countryCodes.get(0).getCountry_code();
                    countryCodeText.setText("+" + countryCodes.get(0).getCountry_code());
                    countryNameText.setText(countryCodes.get(0).getCountry_name());
                } else {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "获取区号失败：" + countryCodeBaseListResult.getCode());
                }
            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss");
        // Builds an ApiEngine service on AppConfig.apiBaseUrl and hands the getCountryCode call to
        // RxHelper together with the observer above.
        RxHelper.subscribeWithBody(this, subscriber, RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getCountryCode());
    }

    /**
     * Created during activity construction, so it runs on the main thread; the countdown thread
     * therefore sends messages here instead of touching the button itself. Only what == 4 is
     * handled. At 0 the text is written as "0S后获取" and at once replaced, and the button is
     * re-enabled with its primary colour.
     */
    @SuppressLint("HandlerLeak")
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {

                getCodeButton.setText(countdownSeconds + "S后获取");
                if (countdownSeconds <= 0) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        }
    };
    /**
     * Shared by the worker thread, which decrements it, and the handler, which displays it;
     * sendSmsCode resets it to 60 before each countdown.
     */
    public int countdownSeconds = 60;

    /**
     * Rejects an empty phone before building the request, so no network call is made in that case.
     */
    public void sendSmsCode() {
        if (phoneEditText.getText().toString().trim().isEmpty()) {
            ToastUtil.showMsg2(this, "亲，请正确填写手机号");
            LogUtil.e("getVerificationCode: ");
            return;
        }

        // Unix time in whole seconds, so 12345678 ms becomes "12345". The same string is signed
        // and then sent.
        String time = String.valueOf(System.currentTimeMillis() / 1000);

        // The 16-character nonce, the time and the phone all go into the signed map. The signature
        // covers exactly these four fields, so a value changed here must also be changed in the
        // SmsCode arguments, or the two will no longer match.
        String nonce = RequestSigner.randomString(16);
        HashMap<String, String> map = new HashMap<>();
        map.put("country_code", "" + countryCode);
        map.put("phone", phoneEditText.getText().toString().trim());
        map.put("time", time);
        map.put("nonce", nonce);

        String sign = RequestSigner.sign(map);


        RequestObserver<BaseResult> subscriber = new RequestObserver<>(new ResultCallback<BaseResult>() {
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
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                // Only a 200 code disables the button and starts the countdown; other outcomes
                // leave the button usable for a retry.
                if (baseResult.getCode() == 200) {
                    getCodeButton.setEnabled(false);
                    getCodeButton.setText("60S后获取");

                    getCodeButton.setTextColor(getResources().getColor(R.color.appLogInAndColor));
                    // Reset before the thread starts so the loop below always begins from 60,
                    // including when a countdown is repeated.
                    countdownSeconds = 60;
                    // Sleeps one second, decrements, then posts what = 4, so the handler shows 59,
                    // 58 … 0 over about 60 seconds before the loop ends.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (countdownSeconds > 0) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                countdownSeconds--;
                                Message message = countdownHandler.obtainMessage();
                                message.what = 4;
                                countdownHandler.sendMessage(message);
                            }
                        }
                    }).start();
                    errorHint.setVisibility(View.GONE);
                    errorHint.setVisibility(View.GONE);
                    return;
                } else if (baseResult.getCode() == 2000001) {
                    errorHint.setVisibility(View.VISIBLE);
                } else if (baseResult.getCode() == 2000002) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(),"验证码获取频换，请稍后再试");
                } else if (baseResult.getCode() == 2000003) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(),"糟糕，获取验证码失败！");
                }

            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "...");
        // Sends the same country code, phone, time, nonce and signature that were signed above.
        RxHelper.subscribeWithBody(this, subscriber, RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .SmsCode(countryCode, phoneEditText.getText().toString().trim(), time, nonce, sign));

    }

    /**
     * Sets the window's soft-input mode and hides the keyboard through the decor view's token, so
     * it closes whichever field has focus.
     */
    public void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Hides the keyboard, then requires both fields to be filled and the agreement box to be
     * ticked before building the request.
     */
    public void login() {
        hideKeyboard();
        if (phoneEditText.getText().toString().trim().isEmpty() || codeEditText.getText().toString().trim().isEmpty()) {
            ToastUtil.showMsg2(this, "亲，请正确填写手机号与验证码");
            LogUtil.e("getVerificationCode: ");
            return;
        }
        if (!agreementCheckBox.isChecked()){
            ToastUtil.showMsg2(this,"请勾选用户使用协议");
            return;
        }

        // Clears the hints left by an earlier failed attempt, so only the current result is shown.
        errorHint.setVisibility(View.GONE);
        wrongCodeHint.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        String _time = String.valueOf(System.currentTimeMillis() / 1000);
        String _nonce = RequestSigner.randomString(16);
        map.put("country_code", "" + countryCode);
        map.put("phone", phoneEditText.getText().toString().trim());
        // Login signs five fields, the four used by sendSmsCode plus sms_code. time and nonce are
        // fresh for this request.
        map.put("sms_code", codeEditText.getText().toString().trim());
        map.put("time", _time);
        map.put("nonce", _nonce);

        String _sign = RequestSigner.sign(map);


        RequestObserver<BaseResult<UserData>> subscriber = new RequestObserver<>(new ResultCallback<BaseResult<UserData>>() {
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
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResult<UserData> baseResult) {
                // The login button is disabled so the success path is not started a second time.
                // The access token goes into HeaderInterceptor for later requests and is saved to
                // PrefsStore with the refresh token, phone, avatar and user id.
                if (baseResult.getCode() == 200) {
                    loginButton.setEnabled(false);
                    // onResume reads this flag and closes the screen once it is set.
                    PrefsStore.setBoolean(LogInActivity.this, PrefsStore.logInStatusKey, true);
                    HeaderInterceptor.putExtraParam("ZM-ACCESS-TOKEN", baseResult.getData().getToken().getAccess_token());
                    PrefsStore.setString(LogInActivity.this, PrefsStore.accessTokenKey, baseResult.getData().getToken().getAccess_token());
                    PrefsStore.setString(LogInActivity.this, PrefsStore.refreshTokenKey, baseResult.getData().getToken().getRefresh_token());
                    PrefsStore.setString(LogInActivity.this, "phone", phoneEditText.getText().toString().trim());
                    PrefsStore.setString(LogInActivity.this, "avatar", baseResult.getData().getUser().getAvatar());
                    PrefsStore.setInt(LogInActivity.this, PrefsStore.userIdKey, baseResult.getData().getUser().getId());

                    bindPushPhoneNumber();
                    // Sets the user id as the analytics sign-in and the crash-report user, the
                    // latter as "phone-id".
                    MobclickAgent.onProfileSignIn("" + baseResult.getData().getUser().getId());
                    AnalyticsUtil.trackEvent("loginSuccess");
                    CrashReport.setUserId(phoneEditText.getText().toString().trim() + "-" + baseResult.getData().getUser().getId());
                    OpenQiYuService.initUserInfo(LogInActivity.this);
                    //上传设备信息，再上传分发渠道信息
                    reportDevice();
                    return;
                } else if (baseResult.getCode() == 2000001) {
                    errorHint.setVisibility(View.VISIBLE);
                } else if (baseResult.getCode() == 2000004) {
                    wrongCodeHint.setVisibility(View.VISIBLE);
                } else if (baseResult.getCode() == 2000005) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(),"糟糕， 登录失败！");
                }

            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss");
        // Six multipart parts, in the order the Login method takes them: the five signed values
        // followed by the signature itself.
        RxHelper.subscribeWithBody(this, subscriber, RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .Login(RequestBody.create(MediaType.parse("multipart/form-data"), countryCode),
                RequestBody.create(MediaType.parse("multipart/form-data"), phoneEditText.getText().toString().trim()),
                RequestBody.create(MediaType.parse("multipart/form-data"), codeEditText.getText().toString().trim()),
                RequestBody.create(MediaType.parse("multipart/form-data"), _time),
                RequestBody.create(MediaType.parse("multipart/form-data"), _nonce),
                RequestBody.create(MediaType.parse("multipart/form-data"), _sign)));
    }

    /**
     * Requesting a code also moves focus to the code field and asks for the keyboard. A tap on the
     * protocol row only logs the checkbox state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_log_verification_get:
                sendSmsCode();      //发送验证码
                showKeyboard(codeEditText);
                break;
            case R.id.button_log_in:
                login();
                break;
            case R.id.linear_log_layout_country:
                showCountryPicker();
                break;
            case R.id.login_back_layout:
                finish();
                break;
            case R.id.login_linear_layout_protocol:
                LogUtil.e("ss:"+ agreementCheckBox.isChecked());
                break;
            case R.id.login_text_agreement:
                // Both links open WebViewActivity with the page address in the "url" extra; the
                // variable is reused by the policy case.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.licenseAgreementUrl);
                startActivity(intent);
                break;
            case R.id.login_text_policy:
                 intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.privacyUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * Covers a return to this screen after login succeeded: the saved flag closes it straight
     * away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PrefsStore.getBoolean2(LogInActivity.this, PrefsStore.logInStatusKey))
            finish();
    }

    /**
     * Builds one label per entry as name + "-- +" + code, so a country X with code 86 shows as
     * "X-- +86". With no list loaded yet, it starts a reload instead, and the user must tap again.
     */
    public final void showCountryPicker() {
        if (countryCodes != null && countryCodes.size() > 0) {
            String[] codes = new String[countryCodes.size()];
            for (int i = 0; i < countryCodes.size(); i++) {
                codes[i] = countryCodes.get(i).getCountry_name() + "-- +" + countryCodes.get(i).getCountry_code();
            }
            countryDialog = new AlertDialog.Builder(this)
                    .setSingleChoiceItems(codes, selectedCountryIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A pick updates the index, the code sent with requests and both
                            // labels, then closes the dialog.
                            selectedCountryIndex = which;
                            countryCode = countryCodes.get(which).getCountry_code();
                            countryCodeText.setText("+" + countryCodes.get(which).getCountry_code());
                            countryNameText.setText(countryCodes.get(which).getCountry_name());
                            countryDialog.dismiss();
                        }
                    })
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            countryDialog.show();
        } else {
            loadCountryCodes();
        }
    }


    /**
     * Replaces AppConfig.hashSymbol with the push device id and falls back to "#" when that id is
     * null or empty. It then posts that value with the platform "android".
     */
    public final void reportDevice() {
        String deviceId = AppConfig.hashSymbol;
        AppConfig.hashSymbol = PushServiceFactory.getCloudPushService().getDeviceId();
        if (AppConfig.hashSymbol == null || AppConfig.hashSymbol.length() <= 0)
            AppConfig.hashSymbol = "#";

        RequestObserver<BaseResult> subscriber = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

            // The next step is called from onFinish rather than onSuccess, so the distribution
            // upload does not depend on the device result.
            @Override
            public void onFinish() {
                super.onFinish();
                submitUserDistribution();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss");
        RxHelper.subscribeWithBody(this, subscriber, RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .setDevice(
                        RequestBody.create(
                                MediaType.parse("multipart/form-data"), AppConfig.hashSymbol), RequestBody.create(MediaType.parse("multipart/form-data"), "android")));
    }


    /**
     * A distribution_id of 0 skips the request and closes the authorization activity and this
     * screen at once. Otherwise it posts the id with an empty second part, and onFinish closes
     * both screens.
     */
    public final void submitUserDistribution() {
        RequestObserver subscriber = new RequestObserver<>(new ResultCallback<BaseResult>() {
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
                GYManager.getInstance().finishAuthActivity();
                LogInActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResult baseResult) {
            }

            @Override
            public void onResultNull() {
            }
        }, this, true, "ssss");
        int distribution_id = PrefsStore.getInt2(this,"distribution_id");
        if (distribution_id == 0){
            GYManager.getInstance().finishAuthActivity();
            finish();
            return;
        }
        RxHelper.subscribeWithBody(this, subscriber, RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .setUserDistribution(RequestBody.create(
                        MediaType.parse("multipart/form-data"), ""+distribution_id), RequestBody.create(MediaType.parse("multipart/form-data"), "")));
    }

    /**
     * Focuses the given field first, since showSoftInput acts on the view that holds focus.
     */
    public void showKeyboard(EditText target) {
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
    }

}
