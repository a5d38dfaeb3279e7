/*
 * A Glide bitmap transformation that center-crops the image to the requested size, then clips it
 * to a rounded rectangle with one radius on all four corners.
 */
package app.core2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {
    public float radius = 0f;
    public RoundedCornersTransform(Context context, int dp) {
        super();
        // The dp value is turned into pixels with the system display density, so dp = 4 at density
        // 2.75 gives a radius of 11 px.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping first means the rounded corners sit on the final output edges rather than on
        // the source's.
        return roundBitmap(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is part of the cache key, so images transformed with different radii are
        // cached separately.
        messageDigest.update(("app.core2.RoundedCornersTransform" + radius).getBytes(Key.CHARSET));
    }

    public Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        //有缓存bitmap可以使用缓存
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            //没有缓存bitmap,就自己生成一个
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        //画布，来源于上面的结果bitmap
        Canvas canvas = new Canvas(result);
        //用于填充bitmap的画笔
        Paint paint = new Paint();
        //着色器
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        //抗锯齿
        paint.setAntiAlias(true);
        // The round rect spans the whole cropped bitmap, and pixels outside the curve are not
        // drawn.
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        //绘制圆角矩形
        //radius 用于控制圆角拐点大小
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
