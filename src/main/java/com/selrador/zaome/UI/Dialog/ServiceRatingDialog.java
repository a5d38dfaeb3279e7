package com.selrador.zaome.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ShapeDrawables;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.activity.AppConfig;
import app.adapter.ServiceCommentAdapter;
import app.core2.DensityUtil;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.ServiceComment.CommentCategoryBean;
import com.selrador.zaome.model.ServiceComment.ServiceRatingData;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class ServiceRatingDialog extends Dialog implements android.view.View.OnClickListener {
	private Context mContext;
	public ImageView bt_close_page;
	public Button bt_ok;
	public RecyclerView rv_service_rating;
	public ServiceCommentAdapter serviceRatingFruitAdapter;
	public EditText et_service_rating_comment;
	public List<CommentCategoryBean> serviceRatingData;
	public String order_no;
	public int points=0;
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
	public OnItemClickListener mListener;
	public void setOnItemClickListener(OnItemClickListener l) {
		this.mListener = l;

	}

	public ServiceRatingDialog(Context context) {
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
		getCommentCategories();
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		rv_service_rating.setLayoutManager(layoutManager);
	}

	private  void initView() {
		bt_close_page = (ImageView) findViewById(R.id.bt_close_page);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		rv_service_rating = (RecyclerView) findViewById(R.id.rv_service_rating);
		et_service_rating_comment = (EditText) findViewById(R.id.et_service_rating_comment);
		et_service_rating_comment.setBackground(ShapeDrawables.createStrokedRoundRect((int) DensityUtil.dpToPx(mContext,8.0F),
				Color.parseColor("#FFFAFAFA"),Color.parseColor("#FFEDEDED"),
				(int) DensityUtil.dpToPx(mContext,1.0F)));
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
	/**
	 * Returns true when the coordinate is out of bounds
	 */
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
		setContentView(R.layout.dialog_service_rating);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View pView) {
		if(pView.getId()==R.id.bt_ok) {
			orderComment();
		}else if(pView.getId()==R.id.bt_close_page) {
			hideDialog();
			mListener.onItemClick(-3);
		}else if(pView.getId()==R.id.et_service_rating_comment) {
			et_service_rating_comment.setFocusable(true);
		}
	}

	public void hideInput(){
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
	}


	public void showInput(final EditText et){
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideDialog() {
		hideInput();
		cancel();
		dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	public ServiceRatingDialog(Context context, int themeId) {
		super(context, themeId);
		mContext = context;
		initDialog();
	}

	public ServiceRatingDialog(Context context, int themeId,String order_no) {
		super(context, themeId);
		mContext = context;
		this.order_no=order_no;
		initDialog();
	}


	public void getCommentCategories(){
		RxHelper.subscribe(new RequestObserver<BaseResult<ServiceRatingData>>(new ResultCallback<BaseResult<ServiceRatingData>>(){

			@Override
			public void onSuccess(BaseResult<ServiceRatingData> m) {
				if (m.getCode()==200) {
					serviceRatingData=m.getData().getComment_category();
					points=m.getData().getPoints();
					serviceRatingFruitAdapter = new ServiceCommentAdapter(mContext,serviceRatingData);
					rv_service_rating.setAdapter(serviceRatingFruitAdapter);
				}else {
					hideDialog();
				}
			}
			@Override
			public void onStart() {

			}
			@Override
			public void onCancel() {
				super.onCancel();
			}

			@Override
			public void onError(Throwable e) {
				hideDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onResultNull() {
				hideDialog();
			}
		}, mContext,false, ""), RetrofitClient.
				createService(ApiEngine.class, AppConfig.BASE_URL).getOrderCommentCategories(order_no));
	}

	private void orderComment(){
		if (serviceRatingData==null) return;
		List<OrderComment.CommentsBean> commentsBeans=new ArrayList<>();
		for (int i = 0; i < serviceRatingData.size(); i++) {
			if (serviceRatingData.get(i).getStatus()<0){
				ToastUtil.showMsg2(mContext, "" +serviceRatingData.get(i).getTitle());
				return;
			}
			List<Integer> ids=new ArrayList<>();
			int ttype=0;
			// only the first selected type counts
			for (int j = 0; j < serviceRatingData.get(i).getTypes().size(); j++) {
				if (serviceRatingData.get(i).getTypes().get(j).getStatus()>0){
					ttype=serviceRatingData.get(i).getTypes().get(j).getType();
					for (int k = 0; k < serviceRatingData.get(i).getTypes().get(j).getOptions().size(); k++) {
						if (serviceRatingData.get(i).getTypes().get(j).getOptions().get(k).getStatus()>0){
							ids.add(serviceRatingData.get(i).getTypes().get(j).getOptions().get(k).getId());
						}
					}
					break;
				}
			}
			commentsBeans.add(new OrderComment.CommentsBean(serviceRatingData.get(i).getId(),ttype,ids));
		}
		OrderComment orderComment=new OrderComment(et_service_rating_comment.getText().toString().trim(),commentsBeans);
		String jsons=new Gson().toJson(orderComment);

		RxHelper.subscribe(new RequestObserver<BaseResult>(new ResultCallback<BaseResult>(){

			@Override
			public void onSuccess(BaseResult m) {
				if (m.getCode()==200) {
					hideDialog();
					mListener.onItemClick(-1);
					new ServiceRatingResultDialog(mContext,R.style.MyTransparentDialog,points).setOnItemClickListener(new ServiceRatingResultDialog.OnItemClickListener() {
						@Override
						public void onItemClick(int position) {

						}
					});
				}
			}
			@Override
			public void onStart() {

			}
			@Override
			public void onCancel() {
				super.onCancel();
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onFinish() {
				super.onFinish();

			}
			@Override
			public void onResultNull() {

			}
		}, mContext,true, ""), RetrofitClient.
				createService(ApiEngine.class, AppConfig.BASE_URL).
				orderComment(order_no, RequestBody.create(MediaType.parse("application/json"), jsons)));
	}

	@Keep
	public static class OrderComment {

		@Keep
		private String content;
		@Keep
		private List<CommentsBean> comments;

		public OrderComment(String content, List<CommentsBean> comments) {
			this.content = content;
			this.comments = comments;
		}

		public static class CommentsBean {
			@Keep
			private int category_id;
			@Keep
			private int type;
			@Keep
			private List<Integer> option_ids;

			public CommentsBean(int category_id, int type, List<Integer> option_ids) {
				this.category_id = category_id;
				this.type = type;
				this.option_ids = option_ids;
			}
		}
	}
}
