/*
 * Turns a picked image into a usable file: getPathFromUri resolves a uri to a path, decodeBitmap
 * reads it, compressBitmap limits its size, readPictureDegree and rotateBitmap stand it upright,
 * and saveBitmap writes the result as JPEG. Each bitmap step returns either its input or a new
 * bitmap, and the caller owns both.
 */
package app.core2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图后的处理：取文件路径、读取、缩小、按 EXIF 方向转正、保存
 */
public class UriUtils {
    // longest side, in px, that compressBitmap leaves
    private static final int MAX_SIDE = 1280;

    /**
     * The file path behind a picked image: a file:// uri, a MediaStore content uri, or a media
     * document uri from the system picker. null when it can't be found.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // This is checked before the general content case, because these document uris also have
        // the content scheme; the document id is mapped to a MediaStore uri first.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id is "image:<id>" (or video:, audio:).
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : "audio".equals(parts[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The part after the colon must be a number: "image:42" queries Images item 42, and a
            // non-numeric id throws NumberFormatException.
            return queryData(context, ContentUris.withAppendedId(contentUri, Long.parseLong(parts[1])));
        }
        if ("content".equals(uri.getScheme())) {
            return queryData(context, uri);
        }
        // Any other scheme yields null.
        return null;
    }

    private static String queryData(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources skips closing a null cursor; a missing DATA column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    public static Bitmap decodeBitmap(String path) {
        // Returns null when the file can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales bitmap down so that its longer side is at most 1280 px; a smaller one is returned
     * as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        float scale = MAX_SIDE / (float) longest;
        // A 4000x3000 photo is scaled by 0.32 to 1280x960; the input bitmap is not recycled.
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    // How far the photo at path must turn clockwise to stand upright (EXIF orientation): 0, 90,
    // 180 or 270.
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to the default case and count as 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file counts as upright.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps width and height; the input bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Writes bitmap to path as JPEG; false when bitmap is null or the file can't be written.
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Uses quality 90 of 100; an existing file at path is overwritten, and compress
            // returns false if encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
