/*
 * Base fragment that inflates its layout once, keeps the root view across view recreation, and
 * turns changes in the user-visible hint and resume/pause into paired onFragmentShow and
 * onFragmentHide calls through setLazyVisible. The flags viewCreated and visible stop a show or
 * hide from repeating. Subclasses supply getLayoutId and initViews.
 */
package app.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment implements VisibilityAware {

    public View rootView = null;
    /**
     * 是否视图已经创建完成。  lazy 模式下使用
     */
    public boolean viewCreated = false;
    /**
     * 是否已显示界面。  lazy 模式下使用
     */
    public boolean visible = false;

    /**
     * 设置显示界面
     */
    public final void setLazyVisible(boolean visibility) {
        // The flag is set before the callback, so callbacks see the new state.
        visible = visibility;
        if (visibility) {
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    /**
     * fragment 显示回调
     */
    public void onFragmentShow() {

    }

    /**
     * fragment 隐藏回调
     */
    public void onFragmentHide() {

    }

    /**
     * Index assigned by the owner through setPosition; subclasses use it to tag logs and scroll
     * events.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    /**
     * 设置 fragment 的位置
     */
    public void setPosition(int position) {
        this.position = position;
    }


    public void onUserVisible() {

    }

    public void registerParent(VisibilityAware parent) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 不为null，说明这是一个复用的Fragment
         * 所以不在加载布局。
         */
        if (rootView == null) {
            // Inflated only the first time; initViews still runs on every onCreateView, so it must
            // cope with binding the same views again.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        initViews(rootView);

        // Set before the hint check and never cleared by onDestroyView.
        viewCreated = true;
        if (getUserVisibleHint()) {
            setLazyVisible(true);
        }

        return rootView;

    }

    public abstract void initViews(View view);

    public abstract int getLayoutId();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides only when the hint is visible and the fragment is currently shown; onResume below
        // is the mirror.
        if (getUserVisibleHint()) {
            if (visible) {
                setLazyVisible(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {//是否可见
            if (!visible) {
                //显示
                setLazyVisible(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint shows the fragment once its view exists, hides it when it is marked shown
        // without a created view, and always calls onUserVisible; a hidden hint hides it only if
        // shown.
        if (isVisibleToUser) {//可见
            if (!visible && viewCreated) {//不可见且rootView存在
                //显示
                setLazyVisible(true);
            } else if (visible && !viewCreated) {
                setLazyVisible(false);
            }
            onUserVisible();
        } else if (visible) {//不可见
            setLazyVisible(false);
        }

    }


}
