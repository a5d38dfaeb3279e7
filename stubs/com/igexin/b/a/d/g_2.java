// Stand-in for an internal scheduler of the Getui push SDK, known only by this obfuscated name. Its
// d_4 waits for a task's status; the push SDK is not here, so it reports 0 (nothing happened).
package com.igexin.b.a.d;

import java.util.concurrent.TimeUnit;

public class g_2 {
    public static class Waiter {
        public int a(Object task, long time, TimeUnit unit) {
            return 0;
        }
    }

    public final Waiter d_4 = new Waiter();
}
