package app.core2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import d.b.a.n.q.c.u;

import java.security.MessageDigest;

public class RoundedCornersTransform extends d.b.a.n.q.c.e_2 {
    /**
     * Static, so every instance draws with the radius set by the most recently constructed one.
     */
    public static float radius = 0f;
    public RoundedCornersTransform(Context context, int dp) {
        super(context);
        // dp is converted with the system density, e.g. 8 dp at density 3.0 gives a radius of 24
        // px.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap c(d.b.a.n.o.z.e_2 pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = u.b(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    @Override
    public void a(MessageDigest messageDigest) {

    }

    public static Bitmap roundBitmap(d.b.a.n.o.z.e_2 pool, Bitmap bitmap) {
        // A null bitmap passes straight through as null.
        if (bitmap == null) {
            return null;
        }
        //有缓存bitmap可以使用缓存
        Bitmap result = pool.d(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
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
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        //绘制圆角矩形
        //radius 是全局变量，用于控制圆角拐点大小
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
