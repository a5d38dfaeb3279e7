/*
 * Declares callbacks that a tab page and its host exchange: page state, selection, scrolling, page
 * type, and delivery of loaded data of type T.
 */
package app.tab.base;

import android.os.Handler;
import android.widget.AbsListView;

import java.util.List;

public interface PageListener<T> {

    void onStateChanged(boolean flg, int page, int type);

    void onPageSelected2(int page);

    public int getPageType();

    public void onScroll2(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount,
                          int state);

    /**
     * Passes a batch of items with a Handler, plus the page and type they belong to.
     */
    public void loadData(List<T> datas, Handler handler, int page, int  type);
}
