/*
 * Shows a bottom-anchored, full-width grid of building names and reports the user's choice through
 * BuildingItemListener. The constructor sets up the window and calls show(), which runs onCreate
 * to inflate the layout, bind views, fill the grid and attach listeners. Tapping a cell only
 * updates selectedIndex. The confirm button reports that index, the reset text reports -2, and
 * close, back or an outside touch report -3, each after the dialog is hidden.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;
import app.adapter.TagAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galsania.sclibrary.view.MaxHeightRecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CommunityData;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼栋选择对话框
 */

public class BuildingDialog extends AlertDialog implements android.view.View.OnClickListener {
    //点击事件接口
    public BuildingItemListener listener;
    public Context context;
    public MaxHeightRecyclerView recyclerView;
    public TextView titleView, resetView;
    public ImageView closeButton;
    public Button confirmButton;
    /**
     * Grid positions match indexes in this list, so the index reported on confirm can be used to
     * look up the building here.
     */
    public List<CommunityData.BuildingsBean> buildings;
    /**
     * Starts as the constructor's value and changes on each grid tap; confirming without a tap
     * reports that starting value.
     */
    public int selectedIndex = 0;

    /**
     * Data must be passed here because initDialog shows the dialog, and onCreate builds the grid
     * before the constructor returns; the listener is set afterwards and is used only once the
     * user acts.
     */
    public BuildingDialog(Context context, int theme, List<CommunityData.BuildingsBean> data, int selected) {
        super(context, theme);
        this.context = context;
        this.buildings = data;
        this.selectedIndex = selected;
        initDialog();
    }

    /**
     * Hide dialog
     */
    public void hideDialog() {
        cancel();
        dismiss();
    }

    public final void initData() {
        // Names are copied in list order so adapter position i is building i; an empty list gives
        // an empty grid.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < buildings.size(); i++) {
            list.add(buildings.get(i).getName());
        }
        TagAdapter adapter = new TagAdapter(context, list, itemClickListener);
        // The constructor's selection is handed to the adapter before the adapter is attached.
        adapter.select(selectedIndex);
        // Three columns filled vertically, so seven buildings fill rows of 3, 3 and 1.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化弹窗
     */
    public void initDialog() {
        // Default cancelling by back and outside touch is turned off, so those cases go only
        // through the key listener and onTouchEvent, which report -3.
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);

        // show() triggers onCreate, so buildings, selectedIndex and itemClickListener must already
        // be set at this point.
        show();

    }

    public final void initListener() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetView.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_UP reports -3, so one back press reports once and not for both down
                // and up; returning false leaves the key to default handling, which does not
                // cancel a non-cancelable dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    listener.onItemClick(-3);
                }
                return false;
            }

        });
    }

    public final void initView() {
        // These ids come from R.layout.dialog_list, so this must run after setContentView.
        titleView = findViewById(R.id.tv_title);
        resetView = findViewById(R.id.tv_sub);
        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.btn_enter);

        resetView.setVisibility(View.VISIBLE);
        titleView.setText("选择楼栋");
    }

    /**
     * True when the touch lies more than the window touch slop outside the decor view; e.g. with a
     * slop of 16 and a width of 1080, x = -10 counts as inside, while x = -20 or 1100 counts as
     * outside.
     */
    public final boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View view) {
        // Each branch hides the dialog first and then reports: confirm sends selectedIndex, close
        // sends -3 and reset sends -2.
        if (view.getId() == R.id.btn_enter) {
            hideDialog();
            listener.onItemClick(selectedIndex);
        } else if (view.getId() == R.id.iv_close) {
            hideDialog();
            listener.onItemClick(-3);
        } else if (view.getId() == R.id.tv_sub) {
            hideDialog();
            listener.onItemClick(-2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and views must be bound before
        // initData and initListener use them.
        setContentView(R.layout.dialog_list);
        initView();
        initData();
        initListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event, not only a press, that lands outside the window plus slop closes the
        // dialog and reports -3; the event is still passed to super.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            listener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
    }

    //外部设置监听的方法
    public void setOnItemClickListener(BuildingItemListener listener) {
        this.listener = listener;
    }


    /**
     * A field initializer runs before the constructor body, so this exists by the time the
     * constructor's show() leads to initData.
     */
    public TagAdapter.ItemClickListener itemClickListener = new TagAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Only records the tap; nothing is reported until confirm.
            selectedIndex = position;
        }
    };

    //内部接口回调
    public interface BuildingItemListener {
        /**
         * Receives a building index on confirm, -2 for reset, or -3 for close, back or an outside
         * touch.
         */
        void onItemClick(int pos);
    }

}
