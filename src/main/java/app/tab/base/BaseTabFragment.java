/*
 * Base for pager fragments that track whether their content is "loaded". Loading starts only when
 * the page is both visible to the user and has its view ready. The view lifecycle (onCreateView,
 * onPause, onResume) and setUserVisibleHint each move the loaded flag through setLoaded, which
 * fires onLoad or onUnload for subclasses. The PageListener methods have empty defaults, and
 * getPageType returns 0.
 */
package app.tab.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

public abstract class BaseTabFragment extends Fragment implements PageListener{

    public int index;

    public android.view.View rootView = null;


    /**
     * viewReady becomes true after the first onCreateView and is never reset here. loaded mirrors
     * the last setLoaded call.
     */
    public boolean viewReady = false;
    public boolean loaded = false;


    public PageListener listener;

    abstract public int getLayoutId();
    abstract public void initViews(View view);
    abstract public void onIndexChanged(int newIndex);

    /**
     * Fires a callback on every call, even if the value has not changed; callers guard against
     * repeats.
     */
    public final void setLoaded(boolean loaded){
        this.loaded = loaded;
        if (loaded){
            onLoad();
        }else {
            onUnload();
        }
    }

    public void onVisible(){

    }

    public void onLoad(){

    }

    public void onUnload(){


    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;

    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the root view is inflated once and reused
        if (rootView == null){
            rootView = inflater.inflate(getLayoutId(),container,false);
        }
        // initViews runs on every onCreateView, including when the cached rootView is reused, so
        // subclasses may bind views more than once.
        initViews(rootView);
        viewReady = true;
        // A page that is already visible when its view is created loads at once; otherwise
        // setUserVisibleHint triggers the load later.
        if (getUserVisibleHint()){
            setLoaded(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible, loaded page unloads on pause, and onResume reverses it.
        if (getUserVisibleHint() && loaded){
            setLoaded(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !loaded){
            setLoaded(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // once the page becomes visible, match the loaded state to the view being ready
        if (isVisibleToUser){
            // Becoming visible before the view exists leaves the page unloaded until onCreateView.
            // Becoming hidden changes nothing here.
            if (!loaded && viewReady){
                setLoaded(true);
            }else if (loaded && !viewReady){
                setLoaded(false);
            }
            onVisible();
        }

    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public void onStateChanged(boolean flg, int page, int type) {

    }

    @Override
    public void onPageSelected2(int page) {

    }

    @Override
    public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int state) {

    }

}
