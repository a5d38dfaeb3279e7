/*
 * A Glide transformation that redraws a bitmap with chosen corners rounded and the rest left
 * square. transform paints the source through a BitmapShader onto a same-sized ARGB_8888 bitmap
 * taken from Glide's pool. drawByCornerType then picks a helper that builds the shape from
 * rectangles plus quarter-circle pie slices, each drawn with the same shader paint. The corner
 * choice and radius are fixed at construction and shared by every call.
 */
package app.core2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CornerTransform implements Transformation<Bitmap> {
    /**
     * The constructor overwrites this, so LEFT is only the initializer value.
     */
    public CornerType cornerType = CornerType.LEFT;

    public BitmapPool bitmapPool;
    /**
     * radius is the corner radius in pixels, and margin is twice it: the side of the square box
     * each quarter arc is cut from. px = 10 gives 10 and 20.
     */
    public int radius;
    public int margin;

    public CornerTransform(Context mContext, int px, CornerType cornerType) {
        this.bitmapPool = Glide.get(mContext).getBitmapPool();
        this.cornerType = cornerType;
        radius = px;
        margin = px * 2;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resources, int outWidth, int outHeight) {
        Bitmap source = resources.get();

        // The output keeps the source's size; outWidth and outHeight are not used.
        int width = source.getWidth();
        int height = source.getHeight();

        // A pooled bitmap is reused when Glide has one of this size and config; otherwise a new
        // one is allocated. BitmapResource.obtain hands it back to the pool when it is released.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With a CLAMP shader, each shape drawn below fills with the source pixels at the same
        // coordinates, so the shapes act as a mask over the image.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        drawByCornerType(canvas, paint, width, height);
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    /**
     * ALL has no case of its own and falls to default, which rounds all four corners in one
     * drawRoundRect.
     */
    public final void drawByCornerType(Canvas canvas, Paint paint, float width, float height) {
        switch (cornerType) {
            case LEFT:
                drawLeftRounded(canvas, paint, width, height);
                break;
            case RIGHT:
                drawRightRounded(canvas, paint, width, height);
                break;
            case TOP:
                drawTopRounded(canvas, paint, width, height);
                break;
            case BOTTOM:
                drawBottomRounded(canvas, paint, width, height);
                break;
            case LEFT_TOP:
                drawTopLeftRounded(canvas, paint, width, height);
                break;
            case LEFT_BOTTOM:
                drawLeftBottomRounded(canvas, paint, width, height);
                break;
            case RIGHT_TOP:
                drawTopRightRounded(canvas, paint, width, height);
                break;
            case RIGHT_BOTTOM:
                drawRightBottomRounded(canvas, paint, width, height);
                break;
            default:
                RectF rectF = new RectF(0f, 0f, width, height);
                canvas.drawRoundRect(rectF, radius, radius, paint);
                break;
        }
    }

    // 右侧圆角
    public final void drawRightRounded(Canvas canvas, Paint paint, float width, float height) {
        // The body stops radius short of the right edge, and the strip fills that edge only
        // between the two corner boxes. That leaves the corners to the arcs at 270 (top-right) and
        // 0 (bottom-right).
        RectF rect1 = new RectF(0f, 0f, width - radius, height);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(width - radius, radius, width, height - radius);
        canvas.drawRect(rect2, paint);

        RectF oval1 = new RectF(width - margin, 0f, width, margin);
        canvas.drawArc(oval1, 270, 90, true, paint);
        RectF oval2 = new RectF(width - margin, height - margin, width, height);
        canvas.drawArc(oval2, 0, 90, true, paint);
    }

    // 左侧圆角
    public final void drawLeftRounded(Canvas canvas, Paint paint, float width, float height) {
        // Worked for px = 10 on a 100 by 60 image: the body covers x 10 to 100, and the strip
        // covers x 0 to 10 between y 10 and 50. The two arcs fill the 20 by 20 boxes at the
        // top-left and bottom-left.
        RectF rect1 = new RectF(radius, 0f, width, height);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(0f, radius, radius, height - radius);
        canvas.drawRect(rect2, paint);

        // Angles run clockwise from the 3 o'clock direction, so 180 sweeping 90 is the top-left
        // quarter and 90 sweeping 90 is the bottom-left. useCenter true fills each slice as a pie.
        RectF oval1 = new RectF(0f, 0f, margin, margin);
        canvas.drawArc(oval1, 180, 90, true, paint);
        RectF oval2 = new RectF(0f, height - margin, margin, height);
        canvas.drawArc(oval2, 90, 90, true, paint);
    }

    // 底部圆角
    public final void drawBottomRounded(Canvas canvas, Paint paint, float width, float height) {
        // Mirror of the top case: full width down to radius above the bottom, then a strip between
        // the two bottom corners, with arcs at 90 (bottom-left) and 0 (bottom-right).
        RectF rect1 = new RectF(0f, 0f, width, height - radius);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(radius, height - radius, width - radius, height);
        canvas.drawRect(rect2, paint);

        RectF oval1 = new RectF(0f, height - margin, margin, height);
        canvas.drawArc(oval1, 90, 90, true, paint);
        RectF oval2 = new RectF(width - margin, height - margin, width, height);
        canvas.drawArc(oval2, 0, 90, true, paint);
    }

    // 顶部圆角
    public final void drawTopRounded(Canvas canvas, Paint paint, float width, float height) {
        // Everything below the top radius band is square; the band itself is filled only between
        // the two top corner boxes.
        RectF rect1 = new RectF(0f, radius, width, height);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(radius, 0f, width - radius, radius);
        canvas.drawRect(rect2, paint);

        RectF oval1 = new RectF(0f, 0f, margin, margin);
        canvas.drawArc(oval1, 180, 90, true, paint);
        RectF oval2 = new RectF(width - margin, 0f, width, margin);
        canvas.drawArc(oval2, 270, 90, true, paint);
    }

    // 右上角圆角
    public final void drawTopRightRounded(Canvas canvas, Paint paint, float width, float height) {
        // In the single-corner cases, the strip runs from radius down to the full height, so only
        // the top-right box is left for the arc.
        RectF rect1 = new RectF(0f, 0f, width - radius, height);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(width - radius, radius, width, height);
        canvas.drawRect(rect2, paint);

        RectF oval = new RectF(width - margin, 0f, width, margin);
        canvas.drawArc(oval, 270, 90, true, paint);
    }

    // 左上角圆角
    public final void drawTopLeftRounded(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(radius, 0f, width, height);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(0f, radius, radius, height);
        canvas.drawRect(rect2, paint);

        RectF oval = new RectF(0f, 0f, margin, margin);
        canvas.drawArc(oval, 180, 90, true, paint);
    }

    // 左下角圆角
    public final void drawLeftBottomRounded(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(0f, 0f, width, height - radius);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(radius, height - radius, width, height);
        canvas.drawRect(rect2, paint);

        RectF oval = new RectF(0f, height - margin, margin, height);
        canvas.drawArc(oval, 90, 90, true, paint);
    }

    // 右下角圆角
    public final void drawRightBottomRounded(Canvas canvas, Paint paint, float width, float height) {
        RectF rect1 = new RectF(0f, 0f, width, height - radius);
        canvas.drawRect(rect1, paint);
        RectF rect2 = new RectF(0f, height - radius, width - radius, height);
        canvas.drawRect(rect2, paint);

        RectF oval = new RectF(width - margin, height - margin, width, height);
        canvas.drawArc(oval, 0, 90, true, paint);
    }

    public enum CornerType {
        ALL, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, LEFT,
        RIGHT, BOTTOM, TOP
    }
}
