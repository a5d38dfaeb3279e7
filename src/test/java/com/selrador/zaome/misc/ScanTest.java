/*
 * Robolectric tests of scanning from the home screen's scan card, using a gallery picture instead
 * of the camera. scanFromHome draws a QR code with ZXing into a PNG, walks from MainActivity to
 * ScanActivity and feeds ScanActivity the pick result. It then hands ScanActivity's result back to
 * MainActivity by hand, because the two activities are built separately, and returns whatever the
 * home screen starts next. The class runs in native graphics mode so the decoder reads real
 * pixels.
 */
package com.selrador.zaome.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.ScanActivity;
import com.selrador.zaome.UI.ScanResultActivity;
import com.selrador.zaome.UI.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.activity.AppConfig;

// Decoding the picked picture needs its real pixels: native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted up front, so ScanActivity can start and read
        // the picked file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }


    /** From the home screen's scan card, a gallery picture holding a QR code of text (none: a blank one); what the home screen opens. */
    Intent scanFromHome(MainActivity main, String text) throws Exception {
        // A white 240×240 canvas; when text is null it stays blank, which produces the
        // decode-failure case.
        Bitmap qr = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        qr.eraseColor(Color.WHITE);
        if (text != null) {
            // Encoding at the bitmap's own size maps each matrix cell to exactly one pixel, and
            // the UTF-8 hint keeps the Chinese text intact through encode and decode.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    // Only set bits are painted, in black, over the white background.
                    if (matrix.get(x, y)) qr.setPixel(x, y, Color.BLACK);
                }
            }
        }
        // Every call reuses the same file name, so each picture overwrites the previous one.
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        main.findViewById(R.id.card_scan).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        // scan_right_text opens the gallery picker in place of the camera.
        scan.findViewById(R.id.scan_right_text).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // ScanActivity's recorded result code and data go to the request that started it, so
        // MainActivity acts on the decoded text.
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // Null when the home screen started nothing, as in the blank-picture case.
        return shadowOf(main).getNextStartedActivity();
    }

    // A link opens its web page, other text the result screen; a picture with no code is reported.
    @Test
    public void scannedCodeOpensItsPageOrShowsItsText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A link under the pro host opens WebViewActivity with that address.
        Intent page = scanFromHome(main, AppConfig.proHost + "/faq.html");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppConfig.proHost + "/faq.html", page.getStringExtra("url"));

        // Text that is not a link goes to ScanResultActivity instead.
        Intent text = scanFromHome(main, "取餐码 8341");
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, text).setup().get();
        assertEquals("取餐码 8341", ((TextView) result.findViewById(R.id.result_text)).getText().toString());

        // The returned intent is ignored; only the failure toast is checked.
        scanFromHome(main, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
