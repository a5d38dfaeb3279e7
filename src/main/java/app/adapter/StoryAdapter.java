/*
 * Shows story entries with a rounded cover, a title and a description folded to 45 characters plus
 * an ellipsis until expanded. The expanded flag lives in each entry's is_show field, where 1 means
 * expanded, so it survives row recycling. Tapping a row flips that flag and rebinds the whole
 * list. The toggle label appears only for descriptions of 45 or more characters, and its text
 * follows the current is_show value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.StoryData;

import app.core2.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class StoryAdapter extends BaseAdapter {

    public Context context;
    public StoryData story;

    public StoryAdapter(Context context, StoryData story) {
        this.context = context;
        this.story = story;
    }

    @Override
    public int getCount() {
        return story.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return story.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StoryHolder holder;
        if (view == null) {
            holder = new StoryHolder();
            view = LayoutInflater.from(context).inflate(R.layout.story_item_layout, viewGroup, false);
            holder.cover = view.findViewById(R.id.cover);
            holder.title = view.findViewById(R.id.title);
            holder.summary = view.findViewById(R.id.summary);
            holder.toggle = view.findViewById(R.id.toggle);
            view.setTag(holder);
        } else {
            holder = (StoryHolder) view.getTag();
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.image_placeholder)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The cover's tag keeps the image URL last loaded, so a recycled row showing the same
        // entry skips the reload. getImage() must not return null because equals is called on it.
        if (!story.getData().get(position).getImage()
                .equals(holder.cover.getTag())) {
            Glide.with(context).load(story.getData().get(position).getImage())
                    .apply(options)
                    .into(holder.cover);
            holder.cover.setTag(story.getData().get(position).getImage());
        }

        holder.title.setText(story.getData().get(position).getTitle());
        String description = story.getData().get(position).getDescription();
        // Folded entries with 45 or more characters show the first 45 followed by "...". For
        // example, a 60-character text with is_show 0 shows characters 0 to 44 and an ellipsis,
        // while with is_show 1 all 60 show.
        if (description.length() >= 45 && story.getData().get(position).getIs_show() != 1) {
            description = story.getData().get(position).getDescription().substring(0, 45);
            holder.summary.setText(description + "...");
        } else {
            holder.summary.setText(story.getData().get(position).getDescription());
        }

        // description is only cut when it had 45 or more characters, and then it has exactly 45,
        // so this test matches the full text: under 45 hides the toggle.
        if (description.length() < 45)
            holder.toggle.setVisibility(View.GONE);
        else
            holder.toggle.setVisibility(View.VISIBLE);
        holder.toggle.setText(story.getData().get(position).getIs_show() == 1 ? "收起" : "全文");

        // A final copy lets the anonymous listener use the holder.
        StoryHolder finalHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping is_show in the data, not just in the view, keeps the state when the row
                // is recycled. notifyDataSetChanged then rebinds, so the summary switches between
                // folded and full text.
                if (story.getData().get(position).getIs_show() == 1) {
                    story.getData().get(position).setIs_show(0);
                    finalHolder.toggle.setText("全文");
                } else {
                    story.getData().get(position).setIs_show(1);
                    finalHolder.toggle.setText("收起");
                }

                notifyDataSetChanged();
            }
        });

        return view;
    }

    public class StoryHolder {

        public ImageView cover;
        public TextView title;
        public TextView summary;
        public TextView toggle;

    }

}
