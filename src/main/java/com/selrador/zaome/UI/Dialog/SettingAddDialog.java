/*
 * Lets the user pick a province, a city and a county from three linked number pickers filled from
 * a RegionData list. The chosen names are then written into
 * ReceivingAddressAddActivity.editingAddress. The data-taking constructor stores the list and
 * calls initDialog, whose show() runs onCreate, so initData reads regionData during construction.
 * initData fills all three pickers from the first province and its first city. Changing the
 * province rebuilds the city and county lists, changing the city rebuilds only the county list,
 * and newVal1 carries the selected province index between the two listeners. OK reports -1, and
 * Back and an outside touch report -3.
 */
package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galsania.sclibrary.view.NumberPickerView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.ReceivingAddressAddActivity;
import com.selrador.zaome.model.RegionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址的 Dialog
 */
public class SettingAddDialog extends AlertDialog implements View.OnClickListener{

    public NumberPickerView np_province;// 省份
    public NumberPickerView np_city;// 城市
    public NumberPickerView np_county;// 县区
    public List<RegionData> regionData = new ArrayList<>();
    /**
     * Index of the selected province. It starts at 0 to match initData, which shows province 0,
     * and the city listener reads it to find the city list.
     */
    public int newVal1 = 0;
    public TextView bt_ok;// 确定按钮
    private Context mContext;
    public OnItemClickListener mListener;

    public SettingAddDialog(Context context) {
        super(context);
        // This constructor does not call initDialog, so the instance is not configured or shown
        // here and regionData stays empty.
        mContext = context;
    }

    public SettingAddDialog(Context context, int themeResId, List<RegionData> data) {
        super(context, themeResId);
        mContext = context;
        // The list is assigned before initDialog because the show() it triggers runs onCreate, and
        // initData indexes this list at once.
        regionData = data;
        initDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_add);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        bt_ok.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() // 设置返回键监听
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only key-up is handled, so one Back press closes the dialog once and reports -3
                // once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });

        np_province.setOnValueChangedListenerRelativeToRaw(new NumberPickerView.OnValueChangeListenerRelativeToRaw() {
            @Override
            public void onValueChangeRelativeToRaw(NumberPickerView picker, int oldVal, int newVal, String[] displayedValues) {
                String message = oldVal + "1212: " + newVal;
                // Picker values are positions in the displayed array and are used directly as
                // indexes into regionData. The index is saved so that the city listener looks up
                // cities of this province.
                newVal1 = newVal;
                String[] values = new String[regionData.get(newVal).getCities().size()];
                for (int i = 0; i < regionData.get(newVal1).getCities().size(); i++)
                {
                    values[i] = regionData.get(newVal1).getCities().get(i).getName();
                }
                np_city.setDisplayedValues(values,true);
                // The county list is rebuilt from the first city of the new province, read with
                // get(0), so every province needs at least one city. For example, choosing
                // province 1 whose first city has no counties shows a single blank county entry.
                if (regionData.get(newVal1).getCities().get(0).getCounties().size() > 0)
                {
                    values = new String[regionData.get(newVal1).getCities().get(0).getCounties().size()];
                    for (int i = 0; i < regionData.get(newVal1).getCities().get(0).getCounties().size(); i++)
                    {
                        values[i] = regionData.get(newVal1).getCities().get(0).getCounties().get(i).getName();
                    }
                }
                else
                {
                    // 该市没有县区
                    values = new String[]{""};
                }
                // The one-entry blank array keeps the county picker non-empty; confirming then
                // stores whatever the picker reports for that entry as the county.
                np_county.setDisplayedValues(values, true);
            }
        });
        np_city.setOnValueChangedListenerRelativeToRaw(new NumberPickerView.OnValueChangeListenerRelativeToRaw() {
            @Override
            public void onValueChangeRelativeToRaw(NumberPickerView picker, int oldVal, int newVal, String[] displayedValues) {
                String message = oldVal + "1212: " + newVal;
                String[] values;
                // Counties are looked up under province newVal1 and the newly chosen city index.
                // For example, province 1 and city 2 read
                // regionData.get(1).getCities().get(2).getCounties().
                if (regionData.get(newVal1).getCities().get(newVal).getCounties().size() > 0)
                {
                    values = new String[regionData.get(newVal1).getCities().get(newVal).getCounties().size()];
                    for (int i = 0; i < regionData.get(newVal1).getCities().get(newVal).getCounties().size(); i++)
                    {
                        values[i] = regionData.get(newVal1).getCities().get(newVal).getCounties().get(i).getName();
                    }
                }
                else
                {
                    // 该市没有县区
                    values = new String[]{""};
                }
                np_county.setDisplayedValues(values,true);
            }
        });
    }

    private void initData() {

        np_province.setMinValue(0);// 省份最小值
        // The list must be non-empty and its first province must have at least one city, since
        // element 0 and its first city are read without checks. An empty county list there gives a
        // zero-length county array.
        String[] values = new String[regionData.size()];
        String[] values1 = new String[regionData.get(0).getCities().size()];
        String[] values2 = new String[regionData.get(0).getCities().get(0).getCounties().size()];
        for (int i = 0; i < regionData.size(); i++)
        {
            values[i] = regionData.get(i).getName();
        }
        for (int i = 0; i < regionData.get(0).getCities().size(); i++)
        {
            values1[i] = regionData.get(0).getCities().get(i).getName();
        }
        for (int i = 0; i < regionData.get(0).getCities().get(0).getCounties().size(); i++)
        {
            values2[i] = regionData.get(0).getCities().get(0).getCounties().get(i).getName();
        }
        np_province.setDisplayedValues(values,true);
        np_city.setDisplayedValues(values1,true);
        np_county.setDisplayedValues(values2,true);
    }

    private void initView() {
        np_province = (NumberPickerView) findViewById(R.id.np_province);
        np_city = (NumberPickerView) findViewById(R.id.np_city);
        np_county = (NumberPickerView) findViewById(R.id.np_county);

        bt_ok = (TextView) findViewById(R.id.bt_ok);
    }

    public void initDialog() {
        // The dialog is non-cancelable and anchored at the bottom at full width; it closes through
        // OK, the key listener or onTouchEvent.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);// 显示在底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    public void hideDialog() {
        cancel();
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(this.getContext(), event)) {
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
        // This is the same bounds test as the other dialogs: a point more than the scaled touch
        // slop beyond any edge of the decor view counts as outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            // The text each picker currently shows, not its index, is written into the shared
            // static address being edited before -1 is reported.
            ReceivingAddressAddActivity.editingAddress.setProvince(np_province.getContentByCurrValue());
            ReceivingAddressAddActivity.editingAddress.setCity(np_city.getContentByCurrValue());
            ReceivingAddressAddActivity.editingAddress.setCounty(np_county.getContentByCurrValue());

            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.bt_close_page)
        {
            hideDialog();
            mListener.onItemClick(-3);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int id);
    }
}
