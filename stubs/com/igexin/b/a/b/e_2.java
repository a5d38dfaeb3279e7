// Stand-in for an internal task manager of the Getui push SDK, known only by this obfuscated name
// (e_2.k() the instance, e(...) registers a task, f(...) removes it). The push SDK is not here, so
// no task runs.
package com.igexin.b.a.b;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 k() {
        return INSTANCE;
    }

    public void e(Object task, boolean immediate, boolean repeat) {
    }

    public void f(Object task) {
    }
}
