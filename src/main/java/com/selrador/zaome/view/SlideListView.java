/*
 * Each row slides left to reveal a menu. A row must be a ViewGroup whose child 0 uses
 * LinearLayout.LayoutParams and whose child 1 has a fixed layout width, which becomes menuWidth.
 * onTouchEvent routes down, move and up events to handleDown, handleMove and handleUp. These share
 * downX/downY, openItem, openItemParams, menuWidth and menuOpen. The slide is child 0's left
 * margin moving between 0 and -menuWidth, and on release the row snaps open or closeMenu resets
 * it.
 */
package com.selrador.zaome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

public class SlideListView extends ListView {
  protected String TAG = this.getClass().getSimpleName();

  public int screenWidth;       //屏幕宽度

  /**
   * -1 means no open row, and it matches what pointToPosition returns when the touch hits no row.
   */
  public int openPosition = -1;      //侧边划出去的item index

  public ViewGroup openItem;      //侧边划出去的item
  public LinearLayout.LayoutParams openItemParams;    //侧边划出去的item的布局参数
  public int menuWidth;        //侧边划出去的item的宽度

  public int downX;          //down事件位置
  public int downY;          //注意，这里的坐标只是ListView当前可视区域的坐标，开始位置都是0.

  public SlideListView(Context context) {
    super(context);

    initScreenWidth(context);
  }

  public SlideListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initScreenWidth(context);
  }

  public SlideListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    initScreenWidth(context);
  }

  public final void initScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
  }

  public final void handleDown(MotionEvent event) {
    downX = (int) event.getX();
    downY = (int) event.getY();

    // Touching a different row closes the open one, while touching the open row keeps it open so
    // it can be dragged back.
    int position = pointToPosition(downX, downY);

    //关闭上一次打开的item
    if (menuOpen && position != openPosition) {
      closeMenu();
    }
    openPosition = position;

    // The adapter position becomes a child index, so position 7 with first visible 5 gives child
    // 2. An off-screen row or -1 returns null and stops here.
    openItem = (ViewGroup) getChildAt(openPosition - getFirstVisiblePosition());
    if (openItem == null) return;

    MarginLayoutParams item1Params = (MarginLayoutParams) openItem.getChildAt(0).getLayoutParams();
    menuWidth = openItem.getChildAt(1).getLayoutParams().width;

    openItemParams = (LinearLayout.LayoutParams) openItem.getChildAt(0).getLayoutParams();
    // The content is stretched to the full screen width, so a negative margin shifts it left and
    // brings the menu child into view.
    openItemParams.width = screenWidth;
    updateItemLayout();
  }

  public boolean hasMoved;

  public final boolean handleMove(MotionEvent event) {
    int moveX = (int) event.getX();
    int moveY = (int) event.getY();

    if (openItemParams == null) return true;

    if (Math.abs(moveX - downX) > 0) {    //允许响应左右的滑动事件
      if (moveX < downX) {
        if (menuOpen) {  //菜单已经打开，继续向左拉
          openItemParams.leftMargin = -menuWidth;
        } else {        //开始向左拉
          // With menuWidth 200 and downX 500, moveX 380 gives margin -120, and moveX 250 gives
          // -250, which is clamped to -200.
          int leftMargin = moveX - downX;
          if (-leftMargin >= menuWidth) {
            leftMargin = -menuWidth;
          }
          openItemParams.leftMargin = leftMargin;
        }
      }

      // Dragging an open menu right by 80px gives 80-200 = -120, and any drag of 200px or more
      // clamps to 0, fully closed.
      if (menuOpen && moveX > downX) {    //菜单打开,向右拉
        int leftMargin = moveX - downX;
        if (leftMargin >= menuWidth) {
          leftMargin = menuWidth;
        }

        openItemParams.leftMargin = leftMargin - menuWidth;
      }

      updateItemLayout();

      return true;
    }

    return super.onTouchEvent(event);
  }

  public final void handleUp() {
    if (openItemParams == null) {
      return;
    }

    // left is how much of the menu shows. With menuWidth 200 the threshold is 100, so 120 snaps
    // open and 90 closes.
    int left = -openItemParams.leftMargin;

    //打开的item项超过一半的宽度,继续增加至最大
    if (left >= menuWidth / 2){
      // 打开右侧
      openItemParams.leftMargin = -menuWidth;
      updateItemLayout();
      menuOpen = true;
    } else {
      closeMenu();
    }
  }



  public final void updateItemLayout() {
    if (openItem != null) {
      openItem.getChildAt(0).setLayoutParams(openItemParams);
    }
  }

  public boolean menuOpen;   //打开菜单的状态

  /**重新布局打开的item项*/
 public void closeMenu() {
    if (openItemParams == null) {
      return;
    }

    openItemParams.leftMargin = 0;
    openPosition = -1;
    updateItemLayout();
    menuOpen = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      // down事件
      case MotionEvent.ACTION_DOWN:
        hasMoved = false;
        handleDown(ev);
        break;
      // move事件
      case MotionEvent.ACTION_MOVE:

        // Both axes use a 10px threshold, but handleMove below still runs on every move, so even
        // 1px of horizontal change shifts the row.
        int moveX = (int) ev.getX();
        int moveY = (int) ev.getY();
        // 如果Y轴上有明显移动(>10px) 判定为拖动ListView
        if (Math.abs(moveY - downY) > 10) {
          hasMoved = true;
        }
        // X轴上有明显移动(>10px)
        if (Math.abs(moveX - downX) > 10) {
          hasMoved = true;
        }
        handleMove(ev);
        break;
      // up事件
      case MotionEvent.ACTION_UP:
        handleUp();
        // A moved gesture returns before super.onTouchEvent, so the ListView never receives that
        // up event. Only a tap under 10px on both axes reaches it.
        if (hasMoved) {
          return true;
        }
        break;
    }
    return super.onTouchEvent(ev);
  }



}
