/*
 * Shows the user's saved license plates in a list and lets them add or delete plates. Each
 * onResume calls refreshCars, which fetches the plates from the server, stores them in the plates
 * field and either creates CarPlateAdapter or notifies it; the adapter reads plates directly, so
 * replacing that field and notifying is enough to redraw. Tapping a row's delete icon opens a
 * confirmation dialog whose delete button calls deleteCar, and a 200 response from that call
 * triggers another refreshCars. The add button opens AddLicensePlateActivity, and returning from
 * it resumes this screen, which reloads the list.
 */
package com.selrador.zaome.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CarPlateData;

import app.activity.AppConfig;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class MyLicensePlateActivity extends BaseActivity{
    public Button mAdd;
    public LinearLayout emptyView;
    public ListView listView;
    /**
     * Null until the first successful fetch; the adapter is only created after this has been set,
     * because every adapter method indexes it.
     */
    public List<CarPlateData>plates;
    /**
     * Created once, on the first fetch that returns at least one plate; later fetches only notify
     * it.
     */
    public CarPlateAdapter mAdapter;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_mylicense_plate;
    }

    @Override
    public void initData() {
        // Gives the status bar the screen's color with dark icons and tags this configuration.
        ImmersionBar helper = ImmersionBar.with(this);
        helper.statusBarColor(R.color.status_bar_color);
        helper.statusBarDarkFont(true);
        helper.addTag("MyAndColor");
        helper.init();
    }

    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mAdd is assigned in initView, so this listener depends on initView having run first.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyLicensePlateActivity.this,AddLicensePlateActivity.class));
            }
        });
    }

    @Override
    public void initView() {
        mAdd = findViewById(R.id.addCar);
        emptyView = findViewById(R.id.emptyView);
        listView  = findViewById(R.id.listView);
        TextView tv= findViewById(R.id.title);
        tv.setText("我的车牌");
        LinearLayout title =findViewById(R.id.title_layout);
        title.setBackgroundResource(R.color.MyAndColor);

    }


    /**
     * Asks the server to delete the plate with the given id and refetches the whole list only when
     * the response code is 200; other codes, errors and empty results change nothing on screen.
     */
    public final void deleteCar(int id){
        BaseActivity baseActivity=this;
        RxHelper.subscribeWithBody(baseActivity, new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode()==200){
                    refreshCars();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }
        }, baseActivity, false,"ssss"),RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).DelCar(id));

    }


    /**
     * Builds a confirmation dialog from dialog_delete_car, whose save button performs the delete.
     * The dialog closes right after deleteCar is called, without waiting for the server, and the
     * list updates later through refreshCars.
     */
    public final void showDeleteDialog(int id){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        //通过LayoutInflater来加载View
        View view=View.inflate(this, R.layout.dialog_delete_car,null);
        Button cancel=view.findViewById(R.id.cancel);
        Button delete=view.findViewById(R.id.save);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCar(id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Fetches all plates and routes the result into plates, emptyView and the adapter; it runs on
     * every resume and after each delete that returns 200, so the list is rebuilt from the server
     * rather than from local edits.
     */
    public final void refreshCars(){

        BaseActivity baseActivity=this;
        RxHelper.subscribeWithBody(baseActivity, new RequestObserver<BaseListResult<CarPlateData>>(new ResultCallback<BaseListResult<CarPlateData>>() {
            @Override
            public void onSuccess(BaseListResult<CarPlateData> result) {
                if(result.getCode()==200){
                    plates =result.getData();
                    // An empty result shows the empty view; the adapter is not created, but an
                    // existing one is notified.
                    if (plates.size()>0) {
                        emptyView.setVisibility(View.GONE);
                        if (mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }
                        else {
                            mAdapter=new CarPlateAdapter(MyLicensePlateActivity.this);
                            listView.setAdapter(mAdapter);

                        }
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                        if (mAdapter!=null){
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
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
            public void onError(Throwable throwable) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }
        }, baseActivity, false,"ssss"),RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).getCars());

    }

    /**
     * Binds plates to item_car_plate rows; getCount, getItem and getItemId all read the activity's
     * plates field at call time, not a list held by the adapter.
     */
    public class CarPlateAdapter extends BaseAdapter {
        public Context context;
        public CarPlateAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return plates.size();
        }

        @Override
        public Object getItem(int position) {
            return plates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the plate's server id, the same value that is passed to deleteCar.
            return plates.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its views are cached in
            // a ViewHolder stored as the tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_plate, parent, false);
                ImageView icon = convertView.findViewById(R.id.img);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.del);
                holder.plateNumberText=convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.plateNumberText.setText(plates.get(position).getPlate_number());
            // The listener is replaced on each bind and looks the plate up by position when
            // clicked, so it acts on whatever plate sits at that position in the current list.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(plates.get(position).getId());

                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView deleteButton;
            public TextView plateNumberText;
        }

    }


    /**
     * Refetching here covers both the first display and the return from AddLicensePlateActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCars();
    }
}
