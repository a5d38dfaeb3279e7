package com.selrador.zaome.testing;

import com.bumptech.glide.request.target.ViewTarget;
import com.selrador.zaome.MyApplication;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app's MyApplication for Robolectric (robolectric.properties names it): every test starts the
 * app afresh in one JVM, so Glide's once-per-process lock on ViewTarget.setTagId, which
 * MyApplication calls, is opened again first; and the stand-in is started before MyApplication
 * makes AppConfig read its address.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            TestBackend.start();
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
