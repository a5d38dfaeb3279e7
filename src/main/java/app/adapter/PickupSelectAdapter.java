/*
 * Lists pickup points to choose from, as item_pickup_point_select rows. Each row shows a name, a
 * computed distance, the point's own distance string, a recommend mark, its tags joined into one
 * line, and a select control. getView reuses rows through a PickupSelectViewHolder and sets new
 * click listeners for each position. checkedStates remembers the last tapped position and tints
 * that row, while selectedId decides which point shows the two selected icons in place of the
 * button. Row taps go to the Handler as what 10 with the position, and button taps as what 2 with
 * the id and a MapBean.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsania.sclibrary.view.HorizontalListView;

import com.baidu.mapapi.model.LatLng;
import com.selrador.zaome.R;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.PickupPointsData;

import app.activity.AppConfig;
import app.core2.DensityUtil;
import app.core2.MapUtil;
import app.util.ShapeDrawables;

import java.util.HashMap;
import java.util.List;

public class PickupSelectAdapter extends BaseAdapter {

    public Context context;
    public List<PickupPointsData> pickupPoints;
    public Handler handler;
    public int selectedId;
    /**
     * Maps a position string to a tapped flag. getView stores false for every row it binds and
     * does not find true, so the reset loop in the row listener reaches every row drawn so far.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();

    public class PickupSelectViewHolder {
        public TextView nameText;
        public TextView distanceText;
        public Button selectButton;
        public RelativeLayout itemLayout;
        public LinearLayout tagLayout;
        public TextView leftText;
        public TextView tagsText;
        public ImageView selectedIcon1;
        public ImageView selectedIcon2;
        public TextView recommendText;
    }

    public PickupSelectAdapter(Context context, List<PickupPointsData> pickupPoints, Handler handler, int selectedId) {
        this.context = context;
        this.pickupPoints = pickupPoints;
        this.handler = handler;
        this.selectedId = selectedId;
    }

    /**
     * Only stores the id; rows change after notifyDataSetChanged.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Replaces the list and the selected id without notifying the list view. checkedStates is
     * keyed by position and is kept, so a tinted position stays tinted in the new list.
     */
    public void setPoints(List<PickupPointsData> pickupPoints, int selectedId) {
        this.pickupPoints = pickupPoints;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return pickupPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return pickupPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PickupSelectViewHolder holder;

        //判断是否是第一次创建
        if (convertView == null) {
            holder = new PickupSelectViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pickup_point_select, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
            holder.selectButton = (Button) convertView.findViewById(R.id.select_btn);
            holder.recommendText = (TextView) convertView.findViewById(R.id.recommend_txt);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            HorizontalListView tagList = (HorizontalListView) convertView.findViewById(R.id.tag_list);
            holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            holder.leftText = (TextView) convertView.findViewById(R.id.distance_txt);
            holder.tagsText = (TextView) convertView.findViewById(R.id.text_tags);
            holder.selectedIcon1 = (ImageView) convertView.findViewById(R.id.img_selected1);
            holder.selectedIcon2 = (ImageView) convertView.findViewById(R.id.img_selected2);
            holder.distanceText = (TextView) convertView.findViewById(R.id.distance_desc_txt);

            convertView.setTag(holder);
        } else {
            holder = (PickupSelectViewHolder) convertView.getTag();
        }

        // The tag container is hidden on every bind; tags appear only as the joined text in
        // tagsText.
        holder.tagLayout.setVisibility(View.GONE);


        // leftText gets the distance computed here to the AppConfig coordinates, truncated by the
        // int cast and followed by "m". distanceText below gets the point's own distance string.
        LatLng p1 = new LatLng(pickupPoints.get(position).getLocation().getLat(), pickupPoints.get(position).getLocation().getLng());
        LatLng p2 = new LatLng(AppConfig.latitude, AppConfig.longitude);
        holder.leftText.setText((int) MapUtil.getDistance(p1, p2) + "m");

        // A recommend label shown here is hidden again below when the point is not enabled.
        if (pickupPoints.get(position).getIs_recommend() == 1) {
            holder.recommendText.setVisibility(View.VISIBLE);
        } else {
            holder.recommendText.setVisibility(View.GONE);
        }

        holder.distanceText.setText(pickupPoints.get(position).getDistance_string());
        holder.nameText.setText(pickupPoints.get(position).getName());
        // Disabled points show the greyed, disabled button with a transparent background and hide
        // both selected icons and the recommend label.
        if (pickupPoints.get(position).getIs_enable() == 0) {
            holder.selectButton.setEnabled(false);
            holder.selectButton.setText("暂未开启");
            holder.selectButton.setVisibility(View.VISIBLE);
            holder.selectButton.setTextColor(context.getResources().getColor(R.color.color_ced2d5));
            holder.selectButton.getBackground().setAlpha(0);
            holder.selectedIcon1.setVisibility(View.GONE);
            holder.selectedIcon2.setVisibility(View.GONE);
            holder.recommendText.setVisibility(View.GONE);
        } else {
            holder.selectButton.getBackground().setAlpha(255);
            holder.selectButton.setEnabled(true);
            holder.selectButton.setTextColor(context.getResources().getColor(R.color.color_444444));
            holder.selectButton.setBackgroundResource(R.drawable.button_yellow_round_corners_selector);
            // The selected point hides the button and shows both selected icons. Other points show
            // the button with a stroked rounded background and both icons hidden.
            if (selectedId == pickupPoints.get(position).getId()) {
                holder.selectButton.setVisibility(View.GONE);
                holder.selectedIcon1.setVisibility(View.VISIBLE);
                holder.selectedIcon2.setVisibility(View.VISIBLE);
                holder.selectButton.setText("已选");
                holder.selectButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.selectButton.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4.00f), Color.parseColor("#FFFF8500"), true,10));
            } else {
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.selectedIcon1.setVisibility(View.GONE);
                holder.selectedIcon2.setVisibility(View.GONE);
                holder.selectButton.setText("选取");
                holder.selectButton.setTextColor(context.getResources().getColor(R.color.color_fff8500));
                holder.selectButton.setBackground(ShapeDrawables.createStrokedRoundRect((int) DensityUtil.dpToPx(context, 16.00f), Color.parseColor("#FFFFFFFF")
                        , Color.parseColor("#FFFF8503"), 1));
            }
        }

        // Joins the tags with single spaces, so ["a","b","c"] gives "a b c". An empty list clears
        // the text, so a reused row drops the previous point's tags.
        if (pickupPoints.get(position).getTags().size() > 0) {
            StringBuffer sb = new StringBuffer(pickupPoints.get(position).getTags().get(0));
            for (int i = 1; i < pickupPoints.get(position).getTags().size(); i++) {
                sb.append(" ");
                sb.append(pickupPoints.get(position).getTags().get(i));
            }
            holder.tagsText.setText(sb.toString());
        } else {
            holder.tagsText.setText("");
        }

        // For example, with rows 0 to 5 already bound, tapping row 2 sets keys "0" to "5" to false
        // and then "2" to true. notifyDataSetChanged then rebinds the rows, and only row 2 gets
        // the tinted background.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);

                Message message = handler.obtainMessage();
                message.what = 10;
                message.arg1 = position;
                handler.sendMessage(message);
                notifyDataSetChanged();//更新数据
            }
        });

        // A missing key counts as not tapped; storing false here registers the position so a later
        // tap can reset it.
        if (checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))) {
            holder.itemLayout.setBackgroundColor(0x14ff8500);
        } else {
            checkedStates.put(String.valueOf(position), false);
            holder.itemLayout.setBackgroundColor(0xffffffff);
        }

        // Sends what 2 with the point's id and a MapBean of its fields, the same message
        // PickupPointAdapter sends.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.arg1 = pickupPoints.get(position).getId();
                message.obj = new MapBean(pickupPoints.get(position).getId(),
                        pickupPoints.get(position).getName(),
                        pickupPoints.get(position).getIs_enable(),
                        pickupPoints.get(position).getImages(),
                        pickupPoints.get(position).getType(),
                        pickupPoints.get(position).getTags());
                handler.sendMessage(message);
            }
        });

        return convertView;
    }
}
