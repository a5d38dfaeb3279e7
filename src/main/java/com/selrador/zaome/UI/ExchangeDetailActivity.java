/*
 * Shows a read-only list of after-sales progress entries that the caller passes in as a
 * serializable list under the intent extra "datas". BaseActivity's hooks supply the layout, find
 * the views, attach the back button and load the data. initData relies on listView having been
 * found in initView. The inner adapter reads the activity's details list directly, and each
 * entry's is_selected flag decides whether its row gets the highlighted or the greyed-out look.
 */
package com.selrador.zaome.UI;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ShapeDrawables;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ExchangeDetailData;

import com.gyf.immersionbar.ImmersionBar;
import app.core2.DensityUtil;

import java.util.List;

public class ExchangeDetailActivity extends BaseActivity {
    public ExchangeDetailAdapter adapter;
    public ListView listView;
    /**
     * Set in initData from the intent. The adapter reads it on every getCount and getView call, so
     * it must be assigned before the list asks for rows.
     */
    public List<ExchangeDetailData>details;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    public void initView() {
        TextView text=(TextView)findViewById(R.id.title);
        text.setText("售后申请中");
        LinearLayout llTitle = (LinearLayout)findViewById(R.id.ll_title);
        llTitle.setBackgroundResource(R.color.morenbeijingtu);
        listView=findViewById(R.id.lv_exchange);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        ImmersionBar mSBH = ImmersionBar.with(this);
        mSBH.statusBarDarkFont(true);
        mSBH.addTag("ExchangeDetailActivity");
        mSBH.init();
        // The extra must hold a List of ExchangeDetailData. The cast is unchecked, so a list with
        // another element type only fails when a row reads an entry.
        details= (List<ExchangeDetailData>) getIntent().getSerializableExtra("datas");
        adapter=new ExchangeDetailAdapter(this);
        listView.setAdapter(adapter);
    }
    /**
     * Adapter over the outer details list. The Context passed in is used for colors and dp
     * conversion, while inflation uses the activity itself.
     */
    public class ExchangeDetailAdapter extends BaseAdapter {
        public Context context;
        public ExchangeDetailAdapter(Context context){
            this.context=context;
        }
        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are inflated once and then recycled. The ViewHolder keeps the looked-up views
            // in the row's tag, so later calls skip findViewById. The two icon backgrounds are
            // built only at inflation because they don't depend on the entry.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ExchangeDetailActivity.this).inflate(R.layout.item_exchange_detail, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                holder.selectedIndicator=convertView.findViewById(R.id.rl_selected);
                holder.unselectedIndicator=convertView.findViewById(R.id.rl_unselected);
                holder.selectedIcon=(ImageView) convertView.findViewById(R.id.iv_selected);
                holder.unselectedIcon=(ImageView) convertView.findViewById(R.id.iv_unselected);
                // Both icon backgrounds are built from dp sizes that are converted to pixels for
                // the current screen density.
                holder.selectedIcon.setBackground(ShapeDrawables.createStrokedRoundRect((int)DensityUtil.dpToPx(context, 11), Color.parseColor("#FFFF8400"),Color.parseColor("#3AFF8400"),(int) DensityUtil.dpToPx(context, 6)));
                holder.unselectedIcon.setBackground(ShapeDrawables.createRoundRect((int)DensityUtil.dpToPx(context, 5),Color.parseColor("#FFB4B4B4"),true,(int)DensityUtil.dpToPx(context, 6)));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(details.get(position).getTitle());
            holder.contentView.setText(details.get(position).getContent());
            holder.timeView.setText(details.get(position).getTime());
            // Each branch sets all three text colors and both icon/indicator pairs, because a
            // recycled row may still carry the other state. Exactly one of each pair is visible.
            // INVISIBLE rather than GONE keeps the hidden view's space, so rows stay aligned.
            if(details.get(position).getIs_selected()==1){
                holder.titleView.setTextColor(context.getResources().getColor(R.color.qiehuananniu));
                holder.contentView.setTextColor(context.getResources().getColor(R.color.qiehuananniu));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.qiehuananniu));
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.unselectedIcon.setVisibility(View.INVISIBLE);
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.unselectedIndicator.setVisibility(View.INVISIBLE);
            }else{
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_50));
                holder.contentView.setTextColor(context.getResources().getColor(R.color.text_50));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.text_50));
                holder.unselectedIcon.setVisibility(View.VISIBLE);
                holder.selectedIcon.setVisibility(View.INVISIBLE);
                holder.unselectedIndicator.setVisibility(View.VISIBLE);
                holder.selectedIndicator.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
        public class ViewHolder {
            public TextView titleView;
            public TextView contentView;
            public TextView timeView;
            public View selectedIndicator;
            public View unselectedIndicator;
            public ImageView selectedIcon;
            public ImageView unselectedIcon;
        }
    }
}
