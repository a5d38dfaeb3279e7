/*
 * A Glide bitmap transformation that first fits the image to the requested size by one of three
 * crop rules, then draws it through a shader as a rounded rectangle inset by a margin. Each corner
 * is rounded or squared according to a bit mask: after the round rect is drawn, any corner whose
 * bit is missing from cornerType is painted over with a radius-sized square. The settings are
 * fixed at construction and feed equals, hashCode and the disk cache key.
 */
package app.core2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedTransform extends BitmapTransformation {

    /**
     * Corner bits are 1, 2, 4 and 8, one per corner, so CORNER_ALL is 15 and any mix can be ORed
     * together.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = CORNER_TOP_LEFT << 1;
    public static final int CORNER_BOTTOM_LEFT = CORNER_TOP_LEFT << 2;
    public static final int CORNER_BOTTOM_RIGHT = CORNER_TOP_LEFT << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT |
            CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    public float radius;
    public float diameter;
    public float margin;
    public int cornerType;
    public int cornerMode;

    public RoundedTransform(int px, int margin, int cornerType, int cornerMode) {
        super();
        // Both px and margin are multiplied by the system display density; px = 8 at density 3
        // gives radius 24 and diameter 48.
        radius = px * Resources.getSystem().getDisplayMetrics().density;
        diameter = radius * 2;
        this.margin = margin * Resources.getSystem().getDisplayMetrics().density;
        this.cornerType = cornerType;
        this.cornerMode = cornerMode;
    }

    /**
     * Paints a radius-sized square at the top-left with the shader paint, covering the curve there
     * so that corner looks square.
     */
    public static void drawTopLeftSquare(Canvas canvas, Paint paint, float radius) {
        RectF topLeft = new RectF(0, 0, radius, radius);
        canvas.drawRect(topLeft, paint);
    }

    public static void drawTopRightSquare(Canvas canvas, Paint paint, float radius, float width) {
        RectF topRight = new RectF(width - radius, 0, width, radius);
        canvas.drawRect(topRight, paint);
    }

    public static void drawBottomLeftSquare(Canvas canvas, Paint paint, float radius, float height) {
        RectF bottomLeft = new RectF(0, height - radius, radius, height);
        canvas.drawRect(bottomLeft, paint);
    }

    public static void drawBottomRightSquare(Canvas canvas, Paint paint, float radius, float width, float height) {
        RectF bottomRight = new RectF(width - radius, height - radius, width, height);
        canvas.drawRect(bottomRight, paint);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transformed = null;
        // cornerMode picks which TransformationUtils call shapes the bitmap before rounding; any
        // value besides TOP and BOTTOM takes fitCenter.
        if (cornerMode == CornerMode.TOP) {
            transformed = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        } else if (cornerMode == CornerMode.BOTTOM) {
            transformed = TransformationUtils.centerInside(pool, toTransform, outWidth, outHeight);
        } else {
            transformed = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        }
        return roundBitmap(pool, transformed);
    }

    @Override
    public String toString() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", diameter=" + diameter + ", cornerType=" + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key covers the same five fields that equals compares.
        String id = "jp.wasabeef.glide.transformations.RoundedCornersTransformation.1" +
                radius + diameter + margin + cornerType + "-" + cornerMode;

        messageDigest.update(id.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Glide compares transformations with equals and hashCode when matching memory-cache
        // entries, so instances built with identical arguments count as the same.
        return o instanceof RoundedTransform && ((RoundedTransform) o).radius == radius
                && ((RoundedTransform) o).diameter == diameter
                && ((RoundedTransform) o).margin == margin
                && ((RoundedTransform) o).cornerType == cornerType
                && ((RoundedTransform) o).cornerMode == cornerMode;
    }

    @Override
    public int hashCode() {
        // Weights radius, diameter, margin and cornerType by descending powers of ten, sums them
        // in float arithmetic and truncates to int. Equal instances share these fields and so
        // share a hash.
        return (int) (425235636 + radius * 10000 + diameter * 1000 + margin * 100 + cornerType * 10);
    }

    public final Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha, so pixels left undrawn around the corners keep their
        // transparency.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas, on
        // top of the paint's own anti-alias flag.
        PaintFlagsDrawFilter setfil = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(setfil);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        drawRoundedWithCorners(canvas, paint, bitmap.getWidth(), bitmap.getHeight());
        return result;
    }

    public final void drawRoundedWithCorners(Canvas canvas, Paint paint, float width, float height) {
        float left = margin;
        float top = margin;
        // The round rect is inset by margin on every side; margin 0 fills the whole bitmap.
        float right = width - margin;
        float bottom = height - margin;

        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // XOR with CORNER_ALL flips the four corner bits. cornerType 3 (top-left and top-right)
        // gives 12, so the bottom-left and bottom-right get squared over.
        int notRoundedCorners = CORNER_ALL ^ cornerType;

        if ((notRoundedCorners & CORNER_TOP_LEFT) != 0) {
            drawTopLeftSquare(canvas, paint, radius);
        }

        if ((notRoundedCorners & CORNER_TOP_RIGHT) != 0) {
            // Right and bottom squares are placed against the inset edges right and bottom, while
            // left and top squares start at coordinate 0.
            drawTopRightSquare(canvas, paint, radius, right);
        }

        if ((notRoundedCorners & CORNER_BOTTOM_LEFT) != 0) {
            drawBottomLeftSquare(canvas, paint, radius, bottom);
        }

        if ((notRoundedCorners & CORNER_BOTTOM_RIGHT) != 0) {
            drawBottomRightSquare(canvas, paint, radius, right, bottom);
        }
    }

    public static class CornerMode {
        public static final int TOP = 2;
        public static final int BOTTOM = 3;

    }
}
