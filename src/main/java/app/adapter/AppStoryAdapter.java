/*
 * Binds a list of story entries to ListView rows, each with a cover image, a title or subtitle,
 * and an optional nested ListView of child entries fed by the inner ChildStoryAdapter. Rows reuse
 * views through holder objects kept in each row view's tag. Each cover ImageView's own tag stores
 * the banner URL it last loaded, so Glide is asked to load only when that URL changes. Tapping a
 * top-level cover logs an analytics event with the story id and opens WebViewActivity with the
 * entry's content, title and id. Tapping a child row opens the same activity without the event.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.model.AppStoryData;

import java.util.List;

import app.core2.AnalyticsUtil;
import app.core2.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class AppStoryAdapter extends BaseAdapter {

    public Context context;
    /**
     * Backing data. Count, item lookup and binding all read story.getData() on each call, so it
     * must return a non-null list, and changes to it show only after the adapter is notified.
     */
    public AppStoryData story;

    public AppStoryAdapter(Context context, AppStoryData story) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AppStoryHolder holder;
        // A null view means no recycled row is available. In that case the layout is inflated once
        // and its child views are cached in a holder set as the view's tag. Recycled rows read the
        // holder back instead of searching the view tree again.
        if (view == null) {
            holder = new AppStoryHolder();
            view = LayoutInflater.from(context).inflate(R.layout.app_story_layout, viewGroup, false);
            holder.cover = view.findViewById(R.id.cover);
            holder.title = view.findViewById(R.id.title);
            holder.subtitle = view.findViewById(R.id.subtitle);
            holder.childList = view.findViewById(R.id.child_list);
            view.setTag(holder);
        } else {
            holder = (AppStoryHolder) view.getTag();
        }

        // Options are rebuilt on every bind: a small placeholder while loading, no memory cache, a
        // center crop followed by RoundedCornersTransform with argument 4, and disk caching of all
        // variants.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_small_icon)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        AppStoryData.DataBean item = story.getData().get(position);
        // The cover's tag holds the banner URL last loaded into it. Comparing against it skips a
        // reload when a recycled row shows the same entry again, while a different URL triggers a
        // load and updates the tag. getBanner() must not return null, since equals is called on
        // it.
        if (!item.getBanner().equals(holder.cover.getTag())) {
            Glide.with(context).load(item.getBanner())
                    .apply(options)
                    .into(holder.cover);
            holder.cover.setTag(item.getBanner());
        }
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getTitle());

        // Entries with children show the title and a nested list, built from a new
        // ChildStoryAdapter on each bind. Entries without children show only the subtitle. Both
        // branches set all three visibilities because a recycled row may still carry the other
        // branch's state.
        if (item.getChildren().size() > 0) {
            holder.childList.setVisibility(View.VISIBLE);
            holder.subtitle.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);

            ChildStoryAdapter adapter = new ChildStoryAdapter(context, item.getChildren());
            holder.childList.setAdapter(adapter);
        } else {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.childList.setVisibility(View.GONE);
        }

        // The new listener captures this position's item and replaces the one set when the row was
        // last bound, so a recycled cover opens the entry it now shows.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs clickStory with the story id before opening the web view.
                Bundle bundle = new Bundle();
                bundle.putInt("storyId", item.getId());
                AnalyticsUtil.trackEventWithParams("clickStory", bundle);

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("content", item.getContent());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Cached child views of one top-level row, stored in that row view's tag.
     */
    public class AppStoryHolder {
        public ImageView cover;
        public TextView title;
        public TextView subtitle;

        public ListView childList;
    }

    /**
     * Adapter for the nested list of one entry's children. As a non-static inner class, each
     * instance also holds a reference to the enclosing AppStoryAdapter.
     */
    public class ChildStoryAdapter extends BaseAdapter {

        public Context context;
        public List<AppStoryData.DataBean.ChildrenBean> children;

        public ChildStoryAdapter(Context context, List<AppStoryData.DataBean.ChildrenBean> children) {
            this.context = context;
            this.children = children;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int i) {
            return children.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ChildStoryHolder holder;
            if (view == null) {
                holder = new ChildStoryHolder();
                view = LayoutInflater.from(context).inflate(R.layout.child_story_item_layout, viewGroup, false);
                holder.cover = view.findViewById(R.id.cover);
                holder.title = view.findViewById(R.id.title);
                holder.divider = view.findViewById(R.id.divider);
                view.setTag(holder);
            } else {
                holder = (ChildStoryHolder) view.getTag();
            }

            // Same options as the top-level covers except for the placeholder drawable.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.image_placeholder)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .transform(new RoundedCornersTransform(context, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Same URL-in-tag check as the top-level cover, so an unchanged banner is not
            // requested again.
            if (!children.get(position).getBanner().equals(holder.cover.getTag())) {
                Glide.with(context).load(children.get(position).getBanner())
                        .apply(options)
                        .into(holder.cover);
                holder.cover.setTag(children.get(position).getBanner());
            }

            holder.title.setText(children.get(position).getTitle());
            // Hides the divider after the last child, so lines appear only between children. For
            // example, with 3 children, positions 0 and 1 show it and position 2 hides it.
            if (position == children.size() - 1)
                holder.divider.setVisibility(View.GONE);
            else
                holder.divider.setVisibility(View.VISIBLE);

            // The whole child row is clickable and opens the web view for that child. Unlike the
            // top-level cover click, no analytics event is sent.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("content", children.get(position).getContent());
                    intent.putExtra("title", children.get(position).getTitle());
                    intent.putExtra("id", children.get(position).getId());
                    context.startActivity(intent);
                }
            });

            return view;
        }

        public class ChildStoryHolder {
            public ImageView cover;
            public TextView title;
            public View divider;
        }
    }

}
