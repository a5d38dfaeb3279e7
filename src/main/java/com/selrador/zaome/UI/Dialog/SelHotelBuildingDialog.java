/*
 * Shows a bottom-anchored, full-width dialog in which the user picks a building from a list and
 * then a room from a two-column grid, and reports the choice through OnItemClickListener. The data
 * constructor finds the starting room by id, then initDialog shapes the window and calls show(),
 * which runs onCreate: initView binds the views, initData fills both adapters and initListener
 * wires the buttons, list and back key. buildingIndex, roomIndex and id are shared state that list
 * taps, room taps and the confirm button read or update. Confirm reports (buildingIndex,
 * roomIndex); close, back and outside touches report (-3, 0).
 */
package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BuildingRoomAdapter;

import cn.galsania.sclibrary.view.MaxHeightRecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.HotelBuildingsData;

import java.util.List;

public class SelHotelBuildingDialog extends AlertDialog implements View.OnClickListener {
    public ImageView bt_close_page;
    public Button bt_ok;
    public ListView lv_hotel;
    private Context mContext;
    public List<HotelBuildingsData> buildings;
    public MaxHeightRecyclerView rv_choose_building;
    /**
     * id is the selected room's id, roomIndex is that room's position in the current
     * building's room list, and buildingIndex is the position of the current building.
     */
    public int id = 0;
    public int roomIndex = 0;
    public int buildingIndex = 0;


