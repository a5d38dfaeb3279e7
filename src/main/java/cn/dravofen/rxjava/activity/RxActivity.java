package cn.dravofen.rxjava.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import d.m.a.c_2;

/**
 * Each lifecycle override calls super first and only then hands its event to lifecycleSubject.
 */
public class RxActivity extends AppCompatActivity implements d.m.a.b_2<d.m.a.f.a_2> {
    // Emits this activity's lifecycle events.
    public final e.a.a.j.a_2<d.m.a.f.a_2> lifecycleSubject = e.a.a.j.a_2.D();

    /**
     * Every call is built from the same lifecycleSubject.
     */
    @Override
    public <T> c_2<T> p() {
        return d.m.a.f.c_2.a(lifecycleSubject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.f(d.m.a.f.a_2.CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleSubject.f(d.m.a.f.a_2.DESTROY);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleSubject.f(d.m.a.f.a_2.PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.f(d.m.a.f.a_2.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.f(d.m.a.f.a_2.START);
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleSubject.f(d.m.a.f.a_2.STOP);
    }
}
