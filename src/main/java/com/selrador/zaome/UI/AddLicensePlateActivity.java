/*
 * Lets the user type a license plate on a popup plate keyboard and submit it to the server.
 * initView binds the views, attaches PopupKeyboard to the InputView and registers two listeners.
 * The lock-type proxy swaps the switch icon between the new-energy and regular images. onChanged
 * enables or disables the confirm button and copies the typed text into plateNumber. addCar posts
 * plateNumber as a multipart/form-data body to setCars and closes the screen on code 200. It is
 * called from the confirm button, or from onCompleted for plates that are not new-energy.
 */
package com.selrador.zaome.UI;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dravofen.rxjava.result.BaseResult;

import app.activity.AppConfig;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.parkingwang.keyboard.view.InputView;

import com.gyf.immersionbar.ImmersionBar;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddLicensePlateActivity extends BaseActivity
{
    public PopupKeyboard mKeypad;
    public InputView mPlateInput;
    public ImageView ivSwitchIcon;
    public Button mSwitchButton;
    public Button mConfirmButton;

    /**
     * Read only once, when initView configures the keyboard engine; the listener parameters of the
     * same name shadow it and never update it.
     */
    public boolean isNewEnergy = false;
    /**
     * Starts empty, is overwritten by onChanged and onCompleted, and addCar sends whatever it
     * holds at call time.
     */
    public String plateNumber = "";

    public static ImageView getSwitchIcon(AddLicensePlateActivity activity)
    {
        return activity.ivSwitchIcon;
    }

    public static Button getConfirmButton(AddLicensePlateActivity activity)
    {
        return activity.mConfirmButton;
    }

    /**
     * Returns the value it was given, so a caller can assign and use it in one expression.
     */
    public static String setPlateNumber(AddLicensePlateActivity activity, String plateNumber)
    {
        activity.plateNumber = plateNumber;
        return plateNumber;
    }

    public static void startAddCar(AddLicensePlateActivity activity)
    {
        activity.addCar();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.app_layout_add_plate;
    }

    @Override
    public void initData()
    {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.elec_app);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MyAndColor");
        statusBar.init();
    }

    @Override
    public void initListener()
    {
        mConfirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                addCar();
            }
        });
    }

    @Override
    public void initView()
    {
        ivSwitchIcon = findViewById(R.id.iv_switch_icon);
        mSwitchButton = findViewById(R.id.add_plate_switch);
        RadioButton mSwitchButton2 = findViewById(R.id.tab2);
        mPlateInput = findViewById(R.id.add_plate_box);

        mConfirmButton = findViewById(R.id.btn_confirm);

        TextView title = findViewById(R.id.id_topbar_title);
        title.setText("我的车牌");

        LinearLayout titleLayout = findViewById(R.id.id_topbar_layout);
        titleLayout.setBackgroundResource(R.color.topbar_bg);

        findViewById(R.id.id_topbar_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // The keyboard must be created, attached to the input view and the activity, and
        // configured before show, because the engine and controller come from the attached
        // instance.
        mKeypad = new PopupKeyboard(this);

        mKeypad.attach(mPlateInput, this);
        // The field is still false here, so the OK key is not hidden when the keyboard first
        // appears.
        mKeypad.getKeyboardEngine().setHideOKKey(isNewEnergy);
        mKeypad.show(this);

        KeyboardInputController controller = mKeypad.getController();
        controller.setDebugEnabled(true);
        // The proxy wraps mSwitchButton; calling super keeps its default handling before the icon
        // is swapped.
        controller.bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(mSwitchButton)
        {
            @Override
            public void onNumberTypeChanged(boolean isNewEnergy)
            {
                super.onNumberTypeChanged(isNewEnergy);
                if (isNewEnergy)
                {
                    ivSwitchIcon.setImageResource(R.mipmap.ic_plate_switch_true);
                }
                else
                {
                    ivSwitchIcon.setImageResource(R.drawable.ic_plate_switch);
                }
            }
        });

        mKeypad.getController().addOnInputChangedListener(new OnInputChangedListener()
        {
            @Override
            public void onCompleted(String plateNumber, boolean isNewEnergy)
            {
                // Regular plates are submitted as soon as they are complete, while new-energy
                // plates wait for the confirm button. addCar runs before the assignment below, so
                // it sends the value that plateNumber already holds.
                if (!isNewEnergy)
                {
                    addCar();
                }
                AddLicensePlateActivity.this.plateNumber = plateNumber;
            }

            @Override
            public void onChanged(String text, boolean matched)
            {
                // The button is enabled only while the text matches a plate pattern; enabled
                // buttons get white text and disabled ones the app colour.
                mConfirmButton.setEnabled(matched);
                if (matched)
                {
                    mConfirmButton.setTextColor(getResources().getColor(R.color.white));
                }
                else
                {
                    mConfirmButton.setTextColor(getResources().getColor(R.color.elec_app));
                }
                AddLicensePlateActivity.this.plateNumber = text;
            }
        });
    }

    /**
     * RequestBody.create wraps the plate text with a multipart/form-data media type. Only code 200
     * closes the activity; other codes, errors and null results leave the screen open with no
     * message shown.
     */
    public final void addCar()
    {
        RxHelper.subscribeWithBody(this,
                new RequestObserver<>(new ResultCallback<BaseResult>()
                {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                    }

                    @Override
                    public void onResultNull()
                    {

                    }

                    @Override
                    public void onCancel()
                    {
                        super.onCancel();
                    }

                    @Override
                    public void onSuccess(BaseResult baseResult)
                    {
                        if (baseResult.getCode() == 200)
                        {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }
                }, this, false, "ssss")
                , RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).setCars(RequestBody.create(MediaType.parse("multipart/form-data"), plateNumber)));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the screen, including the first, when initView has already bound
        // mPlateInput.
        mPlateInput.n();
    }
}
