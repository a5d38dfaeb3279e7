/*
 * Serves a fixed list of prebuilt views to a ViewPager: each page's key object is the view itself,
 * added to the pager when the page is shown and removed when it is dropped, and clicks are
 * forwarded by position.
 */
package app.activity.view.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter over ready-made page views; a click on a page is reported with its position.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public interface ImagePagerItemListener {
        void onItemClick(int position);
    }

    public List<View> views;
    public ImagePagerItemListener itemListener;

    public ImagePagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setItemListener(ImagePagerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This check works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        // The listener field is read at click time, so setItemListener may be called after the
        // pages already exist.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
        // A view can have only one parent, so the list must hold distinct views, and destroyItem
        // must remove a view before it is added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
