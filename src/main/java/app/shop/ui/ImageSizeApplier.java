/*
 * Runnable that gives the image view held by the listener's view holder the pixel width and height
 * of a loaded bitmap.
 */
package app.shop.ui;

public class ImageSizeApplier implements Runnable {
    public final ImageLoadListener loadListener;
    public final int width;
    public final int height;

    public ImageSizeApplier(ImageLoadListener imageLoadListener, int width, int height) {
        this.loadListener = imageLoadListener;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Sizes are raw bitmap pixels, so an 800x600 bitmap gives an 800 by 600 px view.
        // requestLayout is needed because editing the params in place does not trigger a new
        // measure.
        this.loadListener.holder.image.getLayoutParams().width = this.width;
        this.loadListener.holder.image.getLayoutParams().height = this.height;
        this.loadListener.holder.image.requestLayout();
    }
}
