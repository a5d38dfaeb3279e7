// Stand-in for cn.bingoogolapple.bgabanner.BGABanner (BGABanner library, not served): a ViewPager
// banner with only the members this app calls.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the BGABanner library, which by default turns its pages by itself on a timer, loops from
 * the last page back to the first and draws indicator dots, this stub does none of these: pages
 * change only by swiping or by setCurrentItem, stop at either end, and no indicator is shown.
 */
public class BGABanner extends FrameLayout {

    /** Fills a page's view with its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Told when a page is clicked. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /** Told when the guide's enter or skip button is clicked. */
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public final ViewPager viewPager;
    /** Page models (image urls or paths); null entries for local images. */
    public List<Object> models = new ArrayList<>();
    /** Decoded local images, or null when the pages come from models. */
    public List<Bitmap> localImages;
    public ImageView.ScaleType localScaleType = ImageView.ScaleType.CENTER_CROP;
    public Object adapter;
    public Object delegate;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public View enterView;
    public View skipView;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView itemView = createItem(position);
                container.addView(itemView);
                return itemView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateGuideButtons();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public final ImageView createItem(final int position) {
        final ImageView itemView = new ImageView(getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final Object model = models.get(position);
        if (localImages != null) {
            itemView.setScaleType(localScaleType);
            itemView.setImageBitmap(localImages.get(position));
        } else if (adapter instanceof Adapter) {
            ((Adapter<ImageView, Object>) adapter).fillBannerItem(this, itemView, model, position);
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate instanceof Delegate) {
                    ((Delegate<ImageView, Object>) delegate).onBannerItemClick(BGABanner.this, itemView, model, position);
                }
            }
        });
        return itemView;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Pages from models filled by the adapter; tips (captions) are not shown. */
    public void setData(List<?> models, List<String> tips) {
        localImages = null;
        this.models = new ArrayList<Object>(models);
        refresh();
    }

    /** Pages from drawable resources, each decoded within the given size bounds. */
    public void setData(BGALocalImageSize size, ImageView.ScaleType scaleType, int... resIds) {
        localImages = new ArrayList<>();
        models = new ArrayList<>();
        for (int resId : resIds) {
            localImages.add(decodeResource(resId, size));
            models.add(null);
        }
        localScaleType = scaleType;
        refresh();
    }

    /**
     * Binds the guide screen's enter and skip buttons (found by id beside the banner): the enter
     * button shows on the last page only, the skip button on every other page, and both run the
     * delegate.
     */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate guideDelegate) {
        enterView = enterResId != 0 ? getRootView().findViewById(enterResId) : null;
        skipView = skipResId != 0 ? getRootView().findViewById(skipResId) : null;
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDelegate != null) {
                    guideDelegate.onClickEnterOrSkip();
                }
            }
        };
        if (enterView != null) {
            enterView.setOnClickListener(listener);
        }
        if (skipView != null) {
            skipView.setOnClickListener(listener);
        }
        updateGuideButtons();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, false);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public final void refresh() {
        viewPager.getAdapter().notifyDataSetChanged();
        updateGuideButtons();
    }

    public final void updateGuideButtons() {
        boolean last = models.size() == 0 || viewPager.getCurrentItem() == models.size() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    public final Bitmap decodeResource(int resId, BGALocalImageSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int sample = 1;
        // Halve while the image is over the maximum and the half stays at or above the minimum.
        while ((options.outWidth / sample > size.maxWidth || options.outHeight / sample > size.maxHeight)
                && options.outWidth / (sample * 2) >= size.minWidth && options.outHeight / (sample * 2) >= size.minHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }
}
