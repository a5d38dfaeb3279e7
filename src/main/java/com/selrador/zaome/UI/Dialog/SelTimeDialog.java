package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

import app.util.GpsUtil;
import app.util.LogUtil;
import app.util.DatePattern;

import cn.galsania.sclibrary.view.NumberPickerView_horizontal;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckOutPageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelTimeDialog extends AlertDialog
		implements
		View.OnClickListener{
	private Context mContext;
	public ImageView bt_close_page;
	public Button bt_ok;
	public TextView tv_good_time,tv_1,tv_2,tv_3,tv_time_duan,tv_sel_time_tips,tv_delivery_date;

	public String delivery_start_time="8:00";
	public String delivery_end_time="9:30";
	public int delivery_ready_time=10;
	public int delivery_interval_time=30;
	public String user_delivery_start_time;
	public String user_delivery_end_time;
	public String delivery_date;
	public NumberPickerView_horizontal mNumberPickerView_horizontal;
	public interface OnItemClickListener {
		void onItemClick(int position);
		void setDate(String st,String et);
	}
	public OnItemClickListener mListener;
	public void setOnItemClickListener(OnItemClickListener l) {
		this.mListener = l;
		LogUtil.e("");
	}
	public SelTimeDialog(Context context) {
		super(context);
		mContext = context;
		initDialog();
	}



	public void initDialog() {
		setCancelable(false);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION|Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);
		show();
	}

	private void initData(){
		//设置showText颜色高亮显示
		SpannableStringBuilder builder = new SpannableStringBuilder(""+delivery_interval_time+"");
		ForegroundColorSpan wordColor=new ForegroundColorSpan(mContext.getResources().getColor(R.color.red4));
		builder.setSpan(wordColor, 0, (""+delivery_interval_time).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_1.setText(builder);

		SpannableStringBuilder builder2 = new SpannableStringBuilder(""+delivery_ready_time+"分钟\n后可取餐");
		ForegroundColorSpan wordColor2=new ForegroundColorSpan(mContext.getResources().getColor(R.color.red4));
		builder2.setSpan(wordColor2, 4, (""+delivery_ready_time).length()+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_2.setText(builder2);

		SpannableStringBuilder builder3 = new SpannableStringBuilder(""+delivery_end_time+"");
		ForegroundColorSpan wordColor3=new ForegroundColorSpan(mContext.getResources().getColor(R.color.red4));
		builder3.setSpan(wordColor3, 0, delivery_end_time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_3.setText(builder3);

		tv_good_time.setText(delivery_ready_time+"");
		tv_sel_time_tips.setText("" +delivery_end_time+"，运营结束前都可取餐");
		tv_delivery_date.setText(delivery_date);

		delivery_ready_time=delivery_ready_time*60*1000;
		delivery_interval_time=delivery_interval_time*60*1000;
		String[] deliveryS=delivery_start_time.split(":");
		int min=Integer.valueOf(deliveryS[1]);
		if(min%10==0){
			int m=min/10*10;
			delivery_start_time= deliveryS[0]+":"+m;
		}else {

			if (min>50) {
				int h=Integer.valueOf(deliveryS[0]);
				delivery_start_time =(h+1)+":00";
			}else {
				int m=(min/10+1)*10;
				delivery_start_time= deliveryS[0]+":"+m;
			}
		}

		long start=0;
		long end=0;
		try {
			start= GpsUtil.parseTime(delivery_start_time).getTime();
			end= GpsUtil.parseTime(delivery_end_time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		delivery_start_time=String.format("%tR",new Date(start));
		try {
			long rtime=start+delivery_interval_time;
			if (rtime>end){
				rtime=end;
			}
			tv_time_duan.setText(delivery_start_time + " - " + DatePattern.TIME_PATTERN.format(new Date(rtime)));
			user_delivery_start_time=delivery_start_time;
			user_delivery_end_time=DatePattern.TIME_PATTERN.format(new Date(rtime));
		} catch (Exception e) {
			e.printStackTrace();
		}

		int count=(int)(end-start)/delivery_ready_time;
		final List<String> times = new ArrayList<>();
		if (count>0){
			for (int i=0;i<count;i++){
				times.add(DatePattern.TIME_PATTERN.format(new Date(start+delivery_ready_time*i)));
			}
			mNumberPickerView_horizontal=(NumberPickerView_horizontal)findViewById(R.id.npv_numberpickerview);
			//通过refreshByNewDisplayedValues()更新
			mNumberPickerView_horizontal.refreshByNewDisplayedValues(times.toArray(new String[times.size()]));
			final long finalEnd=end;

			mNumberPickerView_horizontal.setOnValueChangedListener(new NumberPickerView_horizontal.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPickerView_horizontal picker, int oldVal, int newVal) {
					String s=newVal+"onValueChange: " + oldVal;
					Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(10);
					try {
						long rtime=GpsUtil.parseTime(times.get(newVal)).getTime()+delivery_interval_time;
						if (rtime>finalEnd){
							rtime=finalEnd;
						}
						String stopp=DatePattern.TIME_PATTERN.format(new Date(rtime));
						tv_time_duan.setText(times.get(newVal)+ " - " + DatePattern.TIME_PATTERN.format(new Date(rtime)));
						user_delivery_start_time=times.get(newVal);
						user_delivery_end_time=DatePattern.TIME_PATTERN.format(new Date(rtime));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mNumberPickerView_horizontal.setOnValueChangeListenerInScrolling(new NumberPickerView_horizontal.OnValueChangeListenerInScrolling() {
				@Override
				public void onValueChangeInScrolling(NumberPickerView_horizontal picker, int oldVal, int newVal) {
					String s=oldVal+"onValueChangeInScrolling: " + newVal;
					Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(10);
				}
			});
		}else {
			LogUtil.e("");
		}
	}

	private  void initView() {
		tv_sel_time_tips = (TextView) findViewById(R.id.tv_sel_time_tips);
		tv_good_time = (TextView) findViewById(R.id.tv_good_time);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_time_duan = (TextView) findViewById(R.id.tv_time_duan);
		tv_delivery_date = (TextView) findViewById(R.id.tv_delivery_date);
		bt_close_page = (ImageView) findViewById(R.id.bt_close_page);
		bt_ok = (Button) findViewById(R.id.bt_ok);
	}

	private void initListener() {
		bt_close_page.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		/*返回键取消*/
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					hideDialog();
					mListener.onItemClick(-3);
				}
				return false;
			}
		});
	}

	private boolean isOutOfBounds(Context context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth()+slop))
				|| (y > (decorView.getHeight()+slop));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isOutOfBounds(getContext(), event)) {
			hideDialog();
			mListener.onItemClick(-3);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sel_time5);
		initView();
		initData();
		initListener();
	}
	@Override
	public void onClick(View pView) {
		if(pView.getId()==R.id.bt_ok) {
			mListener.setDate(user_delivery_start_time,user_delivery_end_time);
			hideDialog();

		}else if(pView.getId()==R.id.bt_close_page) {
			hideDialog();
			mListener.onItemClick(-3);
		}
	}

	public void hideDialog() {
		cancel();
		dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	public SelTimeDialog(Context context, int themeId) {
		super(context, themeId);
		mContext = context;
		initDialog();
	}

	public SelTimeDialog(Context context, int themeId, String delivery_start_time, String delivery_end_time, int delivery_ready_time, int delivery_interval_time, String user_delivery_start_time, String user_delivery_end_time, String delivery_date) {
		super(context, themeId);
		mContext = context;
		this.delivery_start_time=delivery_start_time;
		this.delivery_end_time=delivery_end_time;
		this.delivery_ready_time=delivery_ready_time;
		this.delivery_interval_time=delivery_interval_time;
		this.user_delivery_start_time=user_delivery_start_time;
		this.user_delivery_end_time=user_delivery_end_time;
		this.delivery_date=delivery_date;
		initDialog();
	}
	public SelTimeDialog(Context context, int themeId, CheckOutPageData checkOutPageData) {
		super(context, themeId);
		mContext = context;
		this.delivery_start_time=checkOutPageData.getDelivery().getDelivery_start_time();
		this.delivery_end_time=checkOutPageData.getDelivery().getDelivery_end_time();
		this.delivery_ready_time=checkOutPageData.getDelivery().getDelivery_ready_time();
		this.delivery_interval_time=checkOutPageData.getDelivery().getDelivery_interval_time();
		this.user_delivery_start_time=checkOutPageData.getDelivery().getUser_delivery_start_time();
		this.user_delivery_end_time=checkOutPageData.getDelivery().getUser_delivery_end_time();
		this.delivery_date=checkOutPageData.getDelivery().getDelivery_date();
		initDialog();
	}
}
