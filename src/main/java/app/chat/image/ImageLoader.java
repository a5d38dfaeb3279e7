/*
 * Serves the chat SDK's asynchronous image requests through Glide. loadImage fetches the URI as a
 * Drawable, drawableToBitmap renders it into a new Bitmap, and the listener receives either that
 * Bitmap or an exception naming the URI. Only the application context is stored, so loads are not
 * tied to an Activity.
 */
package app.chat.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import app.util.LogUtil;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageLoader implements UnicornImageLoader {

    public Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    /**
     * Draws the drawable at its intrinsic size onto a fresh bitmap. Opaque drawables get RGB_565
     * at two bytes per pixel, and all others get ARGB_8888 at four bytes so alpha is kept. The
     * drawable needs a positive intrinsic width and height, since createBitmap rejects zero or
     * negative sizes.
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL marker, so a zero or negative size in either
        // dimension makes Glide decode both dimensions at the source size.
        if (width <= 0 || height <= 0) {
            //尽量保持与图片大小一致（原始尺寸）
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        LogUtil.e("" + uri);

        Glide.with(context).load(uri).into(new SimpleTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // With no listener, the decoded image is dropped.
                if (listener != null) {
                    listener.onLoadComplete(drawableToBitmap(resource));
                }

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onLoadFailed(new Exception("load image failed: " + uri));
                }
            }
        });

    }

}
