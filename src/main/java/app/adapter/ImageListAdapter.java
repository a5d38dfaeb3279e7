package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrador.zaome.R;

import d.b.a.c_2;
import d.b.a.i_2;
import d.b.a.r.e_2;
import app.core2.RoundedCornersTransform;

import java.util.List;

/**
 * Shows one image per row, taken from a list of URLs.
 */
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
        return images.get(position);
    }

    // 根据位置获取当前项ID
    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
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
        e_2 options = new e_2()
                .Y(R.drawable.ic_launcher_background)
                .h0(true)
                .f()
                .i0(new RoundedCornersTransform(context, 4))
                .j(d.b.a.n.o.i_2.a);

        // Nothing is kept in the view's tag here, unlike CartGoodsAdapter, so a load is requested
        // on every getView, even when a recycled view already shows the same URL.
        i_2<Drawable> builder = c_2.t(context)
                .p(images.get(position));

        builder.b(options);
        // 加载图片
        builder.m(holder.image);

        return view;
    }
}
