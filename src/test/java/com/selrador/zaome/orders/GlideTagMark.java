package com.selrador.zaome.orders;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * MyApplication.onCreate sets Glide's view-target tag id, which Glide refuses once a view was
 * loaded in this JVM; every test builds a new MyApplication in the same JVM, so tests that load
 * images clear that mark when they end.
 */
final class GlideTagMark {
    static void clear() throws ReflectiveOperationException {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }
}
