/*
 * Sizes a product detail-image row to its loaded bitmap. Glide calls this listener for each bitmap
 * request made in the detail image list. On success, it reads the bitmap's pixel width and height
 * and queues an ImageSizeRunnable 500 ms later on the calling thread's looper. Both callbacks
 * return false, so Glide still delivers the bitmap or failure to the target as usual.
 */
package com.selrador.zaome.UI.MBeans;

import android.graphics.Bitmap;
import android.os.Handler;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener<Bitmap> {
    public final MShopDetailsActivity.DetailImageAdapter.DetailImageViewHolder holder;

    public ImageLoadListener(MShopDetailsActivity.DetailImageAdapter detailImageAdapter, MShopDetailsActivity.DetailImageAdapter.DetailImageViewHolder detailImageViewHolder) {
         this.holder=detailImageViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false leaves the failure to Glide's normal handling, so the placeholder stays
        // and no resize is queued.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        int intrinsicWidth = resource.getWidth();
        int intrinsicHeight = resource.getHeight();
        // The sizes are raw bitmap pixels, not dp, so a 600x900 bitmap makes the view 600x900 px
        // once the runnable runs.
        new Handler().postDelayed(new ImageSizeRunnable(this, intrinsicWidth, intrinsicHeight), 500);
        return false;
    }
}
