package com.selrador.zaome.account;

import com.bumptech.glide.request.target.ViewTarget;

/**
 * MyApplication.onCreate sets Glide's view-target tag id, which Glide refuses once an image view was
 * loaded in this JVM; each test builds a new MyApplication in the same JVM, so tests that load
 * images clear that mark when they end.
 */
final class GlideTagMark {
    static void clear() throws ReflectiveOperationException {
        java.lang.reflect.Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }
}
