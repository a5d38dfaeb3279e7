/*
 * Shows a read-only list of the packing items that the launching Intent passes in. initView finds
 * the back button, the title bar and the ListView. initData then reads the "Packing" extra into
 * packingItems and attaches a PackingListAdapter, an inner class that reads packingItems straight
 * from the activity. initData needs initView to have run first, because it uses packingListView.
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

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckOutPageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class PackingListActivity extends BaseActivity {
    /**
     * Filled from the intent in initData, and the adapter indexes into it on every call, so it
     * must be non-null before the list draws.
     */
    public List<CheckOutPageData.PackingBean> packingItems;
    public ListView packingListView;

    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.colorPrimary);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("PackingListActivity");
        statusBar.init();

        getIntent();
        // Unchecked cast of the Serializable extra; if the extra is missing this is null and
        // getCount fails.
        packingItems = (List<CheckOutPageData.PackingBean>) getIntent().getSerializableExtra("Packing");

        PackingListAdapter packingListAdapter = new PackingListAdapter(this);
        packingListView.setAdapter(packingListAdapter);
    }

    @Override
    public void initView() {
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        packingListView=(ListView) findViewById(R.id.packingListView);

        ((TextView)findViewById(R.id.titleTextView)).setText("包装费");
        ((LinearLayout)findViewById(R.id.titleLayout)).setBackgroundResource(R.color.titleBarBackground);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_packing_list;
    }

    public class PackingListAdapter extends BaseAdapter {
        public Context context;

        public PackingListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return packingItems.size();
        }

        @Override
        public Object getItem(int position) {
            return packingItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PackingViewHolder holder = null;

            // A null convertView means no recycled row is offered, so one is inflated and its
            // child views are cached in a holder kept as the view's tag; recycled rows get the
            // holder back and skip findViewById.
            if (convertView == null) {
                holder = new PackingViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.item_packing_layout, parent, false);

                holder.priceView =  (TextView) convertView.findViewById(R.id.priceView);
                holder.numberView = (TextView) convertView.findViewById(R.id.numberView);
                holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (PackingViewHolder) convertView.getTag();
            }

            holder.nameView.setText(packingItems.get(position).getName());
            // Prefixes the quantity, e.g. a number of 3 shows as "×3"; the price below becomes
            // text by concatenation with an empty string.
            holder.numberView.setText("×"+packingItems.get(position).getNumber());
            holder.priceView.setText(packingItems.get(position).getPrice() + "");
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(packingItems.get(position).getImage());
            requestBuilder.apply(MyApplication.imageOptions);
            // Glide ties the request to this ImageView, so a recycled row replaces its earlier
            // load instead of showing an old image.
            requestBuilder.into(holder.imageView);

            return convertView;
        }

        public class PackingViewHolder {
            public TextView priceView;
            public TextView numberView;
            public TextView nameView;
            public ImageView imageView;

        }
    }
}
