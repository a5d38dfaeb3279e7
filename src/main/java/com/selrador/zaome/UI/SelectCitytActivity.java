/*
 * Lets the user pick a city and returns the choice to the calling screen as an activity result.
 * initData reads the current city code, city name and district from the launching intent and shows
 * them. It then styles the status bar and fetches the city list through the app's API engine. The
 * fetched data goes to a CityAdapter together with messageHandler. A message with what 1 ends the
 * screen with that message's bundle as the result, while the confirm bar returns the fields read
 * at start. initView must run before initData, because initData writes into selectedCityText.
 */
package com.selrador.zaome.UI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.CitiesData;

import com.gyf.immersionbar.ImmersionBar;
import app.activity.AppConfig;

import app.adapter.CityAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCitytActivity extends BaseActivity {


    public ListView cityList;
    public String cityCode = "224", cityName = "224";
    public TextView selectedCityText;
    public String districtName = "224";

    /**
     * Any message with what equal to 1 copies its data bundle into a result intent and closes the
     * screen with RESULT_OK. Other codes are ignored. This handler is given to CityAdapter in
     * loadCities.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Intent dataIntent = new Intent();
                    dataIntent.putExtras(msg.getData());
                    setResult(RESULT_OK, dataIntent);
                    finish();
                    break;
            }
        }
    };
    public LinearLayout confirmLayout;
    public CitiesData citiesData;



    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, so these lines replace the field defaults
        // even when the caller passed nothing.
        cityCode = intent.getStringExtra("city");
        cityName = intent.getStringExtra("city_name");
        districtName= intent.getStringExtra("district_name");

        selectedCityText.setText(cityName + "-" + districtName);

        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MyAndColor");
        statusBar.init();

        loadCities();
    }



    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        confirmLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent dataIntent = new Intent();
                Bundle bundle = new Bundle();
                // These are the values received in initData, since nothing in this class changes
                // the fields afterwards. The caller reads them under the keys city, district and
                // code.
                bundle.putString("city", cityName);
                bundle.putString("district", districtName);
                bundle.putString("code", cityCode);
                dataIntent.putExtras(bundle);
                setResult(RESULT_OK, dataIntent);
                finish();
            }
        });
    }




    @Override
    public void initView() {
        cityList = findViewById(R.id.cityList);
        confirmLayout = findViewById(R.id.location_confirm_layout);
        selectedCityText = findViewById(R.id.selected_city_text);
        TextView textView=findViewById(R.id.title);
        textView.setText("选择城市");


    }



    public final void loadCities() {


        MyApplication.getAppInstance().getApiEngine().getCities().enqueue(new Callback<CitiesData>() {
            @Override
            public void onFailure(Call<CitiesData> call, Throwable t) {
                // On a network failure the user sees a toast and the screen closes without setting
                // any result.
                ToastUtil.showMsg2(MyApplication.getAppInstance(),"请检查网络");
                finish();
            }

            @Override
            public void onResponse(Call<CitiesData> call, Response<CitiesData> response) {
                // The status code and the body, serialized back to JSON, go to the shared error
                // handler before any check. A body whose code is not 200 leaves the list empty and
                // the screen open.
                AppConfig.handleError(response.code(), new com.google.gson.Gson().toJson(response.body()));

                if (response.body() != null && response.body().getCode() == 200) {
                    citiesData = response.body();

                    CityAdapter commonAdapter = new CityAdapter(SelectCitytActivity.this, citiesData, messageHandler);
                    cityList.setAdapter(commonAdapter);

                    // This must come after setAdapter, because adjustListHeight reads the adapter
                    // back from the list.
                    adjustListHeight(cityList);
                }
            }
        });
    }


    /**
     * Sizes the ListView to the sum of its rows, so it shows every row at once instead of
     * scrolling inside itself. Each row is built fresh through getView and measured with
     * unconstrained specs, then one divider is added per gap between rows. For example, three 40px
     * rows with a 2px divider give 120 + 2 × 2 = 124px. If no adapter is set, the method returns
     * without changing anything.
     */
    public void adjustListHeight(ListView mListView) {
        int totalHeight = 0;
        ListAdapter mListAdapter = mListView.getAdapter();
        if (mListAdapter == null) {
            return;
        }
        for (int i = 0, len = mListAdapter.getCount(); i < len; i++) {
            View listItem = mListAdapter.getView(i, null, mListView);
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = totalHeight + (mListView.getDividerHeight() * (mListAdapter.getCount() - 1));
        mListView.setLayoutParams(params);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_city;
    }
}
