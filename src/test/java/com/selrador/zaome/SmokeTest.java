/*
 * Builds a minimal AppCompat activity under Robolectric that inflates the guide layout and checks
 * that the layout root is a RelativeLayout. It pins several generated resource ids to fixed values
 * and shows a dialog with the common dialog style, so the style must resolve against the activity.
 */
package com.selrador.zaome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    public static class A extends AppCompatActivity {
        /**
         * setTheme has to run before super.onCreate so the theme is in place when AppCompat builds
         * its decor. An AppCompatActivity needs an AppCompat-derived theme to get through
         * onCreate.
         */
        @Override protected void onCreate(android.os.Bundle b) { setTheme(R.style.AppTheme); super.onCreate(b); setContentView(R.layout.ac_guide); }
    }
    @Test public void inflates() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof RelativeLayout);
        // Any renumbering of the generated resource ids makes these exact-value checks fail.
        assertEquals(0x7f0b001f, R.layout.ac_guide);
        assertEquals(0x7f080050, R.id.ac_guide_banner);
        assertEquals(0x7f100001, R.style.CommonDialogStyle);
        AppCompatDialog d = new AppCompatDialog(a, R.style.CommonDialogStyle);
        d.show();
        assertTrue(d.isShowing());
    }
}