    public interface  OnItemClickListener{
        void onItemClick(int buildingIndex,int roomIndex);
    }
    /**
     * Called without a null check on every close and confirm path, so a listener must be set
     * before the user can act; the data constructor already shows the dialog, so set it right
     * after construction.
     */
    public OnItemClickListener mListener;
    public BuildingAd buildingAd;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mListener = listener;
    }
    public BuildingRoomAdapter chooseItemAdapter;
    /**
     * Only stores the context: it does not call initDialog, so the dialog is not shown and
     * buildings is not filled here.
     */
    public SelHotelBuildingDialog(Context context) {
        super(context);
        this.mContext = context;

    }
    /**
     * mDatas must hold an entry at buildingIndex, or the lookup below throws. If no room matches id,
     * roomIndex stays at 0.
     */
    public SelHotelBuildingDialog(Context context, int themeResId,List<HotelBuildingsData> mDatas,int id,int buildingIndex) {
        super(context, themeResId);
        this.mContext = context;
        buildings=  mDatas;
        this.id=id;
        this.buildingIndex=buildingIndex;
        // Linear search for the room whose id equals the given id; for rooms with ids 5, 8 and 12
        // and id 8, roomIndex becomes 1.
        for (int i=0;i<buildings.get(buildingIndex).getBuilding_rooms().size();i++){
            if(buildings.get(buildingIndex).getBuilding_rooms().get(i).getId()==id){
                roomIndex=i;
                break;
            }
        }



        // Must come last, because show() inside initDialog triggers onCreate, which reads
        // buildings, buildingIndex and roomIndex set above.
        this.initDialog();
    }
    public void initDialog() {
        // Back and outside touches do not cancel the dialog on their own; the key listener and
        // onTouchEvent close it themselves so the listener also receives -3.
        this.setCancelable(false);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Anchors the window to the bottom; with the zeroed decor padding and MATCH_PARENT width
        // it spans the screen, and WRAP_CONTENT lets the height follow the layout.
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    /**
     * A touch counts as outside when it lies more than the window touch slop past any edge of the
     * decor view; coordinates are window-relative, so points left of or above it are negative.
     * With slop s and width w, x = w + s is inside and x = w + s + 1 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes first and then reports -3, like the close button and back key; the event still
        // goes on to the default handling.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3,0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Every close path calls this before the listener, so the callback runs with the dialog
     * already closed.
     */
    public void hideDialog() {
        this.cancel();
        this.dismiss();
    }

    private void initData(){
        // The adapter reports room taps through clickSpecListener, which keeps roomIndex and id in
        // step with the grid.
        chooseItemAdapter = new BuildingRoomAdapter(mContext, clickSpecListener);
        LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_choose_building.setLayoutManager(layoutManager);
        rv_choose_building.setAdapter(chooseItemAdapter);

        // Repeats the constructor's match so the grid highlights the room with the current id.
        for (int i=0;i<buildings.get(buildingIndex).getBuilding_rooms().size();i++){
            if(buildings.get(buildingIndex).getBuilding_rooms().get(i).getId()==id){
                roomIndex=i;
                break;
            }
        }
        chooseItemAdapter.setRooms(buildings.get(buildingIndex).getBuilding_rooms());
        // Skips selection when the building has no rooms, since roomIndex is then 0 and no index 0
        // exists.
        if (roomIndex < buildings.get(buildingIndex).getBuilding_rooms().size()) {
            chooseItemAdapter.selectRoom(roomIndex);
        }

        //楼栋列表
      buildingAd=  new BuildingAd();
        lv_hotel.setAdapter(buildingAd);
    }

    /**
     * Feeds the building ListView straight from buildings; getView reads the dialog's
     * buildingIndex, so notifyDataSetChanged is enough to move the red highlight.
     */
    public  class  BuildingAd extends BaseAdapter {


        @Override
        public int getCount() {
            return    buildings.size();
        }

        @Override
        public Object getItem(int i) {
            return buildings.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, which is the value the list's click handler receives as its
            // last argument.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SelHotelBuildingDialog.BuildingAd.GoodHolder holder;
            // Rows are recycled: a row is inflated only when none is offered, and its TextView is
            // kept in a GoodHolder tag so reused rows skip findViewById.
            if (view == null) {
                holder = new SelHotelBuildingDialog.BuildingAd.GoodHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_building, viewGroup, false);
                holder.tv_building_name = (TextView) view.findViewById(R.id.tv_building_name);
                view.setTag(holder);
            } else {
                holder = (SelHotelBuildingDialog.BuildingAd.GoodHolder) view.getTag();
            }

            // The building at buildingIndex is drawn in red and the others in the normal colour.
            if (i==buildingIndex){
                holder.tv_building_name.setTextColor(mContext.getResources().getColor(R.color.red1));
            }else {
                holder.tv_building_name.setTextColor(mContext.getResources().getColor(R.color.listitem_primary));
            }


            holder.tv_building_name.setText(buildings.get(i).getName());

            return view;
        }

        public class GoodHolder {
             public TextView tv_building_name;

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up its views in this layout, and initData and initListener use what
        // initView binds, so these calls must stay in this order.
        this.setContentView(R.layout.dialog_sel_hotel_building);
        initView();
        initData();
        initListener();
    }



    private void initView(){
        rv_choose_building = findViewById(R.id.rv_choose_building);
        bt_close_page = findViewById(R.id.bt_close_page);
        bt_ok = findViewById(R.id.bt_ok);
        lv_hotel=findViewById(R.id.lv_hotel);

    }

    private void initListener(){
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        // Tapping a building makes it current, repaints the list so the highlight moves, and loads
        // that building's rooms into the grid.
        lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                buildingIndex=i;
                buildingAd.notifyDataSetChanged();

                // l comes from BuildingAd.getItemId, which is always 0, so the search matches a
                // room with id 0 and otherwise leaves roomIndex at 0.
                roomIndex=0;
                for (int k=0;k<buildings.get(buildingIndex).getBuilding_rooms().size();k++){
                    if(buildings.get(buildingIndex).getBuilding_rooms().get(k).getId()==l){
                        roomIndex=k;
                        break;
                    }
                }
                chooseItemAdapter.setRooms(buildings.get(buildingIndex).getBuilding_rooms());
                if (roomIndex < buildings.get(buildingIndex).getBuilding_rooms().size()) {
                    chooseItemAdapter.selectRoom(roomIndex);
                }
                chooseItemAdapter.notifyDataSetChanged();
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on key release only, so one press closes once; returning false leaves the
                // event to normal handling, which does not cancel because the dialog is not
                // cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3,0);
                }
                return false;

            }
        });
    }

    @Override
    public void onClick(View v) {
       if(v.getId() == R.id.bt_ok) {
            // Confirm closes and reports only when the chosen room's status is nonzero.
            // Otherwise the dialog stays open.
            if (roomIndex < buildings.get(buildingIndex).getBuilding_rooms().size()
                    && buildings.get(buildingIndex).getBuilding_rooms().get(roomIndex).getStatus()!=0){
                hideDialog();
                mListener.onItemClick(buildingIndex,roomIndex);
            }

        }else if(v.getId() == R.id.bt_close_page){
            hideDialog();
            mListener.onItemClick(-3,0);
        }
    }
    @Override
    public void show() {
        super.show();
    }

    //房间点击：记录选中位置及该房间的 id
    public BuildingRoomAdapter.OnItemClickListener clickSpecListener = new BuildingRoomAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int id) {
            // The adapter passes the tapped room's position, not its id; it becomes roomIndex, and
            // the room's real id is then read from the current building.
            roomIndex = id;
            SelHotelBuildingDialog.this.id = buildings.get(buildingIndex).getBuilding_rooms().get(id).getId();
        }
    };
}
