/*
 * Shows a list of image URLs, one rounded, centre-cropped image per row, loaded with Glide every
 * time a row is bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrador.zaome.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.core2.RoundedCornersTransform;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    public Context context;
    public List<String> images;

    // 构造器，传入图片URL列表
    public ImageListAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    // 返回数据总数
    @Override
    public int getCount() {
        return images.size();
    }

    // 根据位置获取当前项
    @Override
    public Object getItem(int position) {
        // Returns the URL string at this position.
        return images.get(position);
    }

    // 根据位置获取当前项ID
    @Override
    public long getItemId(int position) {
        return 0;
    }

    // 视图缓存类
    public class ImageViewHolder {
        public ImageView image; // 图片
    }

    // 每项视图绑定数据
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;

        if (view == null) {
            holder = new ImageViewHolder();
            // 加载单个图片项的布局
            view = LayoutInflater.from(context).inflate(R.layout.item_list_image, viewGroup, false);

            // 绑定子View
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        // 图片加载配置
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_launcher_background)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The request is issued on every bind, with no check against the URL already shown. Glide
        // replaces any earlier request on the same ImageView, so a recycled row ends up with its
        // new position's image. The memory cache is skipped and the disk cache keeps everything,
        // so repeated binds are served from disk or network.
        RequestBuilder<Drawable> builder = Glide.with(context)
                .load(images.get(position));

        builder.apply(options);
        // 加载图片
        builder.into(holder.image);

        return view;
    }
}
