/*
 * Abstract base for the app's screens. onCreate sets the layout from getLayoutResId, applies the
 * immersive status bar and registers the activity in ActivityStack. It then calls initView,
 * initData and initListener in that order, so subclasses can rely on views existing when data and
 * listeners are set up. Touch-down events that arrive within 300 ms of the previous one are
 * swallowed to block double taps, and onDestroy removes the activity from the stack.
 */
package com.selrador.zaome;

import androidx.core.app.NotificationManagerCompat;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import app.activity.ActivityStack;

import cn.dravofen.rxjava.activity.RxActivity;

import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends RxActivity {
    /**
     * 点击控件防重复点击标志时间
     */
    public long lastClickTime = 0;

    /**
     * 判断是否为重复点击
     */
    public boolean isDoubleClick() {
        // Every call records the current time, so the window restarts from each tap, rejected ones
        // included: taps at 0, 250 and 500 ms make the last two doubles, since each gap is 250 ms.
        long currentTime = System.currentTimeMillis();
        long timeSpan = currentTime - lastClickTime;
        lastClickTime = currentTime;

        if (timeSpan <= 300) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测出错时返回false
     */
    public boolean isPrivacyAccepted(Context ctx) {
        boolean isPrivacyAccepted = false;
        try {
            isPrivacyAccepted = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPrivacyAccepted;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is tested, and returning true consumes it so no view sees the press;
        // move and up events still pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isDoubleClick()) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature id 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
        // setContentView on the next line.
        supportRequestWindowFeature(1);
        setContentView(getLayoutResId());
        ImmersionBar.with(BaseActivity.this).init();
        ActivityStack.push(this);
        ActivityStack.onActivityDestroyed(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 返回布局文件
     */
    public abstract int getLayoutResId();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

}
