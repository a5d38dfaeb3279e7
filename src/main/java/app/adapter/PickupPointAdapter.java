/*
 * Shows pickup points as item_pickup_point rows, each with a name, the distance from the position
 * held in AppConfig, up to three rounded thumbnails, a tag strip and a select button. getView
 * binds recycled rows through a PickupViewHolder and sets new click listeners each time, so they
 * capture the current position. Taps reach the owning screen through the supplied Handler: a row
 * tap sends what 10 with the position, and a button tap sends what 2 with the point's id and a
 * MapBean of its fields. selectedId decides which row and button get the selected styling, and
 * selectMode 1 ignores row taps while button taps still work.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.SitePicDialog;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.PickupPointsData;

import app.activity.AppConfig;
import app.core2.DensityUtil;
import app.core2.MapUtil;
import app.core2.RoundedCornersTransform;
import app.util.ShapeDrawables;

import java.util.HashMap;
import java.util.List;

public class PickupPointAdapter extends BaseAdapter {

    public Context context;
    public List<PickupPointsData> pickupPoints;
    /**
     * Receives every tap message, so it must be non-null before any row or button is tapped.
     */
    public Handler handler;
    /**
     * Id of the point drawn as selected, compared against each point's getId() in getView.
     */
    public int selectedId;
    /**
     * Maps a position string to whether that row was the last one tapped. A row tap resets every
     * existing key to false and then sets its own key to true.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();
    public int selectMode;//为1时点击条目不响应

    public class PickupViewHolder {
        public TextView nameText;
        public TextView distanceText;
        public Button selectButton;
        public RelativeLayout itemLayout;
        public HorizontalListView tagList;
        public LinearLayout leftLayout,rightLayout;
        public ImageView image1,image2,image3;
    }

    public PickupPointAdapter(Context context, List<PickupPointsData> pickupPoints, Handler handler, int selectedId,int selectMode) {
        this.context = context;
        this.pickupPoints = pickupPoints;
        this.handler = handler;
        this.selectedId = selectedId;
        this.selectMode = selectMode;
    }

    /**
     * Takes effect on the next row tap without a refresh, because the row listener reads the field
     * at click time.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PickupViewHolder holder;

        //判断是否是第一次创建
        if (convertView == null) {
            holder = new PickupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pickup_point, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_txt);
            holder.selectButton = (Button) convertView.findViewById(R.id.select_btn);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.tagList = (HorizontalListView) convertView.findViewById(R.id.tag_list);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            holder.distanceText = (TextView) convertView.findViewById(R.id.distance_txt);

            convertView.setTag(holder);
        } else {
            holder = (PickupViewHolder) convertView.getTag();
        }

        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.rightLayout.setVisibility(View.VISIBLE);
        // Distance between this point and the AppConfig coordinates, from MapUtil.getDistance. The
        // int cast truncates, so 123.9 is shown as "123m".
        LatLng p1 = new LatLng(pickupPoints.get(position).getLocation().getLat(), pickupPoints.get(position).getLocation().getLng());
        LatLng p2 = new LatLng(AppConfig.latitude,AppConfig.longitude);
        holder.distanceText.setText((int)MapUtil.getDistance(p1,p2)+"m");

        // Shared load options: a placeholder while loading, no memory cache so each bind goes
        // through the disk cache or the network, a center crop, then the rounded-corner transform.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_camera_bg_tips)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context,6))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The three images load in order. With fewer than three images, get() throws at the first
        // missing index and the catch skips the rest. For example, with two images, image1 and
        // image2 are loaded and image3 is left cleared.
        Glide.with(context).clear(holder.image1);
        Glide.with(context).clear(holder.image2);
        Glide.with(context).clear(holder.image3);
        holder.image1.setImageDrawable(null);
        holder.image2.setImageDrawable(null);
        holder.image3.setImageDrawable(null);
        // The clear calls above cancel any request still running for the row this recycled view
        // showed before, so a late image from that row can't land here. The null drawables leave
        // slots with no image blank instead of showing the old picture.
        try {
            RequestBuilder<Drawable> load1 = Glide.with(context).load(pickupPoints.get(position).getImages().get(0));
            load1.apply(options);
            load1.into(holder.image1);
            //image2
            RequestBuilder<Drawable> load2 = Glide.with(context).load(pickupPoints.get(position).getImages().get(1));
            load2.apply(options);
            load2.into(holder.image2);


            //image3
            RequestBuilder<Drawable> load3 = Glide.with(context).load(pickupPoints.get(position).getImages().get(2));
            load3.apply(options);
            load3.into(holder.image3);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each thumbnail opens the viewer at its own index, but only when the list has an image at
        // that index, so tapping an empty slot does nothing.
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pickupPoints.get(position).getImages().size() >= 1) {
                    openPicDialog(0, pickupPoints.get(position).getImages());
                }
            }
        });

        holder.image2.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      if (pickupPoints.get(position).getImages().size() >= 2) {
                                                          openPicDialog(1, pickupPoints.get(position).getImages());
                                                      }

                                                  }
                                              }
        );

        holder.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(pickupPoints.get(position).getImages().size() >= 3) {
                    openPicDialog(2, pickupPoints.get(position).getImages());
                }
            }
        });


        holder.nameText.setText(pickupPoints.get(position).getName());
        // When is_enable is 0, the button is disabled, greyed and given a fully transparent
        // background. The enabled branch restores alpha 255 first, because the reused view may
        // last have shown a disabled point.
        if (pickupPoints.get(position).getIs_enable() == 0) {
            holder.selectButton.setEnabled(false);
            holder.selectButton.setText("暂未开启");
            holder.selectButton.setTextColor(context.getResources().getColor(R.color.color_ced2d5));
            holder.selectButton.getBackground().setAlpha(0);
        } else {
            holder.selectButton.getBackground().setAlpha(255);
            holder.selectButton.setEnabled(true);
            holder.selectButton.setTextColor(context.getResources().getColor(R.color.color_444444));
            holder.selectButton.setBackgroundResource(R.drawable.button_yellow_round_corners_selector);
            // The selected point gets white text and one createRoundRect variant; every other
            // point gets color_fff8500 text and a different variant. Both replace the resource
            // background set just above.
            if (selectedId == pickupPoints.get(position).getId()) {
                holder.selectButton.setText("已选");
                holder.selectButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.selectButton.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4.00f), Color.parseColor("#FFFF8500"), true, 10));
            } else {
                holder.selectButton.setText("切换");
                holder.selectButton.setTextColor(context.getResources().getColor(R.color.color_fff8500));
                holder.selectButton.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4.00f), Color.parseColor("#FFFF8500"), false, 1));
            }
        }

        //加入tag
        TagAdapter2 adapter2 = new TagAdapter2(context,pickupPoints.get(position).getTags());
        holder.tagList.setAdapter(adapter2);

        // A row tap is ignored in selectMode 1. Otherwise it marks this position in checkedStates,
        // posts what 10 with the position in arg1, and redraws the list.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectMode ==1){
                    return;
                }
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

        // The row outline depends only on selectedId; checkedStates plays no part in drawing rows
        // in this adapter.
        if (selectedId == pickupPoints.get(position).getId()) {
            holder.itemLayout.setBackground(
                    ShapeDrawables.createStrokedRoundRect((int) DensityUtil.dpToPx(context, 8.00f),
                            Color.parseColor("#FFFFFF"),
                            Color.parseColor("#FFFFAF57"), 1)
            );
        } else {
            holder.itemLayout.setBackground(
                    ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 8.00f),
                            Color.parseColor("#FFFFFF"), true, 10));
        }

        // A button tap sends what 2 with the point's id in arg1 and a MapBean of id, name, enable
        // flag, images, type and tags in obj. Unlike the row tap, it is sent whatever selectMode
        // is.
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



    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }


    /**
     * Builds a SitePicDialog over the whole image list, starting at index. Its item-click callback
     * is empty, so taps inside the dialog trigger nothing here.
     */
    public final void openPicDialog(int index, final List<String> images) {
        new SitePicDialog(context,R.style.edit_AlertDialog_style,images,index)
                .setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }


}
