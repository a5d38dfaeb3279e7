/*
 * Glide callback that, once a bitmap arrives, schedules ImageSizeApplier to give the row's image
 * view the bitmap's pixel dimensions.
 */
package app.shop.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

public class ImageLoadListener implements RequestListener<Bitmap> {
    public final ImageListFragment.ImageAdapter.ImageViewHolder holder;

    public ImageLoadListener(ImageListFragment.ImageAdapter.ImageViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    /**
     * Returning false lets Glide still set the bitmap into the target. The resize runs 500 ms
     * later on a Handler bound to the calling thread's looper.
     */
    @Override
    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // size the image view to the loaded bitmap after a short delay
        new Handler().postDelayed(new ImageSizeApplier(this, width, height), 500);
        return false;
    }

    /**
     * Returning false leaves failure handling to Glide.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
        return false;
    }
}
