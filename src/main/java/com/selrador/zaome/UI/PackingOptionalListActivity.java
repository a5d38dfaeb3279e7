/*
 * Shows the packing options for checkout: required items in a ListView, optional items in a
 * two-column grid, and a banner image with a description. initView finds every view. initData then
 * reads a PackingConfigBean from the "Packing" extra and fills those views, so initView must run
 * first. initListener wires the confirm button, which writes the ids of the selected optional
 * items to AppConfig.checkout and closes the screen.
 */
package com.selrador.zaome.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.OnItemClickSpecListener;
import com.selrador.zaome.model.CheckOutPageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gyf.immersionbar.ImmersionBar;
import app.activity.AppConfig;
import app.adapter.PackingAdapter;

import java.util.ArrayList;
import java.util.List;

public class PackingOptionalListActivity extends BaseActivity {
    public CheckOutPageData.PackingConfigBean packingConfig;
    public TextView optionalHeaderView;
    public TextView noOptionalView;
    public TextView requiredHeaderView;
    public TextView noRequiredView;
    /**
     * Holds packingConfig.getRequired(), and RequiredPackingAdapter reads this field on every
     * call, so it must be set before the adapter is attached.
     */
    public List<CheckOutPageData.PackingBean> requiredPackings;
    public ListView packingListView;
    public RecyclerView optionalRecyclerView;
    public ImageView bannerView;
    public TextView descView;

    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.colorPrimary);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("PackingListActivity");
        statusBar.init();

        getIntent();
        // The extra must be present: packingConfig is dereferenced on the next line, so a missing
        // extra makes initData throw a NullPointerException.
        packingConfig = (CheckOutPageData.PackingConfigBean) getIntent().getSerializableExtra("Packing");
        requiredPackings = packingConfig.getRequired();

        RequiredPackingAdapter packingListAdapter = new RequiredPackingAdapter(this);
        packingListView.setAdapter(packingListAdapter);

        // An empty optional list hides the header and shows the placeholder text; the grid below
        // still gets an adapter, just with no items.
        if(packingConfig.getOptional().size()>0){
            optionalHeaderView.setVisibility(View.VISIBLE);
            optionalHeaderView.setVisibility(View.VISIBLE);
            noOptionalView.setVisibility(View.GONE);
        } else {
            optionalHeaderView.setVisibility(View.GONE);
            noOptionalView.setVisibility(View.VISIBLE);
        }

        // With no required items, both the header and the ListView are hidden and only the
        // placeholder shows; the adapter set above simply reports zero rows.
        if(packingConfig.getRequired().size()>0){
            requiredHeaderView.setVisibility(View.VISIBLE);
            packingListView.setVisibility(View.VISIBLE);
            noRequiredView.setVisibility(View.GONE);
        } else {
            packingListView.setVisibility(View.GONE);
            requiredHeaderView.setVisibility(View.GONE);
            noRequiredView.setVisibility(View.VISIBLE);
        }

        // The banner and description come from the same config object, and Glide applies the
        // app-wide image options before loading into bannerView.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(packingConfig.getBanner());
        requestBuilder.apply(MyApplication.imageOptions);
        requestBuilder.into(bannerView);
        descView.setText(packingConfig.getDesc());

        GridLayoutManager linearLayoutManager = null;
        // Two columns filled row by row going down, e.g. five optional items take three rows and
        // the last row holds one cell.
        linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        optionalRecyclerView.setLayoutManager(linearLayoutManager);
        // The grid adapter is given the optional list together with itemClickListener, which is
        // already non-null because field initialisers run at construction.
        PackingAdapter optionalAdapter = new PackingAdapter(this, packingConfig.getOptional(), itemClickListener);
        optionalRecyclerView.setAdapter(optionalAdapter);
    }

    @Override
    public void initView() {
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        optionalHeaderView=(TextView) findViewById(R.id.optionalHeaderView);
        noOptionalView=(TextView) findViewById(R.id.noOptionalView);
        requiredHeaderView=(TextView) findViewById(R.id.requiredHeaderView);
        noRequiredView=(TextView) findViewById(R.id.noRequiredView);
        packingListView=(ListView) findViewById(R.id.packingListView);
        optionalRecyclerView=(RecyclerView) findViewById(R.id.optionalRecyclerView);
        bannerView=(ImageView) findViewById(R.id.bannerView);
        descView=(TextView) findViewById(R.id.descView);

        ((TextView)findViewById(R.id.titleTextView)).setText("包装费");
        ((LinearLayout)findViewById(R.id.titleLayout)).setBackgroundResource(R.color.titleBarBackground);
    }

    @Override
    public void initListener() {

        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // collect the ids of the selected optional packings
                List<Integer> packingIdList = new ArrayList<>();
                // Reads the selection flag on each optional item in list order and keeps the ids
                // of those marked selected; if none are selected, an empty list rather than null
                // is stored.
                for (int i = 0; i < packingConfig.getOptional().size(); i++) {
                    if (packingConfig.getOptional().get(i).isSelect_state()) {
                        packingIdList.add(packingConfig.getOptional().get(i).getId());
                    }
                }

                // The choice goes back only through the shared AppConfig.checkout object, since no
                // result is set on this activity before it finishes.
                AppConfig.checkout.setPacking_ids(packingIdList);
                finish();
            }
        });
    }

    /**
     * Its onItemClick body is empty, so item clicks reported through this listener change nothing
     * in this activity.
     */
    public OnItemClickSpecListener itemClickListener = new OnItemClickSpecListener() {
        @Override
        public void onItemClick() {
        }
    };


    @Override
    public int getLayoutResId() {
        return R.layout.activity_packing_optional_list;
    }

    public class RequiredPackingAdapter extends BaseAdapter {
        public Context context;

        public RequiredPackingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return requiredPackings.size();
        }

        @Override
        public Object getItem(int position) {
            return requiredPackings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RequiredPackingViewHolder holder = null;

            // The row is inflated and its four child views are cached in the tag only when no
            // recycled row is offered; otherwise the holder is taken back from the tag.
            if (convertView == null) {
                holder = new RequiredPackingViewHolder();

                // Rows use the item_packing_layout_new layout, which must contain the same four
                // view ids that are looked up below.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_packing_layout_new, parent, false);

                holder.priceView =  (TextView) convertView.findViewById(R.id.priceView);
                holder.numberView = (TextView) convertView.findViewById(R.id.numberView);
                holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (RequiredPackingViewHolder) convertView.getTag();
            }

            holder.nameView.setText(requiredPackings.get(position).getName());
            // The quantity gets a multiplication sign, e.g. 2 shows as "×2", and the price becomes
            // text by concatenation with an empty string.
            holder.numberView.setText("×"+requiredPackings.get(position).getNumber());
            holder.priceView.setText(requiredPackings.get(position).getPrice() + "");
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(requiredPackings.get(position).getImage());
            requestBuilder.apply(MyApplication.imageOptions);
            // Binding the request to this ImageView means a recycled row replaces its previous
            // image load.
            requestBuilder.into(holder.imageView);

            return convertView;
        }

        /**
         * Holds one row's four child views so that reused rows skip findViewById.
         */
        public class RequiredPackingViewHolder {
            public TextView priceView;
            public TextView numberView;
            public TextView nameView;
            public ImageView imageView;

        }
    }
}
