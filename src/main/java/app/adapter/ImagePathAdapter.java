/*
 * Shows a list of image paths or URLs, one ImageView per row, each loaded through Glide with a
 * large placeholder and full disk caching. Rows reuse inflated views by keeping an ImageHolder in
 * the view's tag.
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

public class ImagePathAdapter extends BaseAdapter {

    public Context context;
    public List<String> paths;

    public ImagePathAdapter(Context context, List<String> paths) {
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
        ImageHolder holder;
        if (view == null) {
            holder = new ImageHolder();
            view = LayoutInflater.from(context).inflate(R.layout.image_path_layout, viewGroup, false);
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }

        // No tag check guards this load, so every bind issues a request. Glide cancels any earlier
        // request on the same ImageView, so a recycled row ends up showing only its current path.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder_large)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(paths.get(position))
                .apply(options)
                .into(holder.image);

        return view;
    }

    public class ImageHolder {
        public ImageView image;
    }

}
