package com.selrador.zaome;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    public static class A extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) { setTheme(R.style.AppTheme); super.onCreate(b); setContentView(R.layout.t_layout); }
    }
    @Test public void inflates() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        assertEquals("Zaome", ((TextView) a.findViewById(R.id.t_id)).getText().toString());
        assertEquals(0x7f100001, R.style.DialogStyle);
    }
}
