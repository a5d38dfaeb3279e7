package cn.dravofen.rxjava.activity;

/**
 * Base of the library's activities: an RxActivity whose subclasses bind their requests to its
 * lifecycle.
 */
public abstract class BaseActivity extends RxActivity {
}
