/*
 * Applies a stored width and height to the ImageView of the row holder reached through its
 * listener, setting them as the view's layout size in pixels.
 */
package com.selrador.zaome.UI.MBeans;

import android.view.ViewGroup;

public class ImageSizeRunnable implements Runnable {
    public final int width;
    public final int height;
    public final ImageLoadListener listener;

    public ImageSizeRunnable(ImageLoadListener listener, int imageWidth, int imageHeight) {
        this.listener=listener;
        this.width= imageWidth;
        this.height=imageHeight;
    }
    @Override
    public void run() {
        // The view's existing LayoutParams are changed in place and then set again, because
        // setLayoutParams is what requests a new layout pass.
        ViewGroup.LayoutParams layoutParams = listener.holder.image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        listener.holder.image.setLayoutParams(layoutParams);
    }
}
