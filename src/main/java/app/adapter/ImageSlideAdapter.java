/*
 * Shows a list of image paths or URLs as slides, one ImageView per row, each loaded through Glide
 * with a small placeholder and full disk caching. Each inflated row keeps an ImageSlideHolder in
 * its tag so recycled rows skip the view lookup.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrador.zaome.R;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageSlideAdapter extends BaseAdapter {

    public Context context;
    public List<String> paths;

    public ImageSlideAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ImageSlideHolder holder;
        if (view == null) {
            holder = new ImageSlideHolder();
            view = LayoutInflater.from(context).inflate(R.layout.image_slide_layout, viewGroup, false);
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ImageSlideHolder) view.getTag();
        }

        // No tag check guards this load, so each bind starts a request. Glide cancels any earlier
        // request into the same ImageView, so a recycled slide shows only the image for its
        // current position.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(paths.get(position))
                .apply(options)
                .into(holder.image);

        return view;
    }

    public class ImageSlideHolder {

        public ImageView image;

    }

}
