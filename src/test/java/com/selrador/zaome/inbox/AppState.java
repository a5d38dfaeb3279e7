package com.selrador.zaome.inbox;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * MyApplication.onCreate sets Glide's view-target tag id, which Glide refuses once any image view
 * was loaded in this JVM; every test builds a new MyApplication in the same JVM, so each test
 * clears that mark when it ends.
 */
final class AppState {
    static void clearGlideTagMark() throws ReflectiveOperationException {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }
}
