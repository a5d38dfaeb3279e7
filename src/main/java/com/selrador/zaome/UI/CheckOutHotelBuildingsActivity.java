/*
 * Runs an order-confirmation screen for hotel-building delivery. It builds a CheckoutData request,
 * either from a JSON intent extra or from the shared cart, posts it to the checkout endpoint and
 * fills prices, coupons, delivery time, pickup point and packing options from the returned
 * CheckOutPageData. Each user change (building and room, delivery time, coupon, or coming back
 * through onResume) writes into checkoutData and calls loadCheckout again, so the server
 * recomputes the page. placeOrder relies on the latest successful load for its checkout token,
 * distribution and analytics bundle, and on success passes the payment data to
 * PaymentPageActivity. For the cart source, checkoutData is the same object as
 * CheckoutData.getInstance(), and it is also published through AppConfig.checkout, so its fields
 * persist across screens until placeOrder or onDestroy resets them.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.MyScrollView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import app.activity.AppConfig;
import app.adapter.CheckOutGoodsAdapter;
import app.adapter.CouponAdapter;
import app.adapter.StringListAdapter;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import com.google.gson.Gson;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.InventoryTipsDialog;
import com.selrador.zaome.UI.Dialog.SelHotelBuildingDialog;
import com.selrador.zaome.UI.Dialog.SelTimeAllianceTips1Dialog;
import com.selrador.zaome.UI.Dialog.SelTimeAllianceTipsDialog;
import com.selrador.zaome.UI.Dialog.UnpaidTipsDialog;
import com.selrador.zaome.UI.fragment.MyOrderList.MyOrderListActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckOutPageData;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.PaymenPageData;

import com.gyf.immersionbar.ImmersionBar;

import app.util.LogUtil;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CheckOutHotelBuildingsActivity extends BaseActivity
		implements View.OnClickListener {
	public TextView hotelBuildingText;
	public TextView orderConfirmTitle;
	/**
	 * Value of the "type" extra. 0 takes goods from the shared cart, and any other value parses
	 * them from the "good_data" JSON extra. placeOrder clears the cart only when it is 0.
	 */
	public  int sourceType;
	public  String goodDataJson;
	public ListView couponListView;

	public TextView packingDiscountText;
	public TextView deliveryDiscountText;


	public TextView originalPackingPriceText;
	public TextView packingPriceText;
	public TextView originalDeliveryPriceText;
	public TextView deliveryPriceText;
	public TextView payTotalText;



	public LinearLayout hotelBuildingLayout;



	public TextView distributionNameText;

	public TextView pickupTipText;


	public ImageView packingArrowImage;
	public TextView deliveryTimeText;
	public TextView deliveryTimeHintText;
	public ListView priceListView;
	public TextView deliveryTimeTipsText;

	public LinearLayout deliveryTipsLayout;
	public LinearLayout backLayout;
	public LinearLayout distributionEmptyLayout;


	public LinearLayout timeRequiredPanel;
	public LinearLayout couponPanel;
	public LinearLayout packingLayout;
	public LinearLayout couponPanelContent;
	public LinearLayout deliveryTimeLayout;
	public LinearLayout couponLayout;
	public  LinearLayout noCouponLayout;
	public LinearLayout agreementLayout;
	public ImageView backIcon;
	/**
	 * Returned by the scroll view's touch listener, so while it is true every touch on the scroll
	 * view is consumed and the view cannot scroll. It is set while the time-required panel is
	 * shown and cleared by that panel's cancel button.
	 */
	public boolean touchBlocked = false;
	public ImageView deliveryTipsImage;
	public LinearLayout titleBarLayout;
	public Button submitButton;
	/**
	 * Coupon picked in the coupon panel but not yet applied. It reaches checkoutData only when the
	 * confirm button is pressed, and it is empty when nothing is picked.
	 */
	public  String selectedCouponNo = "";
	/**
	 * Latest server response from loadCheckout. It is null until the first load succeeds, and the
	 * click handlers that read it assume a load has completed.
	 */
	public CheckOutPageData checkOutPageData;
	/**
	 * Request body sent to both the checkout and the order endpoints. Every picker on this screen
	 * mutates it in place.
	 */
	public CheckoutData checkoutData;
	public TextView noteText;
	public MyListView deliveryTipsList;

	public Button confirmCouponButton;
	public MyScrollView scrollView;


	public LinearLayout noteLayout;
	/**
	 * Building position last chosen in the building dialog. It is passed back to the dialog so the
	 * dialog can reopen at that building.
	 */
	public int selectedBuildingIndex = 0;

	public Button cancelButton;

	public String noteContent = "";
	public LinearLayout couponTipsLayout;
	public TextView priceTipsText;
	public TextView totalPriceText;
	public TextView couponCountText;
	public TextView couponValueText;
	public ImageView closeCouponImage;
	public TextView rewardPointsText;
	public LinearLayout pointsLayout;
	/**
	 * Keeps the invalid-goods toast to at most one per load. It is reset at the start of
	 * loadCheckout and placeOrder.
	 */
	public boolean invalidGoodsToastShown = false;
	/**
	 * When true, loadCheckout finishes the screen if the distribution id in checkoutData no longer
	 * equals the stored "distribution_id" preference.
	 */
	public boolean distributionLocked = false;
	/**
	 * Stays 0 until the time-required panel has been shown automatically. It is then set to 1 so
	 * later reloads do not pop the panel up again.
	 */
	public  int deliveryTipsShown = 0;
	public CouponAdapter couponAdapter;
	public Button deliveryTipsCancelButton;
	/**
	 * Event parameters rebuilt on each successful load. They start from 0 or placeholder defaults,
	 * are then filled with time, place, total and coupon value, and are sent with the confirmOrder
	 * event in placeOrder.
	 */
	public Bundle analyticsBundle;
	/**
	 * These static launchers only forward to the instance methods. The click handlers call them
	 * with the enclosing activity.
	 */
	public static void launchDeliveryTimeDialog(
			CheckOutHotelBuildingsActivity activity) {
		activity.showDeliveryTimeDialog();
	}


	public static void launchNoteDialog(
			CheckOutHotelBuildingsActivity activity) {
		activity.showNoteDialog();
	}
	public static void launchCouponDialog(
			CheckOutHotelBuildingsActivity activity) {
		activity.showCouponDialog();
	}

	public static void launchLoadCheckout(
			CheckOutHotelBuildingsActivity activity) {
		activity.loadCheckout();
	}

	public static void launchPlaceOrder(
			CheckOutHotelBuildingsActivity activity) {
		activity.placeOrder();
	}

	public static void launchHotelBuildingDialog(
			CheckOutHotelBuildingsActivity activity) {
		activity.showHotelBuildingDialog();
	}
	@Override
	public int getLayoutResId() {
		return R.layout.checkout_hotel_num_activity_layout;
	}

	/**
	 * Sets the window's soft input state to always hidden. It is called after the note dialog is
	 * confirmed, so the keyboard is not shown again when the screen regains focus.
	 */
	public void setAdjustPan() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Chooses the order source, publishes it, clears the stored note and coupon, and logs a
	 * confirmMeal event. An empty goods list finishes the screen before the note text is set up.
	 */
	@Override
	public void initData() {
		ImmersionBar statusBar = ImmersionBar.with(this);
		statusBar.statusBarDarkFont(true);
		statusBar.addTag("checkOutColor");
		statusBar.init();
		Intent intent = getIntent();
		sourceType = intent.getIntExtra("type",0);
		if(sourceType != 0){
			goodDataJson = intent.getStringExtra("good_data");
			Gson gson = new Gson();
			checkoutData = gson.fromJson(goodDataJson,CheckoutData.class);
		}else {
			// Cart source: the distribution id comes from the "distribution_id" preference, the
			// same value loadCheckout compares against when distributionLocked is set.
			checkoutData = CheckoutData.getInstance();
			checkoutData.getDistribution().setDistribution_id(PrefsStore.getInt2(this,"distribution_id"));
		}
		// Published so other screens can reach the current checkout object. placeOrder sets it to
		// null after a successful order.
		AppConfig.checkout = checkoutData;

		// Note and coupon are cleared on entry, so neither is carried into this checkout's
		// requests from an earlier one.
		PrefsStore.setString(CheckOutHotelBuildingsActivity.this, "note", "");
		checkoutData.setCoupon_no("");
		StringBuffer stringBuffer = new StringBuffer();
		if(checkoutData.getGoods().size() <=0 ){
			this.finish();
			return;
		}else{
			// The package label starts from the first item: a nonzero combo_id gives the combo
			// label, otherwise the single label. It becomes the mixed label as soon as a later
			// item disagrees and then stays mixed. For example, combo, single, combo turns mixed
			// at the second item.
			String packageType = "";
			if(checkoutData.getGoods().get(0).getCombo_id() != 0){
				packageType = "套餐";
			}else {
				packageType = "单品";
			}
			// Each name is followed by a comma, so goods A and B give "A,B," with a trailing comma
			// in the event.
			for(int j =0 ;j < checkoutData.getGoods().size(); j++){
				stringBuffer.append(checkoutData.getGoods().get(j).getName());
				stringBuffer.append(",");
				if(!packageType.equals("混合") && j != 0){
					if(checkoutData.getGoods().get(j).getCombo_id() != 0){
						if(packageType.equals("单品")){
							packageType = "混合";
						}
					}else {
						if(packageType.equals("套餐")){
							packageType = "混合";
						}
					}
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("goodName",stringBuffer.toString());
			bundle.putString("packageType",packageType);
			bundle.putString("addSource",intent.getStringExtra("source"));
			AnalyticsUtil.trackEventWithParams("confirmMeal",bundle);
		}

		noteContent = PrefsStore.getString2(this, "note");

		// A note longer than 11 characters shows its first 10 characters plus an ellipsis. For
		// example, a 15-character note shows 10 characters and "...", while a note of exactly 11
		// is shown whole.
		if(noteContent.length() > 11){
			noteText.setText(noteContent.substring(0, 10) + "...");
		}else {
			noteText.setText(noteContent);
		}

		
	}

	@Override
	public void initListener() {
		scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
				LogUtil.e(x + "--" + y + "---" + oldx + "----" + oldy + "---" + scrollView.getHeight());
				// For the first 55 pixels of scroll, the title bar background alpha equals y and
				// the back icon alpha is 255 - y, so y = 30 gives 30 and 225. Past 55 the bar
				// becomes fully opaque and the icon is hidden.
				if(y<=55){
					titleBarLayout.getBackground().setAlpha(y);
					backIcon.setAlpha(255-y);
				}else {
					titleBarLayout.getBackground().setAlpha(255);
					backIcon.setAlpha(0);
				}
			}
		});
		deliveryTimeLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launchDeliveryTimeDialog(CheckOutHotelBuildingsActivity.this);
					}
				}
		);

		// Opens the packing options with the server's packing config. When that screen closes,
		// onResume reloads checkout so the selected packings are recomputed.
		packingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CheckOutHotelBuildingsActivity.this, PackingOptionalListActivity.class);
				intent.putExtra("Packing",checkOutPageData.getPacking_config());
				startActivity(intent);
			}
		});
		backLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}
		);
		cancelButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}
		);
			// Dismissing the time-required panel also re-enables scrolling, undoing what the
			// delivery-tips handlers and loadCheckout set.
			deliveryTipsCancelButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							timeRequiredPanel.setVisibility(View.GONE);
							touchBlocked = false;
						}
					}
			);

		// Tapping the dimmed panel area closes the coupon panel without applying the pending
		// selection.
		couponPanel.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						couponPanel.setVisibility(View.GONE);
					}
				}
		);

		// Giving the content area its own listener makes it clickable. Taps inside it are then
		// handled here and do not reach couponPanel's close handler.
		couponPanelContent.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}
		);

		closeCouponImage.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						couponPanel.setVisibility(View.GONE);
					}
				}
		);


		noteLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launchNoteDialog(CheckOutHotelBuildingsActivity.this);
					}
				}
		);


		couponLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launchCouponDialog(CheckOutHotelBuildingsActivity.this);
					}
				}
		);

		couponListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Status 0 means usable; any other status only shows a toast. Tapping the
						// selected coupon deselects it. Tapping another coupon first clears every
						// flag, so at most one coupon is marked.
						if(checkOutPageData.getCoupons().get(position).getStatus() != 0){
							ToastUtil.showMsg2(CheckOutHotelBuildingsActivity.this,"当前优惠券不可用");
						}else {
							if(checkOutPageData.getCoupons().get(position).getSelcet() == 1){
								checkOutPageData.getCoupons().get(position).setSelcet(0);
								selectedCouponNo = "";
							}else {
								for(int j = 0; j<checkOutPageData.getCoupons().size();j++){
									checkOutPageData.getCoupons().get(j).setSelcet(0);
								}
								checkOutPageData.getCoupons().get(position).setSelcet(1);
								selectedCouponNo = checkOutPageData.getCoupons().get(position).getCoupon_no();
							}
							couponAdapter.notifyDataSetChanged();
						}

					}
				}
		);

		// Applies the pending coupon, possibly empty, to the request and reloads so the server
		// recalculates prices with it.
		confirmCouponButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkoutData.setCoupon_no(selectedCouponNo);
						couponPanel.setVisibility(View.GONE);
						launchLoadCheckout(CheckOutHotelBuildingsActivity.this);
					}
				}
		);

		submitButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Submission goes through placeOrder, which may stop at a room or time
						// prompt instead of posting.
						launchPlaceOrder(CheckOutHotelBuildingsActivity.this);
					}
				}
		);

		hotelBuildingLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launchHotelBuildingDialog(CheckOutHotelBuildingsActivity.this);
					}
				}
		);
		// Stores preference "check_out_tips" as 2 and hides the tips. If the delivery is not for
		// today, it also shows the time-required panel at the top and blocks scrolling until the
		// panel is cancelled.
		deliveryTipsLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PrefsStore.setInt(CheckOutHotelBuildingsActivity.this, "check_out_tips", 2);
						deliveryTipsLayout.setVisibility(View.GONE);
						if(checkOutPageData.getDelivery().getIs_today() == 0){
							deliveryTipsShown = 1;
							touchBlocked = true;
							timeRequiredPanel.setVisibility(View.VISIBLE);
							scrollView.scrollTo(0,0);
						}
					}
				}
		);

		// Opens the page at AppConfig.deliveryFeeUrl in WebViewActivity.
		agreementLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CheckOutHotelBuildingsActivity.this,WebViewActivity.class);
						intent.putExtra("url", AppConfig.deliveryFeeUrl);
						startActivity(intent);
					}
				}
		);

		// Runs the same steps as the deliveryTipsLayout handler, so tapping either the tips area
		// or its image has one effect.
		deliveryTipsImage.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PrefsStore.setInt(CheckOutHotelBuildingsActivity.this, "check_out_tips", 2);
						deliveryTipsLayout.setVisibility(View.GONE);
						if(checkOutPageData.getDelivery().getIs_today() == 0){
							deliveryTipsShown = 1;
							touchBlocked = true;
							timeRequiredPanel.setVisibility(View.VISIBLE);
							scrollView.scrollTo(0,0);
						}
					}
				}
		);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Binds the views and starts the title bar fully transparent, matching the scroll fade at y =
	 * 0. It strikes through the original packing and delivery prices and colors characters 25
	 * through 35 of the pickup hint.
	 */
	@Override
	public void initView() {
		ImageView backImage = (ImageView)findViewById(R.id.back_image);
		LinearLayout addressLayout = (LinearLayout)findViewById(R.id.address_layout);
		hotelBuildingText = (TextView)findViewById(R.id.hotel_building_text);
		TextView distributionTypeText = (TextView)findViewById(R.id.distribution_type_text);
		TextView totalNumberText = (TextView)findViewById(R.id.total_number_text);
		backIcon = (ImageView)findViewById(R.id.back_icon);
		rewardPointsText = (TextView)findViewById(R.id.reward_points_text);
		deliveryTimeLayout = (LinearLayout)findViewById(R.id.delivery_time_layout);
		deliveryTipsLayout = (LinearLayout)findViewById(R.id.delivery_tips_layout);
		agreementLayout = (LinearLayout)findViewById(R.id.agreement_layout);
		deliveryTipsImage = (ImageView)findViewById(R.id.delivery_tips_image);
		pointsLayout = (LinearLayout)findViewById(R.id.points_layout);
		totalPriceText = (TextView)findViewById(R.id.total_price_text);
		priceTipsText = (TextView)findViewById(R.id.price_tips_text);
		couponTipsLayout = (LinearLayout)findViewById(R.id.coupon_tips_layout);
		couponCountText = (TextView)findViewById(R.id.coupon_count_text);
		deliveryTipsList = (MyListView)findViewById(R.id.delivery_tips_list);
		scrollView = (MyScrollView)findViewById(R.id.content_scroll_view);
		cancelButton = (Button)findViewById(R.id.cancel_button);
		deliveryTipsCancelButton = (Button)findViewById(R.id.delivery_tips_cancel_button);
		timeRequiredPanel = (LinearLayout)findViewById(R.id.time_required_panel);
		distributionEmptyLayout = (LinearLayout)findViewById(R.id.distribution_empty_layout);
		deliveryTimeHintText = (TextView)findViewById(R.id.delivery_time_hint_text);
		couponValueText = (TextView)findViewById(R.id.coupon_value_text);
		confirmCouponButton = (Button)findViewById(R.id.confirm_coupon_button);
		couponPanel = (LinearLayout)findViewById(R.id.coupon_panel);
		noCouponLayout = (LinearLayout)findViewById(R.id.no_coupon_layout);
		couponPanelContent = (LinearLayout)findViewById(R.id.coupon_panel_content);
		closeCouponImage = (ImageView)findViewById(R.id.close_coupon_image);
		ImageView rightImg = (ImageView)findViewById(R.id.right_img);
		couponLayout = (LinearLayout)findViewById(R.id.coupon_layout);
		TextView couponTitleText = (TextView)findViewById(R.id.coupon_title_text);
		noteText = (TextView)findViewById(R.id.note_text);
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		hotelBuildingLayout = (LinearLayout)findViewById(R.id.hotel_building_layout);
		priceListView = (ListView)findViewById(R.id.price_list_view);
		couponListView = (ListView)findViewById(R.id.coupon_list_view);
		distributionNameText = (TextView)findViewById(R.id.distribution_name_text);
		deliveryTimeText = (TextView)findViewById(R.id.delivery_time_text);
		deliveryTimeTipsText = (TextView)findViewById(R.id.delivery_time_tips_text);
		pickupTipText = (TextView)findViewById(R.id.pickup_tip_text);
		originalPackingPriceText = (TextView)findViewById(R.id.original_packing_price_text);
		packingPriceText = (TextView)findViewById(R.id.packing_price_text);
		originalDeliveryPriceText = (TextView)findViewById(R.id.original_delivery_price_text);
		deliveryPriceText = (TextView)findViewById(R.id.delivery_price_text);
		packingDiscountText = (TextView)findViewById(R.id.packing_discount_text);
		deliveryDiscountText = (TextView)findViewById(R.id.delivery_discount_text);
		payTotalText = (TextView)findViewById(R.id.pay_total_text);
		submitButton = (Button)findViewById(R.id.submit_button);
		noteLayout = (LinearLayout)findViewById(R.id.note_layout);
		packingArrowImage = (ImageView)findViewById(R.id.packing_arrow_image);
		packingLayout = (LinearLayout)findViewById(R.id.packing_layout);
		titleBarLayout = (LinearLayout)findViewById(R.id.title_bar_layout);
		titleBarLayout.setBackgroundResource(R.color.check_out_top_bg);
		titleBarLayout.getBackground().setAlpha(0);
		originalPackingPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		originalDeliveryPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		orderConfirmTitle = (TextView)findViewById(R.id.order_confirm_title);
		orderConfirmTitle.setText("订单确认");
		SpannableStringBuilder builder = new SpannableStringBuilder("点击此处，您可以根据公司地点、地铁/公交线路等方式选择您最便捷的取餐地点");
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.checkOutColor)), 25, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		pickupTipText.setText(builder);
		// A true touchBlocked consumes every touch event, so the scroll view stays put while the
		// time-required panel is up.
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return touchBlocked;
			}

		});
	}


	/**
	 * Opens the building and room picker with the server's building list, the current room id and
	 * the last building index. The callback gets building position id and room position itemId;
	 * codes -1, -2 and -3 change nothing. A real pick stores the room id, shows the building name
	 * followed by the room name, and reloads checkout.
	 */
	public final void showHotelBuildingDialog() {
		SelHotelBuildingDialog dialog = new SelHotelBuildingDialog(CheckOutHotelBuildingsActivity.this, R.style.MyDialogStyle,checkOutPageData.getHotel_buildings(),checkoutData.getHotel_room_id(),selectedBuildingIndex);
		dialog.setOnItemClickListener(new SelHotelBuildingDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int id, int itemId) {
				if ( id == -1 || id == -2 || id == -3) {
					return;
				}
				selectedBuildingIndex  = id;
				checkOutPageData.getHotel_buildings().get(id);
				checkoutData.setHotel_room_id(checkOutPageData.getHotel_buildings().get(id).getBuilding_rooms().get(itemId).getId());
				hotelBuildingText.setText(checkOutPageData.getHotel_buildings().get(id).getName() + checkOutPageData.getHotel_buildings().get(id).getBuilding_rooms().get(itemId).getName());
				launchLoadCheckout(CheckOutHotelBuildingsActivity.this);
			}
		});
	}

	/**
	 * Opens the time picker with the server's slots, the current start time, the delivery date and
	 * the compensation ratio. A picked slot's start and end times go into the request and checkout
	 * reloads. Codes -1, -2 and -3 are ignored, as in the building picker.
	 */
	public final void showDeliveryTimeDialog() {
		SelTimeAllianceTips1Dialog dialog = new SelTimeAllianceTips1Dialog(CheckOutHotelBuildingsActivity.this, R.style.MyDialogStyle,checkOutPageData.getDelivery_times(),checkOutPageData.getDelivery().getUser_delivery_start_time(),checkOutPageData.getDelivery().getDelivery_date(),checkOutPageData.getCompensation_ratio(),1);
		dialog.setType(1);
		dialog.setOnItemClickListener(new SelTimeAllianceTips1Dialog.OnItemClickListener() {
			@Override
			public void onItemClick(int id) {
				if ( id == -1 || id == -2 || id == -3) {
					return;
				}
				checkOutPageData.getDelivery_times().get(id);
				checkoutData.setUser_delivery_start_time(checkOutPageData.getDelivery_times().get(id).getStart_time());
				checkoutData.setUser_delivery_end_time(checkOutPageData.getDelivery_times().get(id).getEnd_time());
				launchLoadCheckout(CheckOutHotelBuildingsActivity.this);
			}
		});
	}

	/**
	 * Serializes checkoutData, posts it to the checkout endpoint and, on success, rebuilds the
	 * whole page from the response. An error or a null result finishes the screen.
	 */
	public final void loadCheckout() {
		if(checkoutData.getGoods().size() <=0 ){
			this.finish();
		}
		// Reset so the invalid-goods toast can appear again for this load.
		invalidGoodsToastShown = false;
		if(distributionLocked){
			if(checkoutData.getDistribution().getDistribution_id() != PrefsStore.getInt2(this,"distribution_id")){
				this.finish();
				return;
			}
		}

		// The JSON is taken before the request is made, so picks made while the request is in
		// flight only take effect on the next load.
		String checkoutJson = new Gson().toJson(checkoutData);
		RequestObserver<BaseResult<CheckOutPageData>> observer = new RequestObserver<BaseResult<CheckOutPageData>>(new ResultCallback<BaseResult<CheckOutPageData>>() {
			@Override
			public void onSuccess(BaseResult<CheckOutPageData> baseResult) {
				// Submit stays disabled unless the response reaches the code-200 path and then
				// passes the unpaid and checkout checks below.
				submitButton.setEnabled(false);
				// Code 1000008 shows an order-restricted dialog whose -1 and -3 buttons both
				// finish the screen. checkOutPageData is left as it was in that case.
				if(baseResult.getCode() == 1000008){
					InventoryTipsDialog dialog = new InventoryTipsDialog(CheckOutHotelBuildingsActivity.this, R.style.TipsDialogStyle,"您已被限制下单");
					dialog.setOnItemClickListener(new InventoryTipsDialog.OnItemClickListener() {
						@Override
						public void onItemClick(int id) {

							if (id == -1) {
								CheckOutHotelBuildingsActivity.this.finish();
							}else if(id == -3){
								CheckOutHotelBuildingsActivity.this.finish();
								CheckOutHotelBuildingsActivity.this.overridePendingTransition(150,R.anim.push_right_out);
							}
						}
					});
				}else {
					// The response data is stored even for codes other than 200, but only code 200
					// refreshes the page.
					checkOutPageData = baseResult.getData();
					if(baseResult.getCode() == 200){
						// Optional packings the server marks with is_selected = 1 are copied into
						// the request, so the next load and the order keep the same selection.
						List<Integer> packings = new ArrayList<>();
						for(int j = 0; j< checkOutPageData.getPacking_config().getOptional().size();j++){
							if(checkOutPageData.getPacking_config().getOptional().get(j).getIs_selected() == 1){
								packings.add(checkOutPageData.getPacking_config().getOptional().get(j).getId());
							}
						}
						checkoutData.setPacking_ids(packings);


						analyticsBundle = new Bundle();
						analyticsBundle.putDouble("couponTotal", 0);
						analyticsBundle.putString("noteContent",noteContent);
						analyticsBundle.putString("getPlace","无");
						analyticsBundle.putString("getTime","无");
						analyticsBundle.putDouble("packageTotal",0);
						submitButton.setEnabled(true);
						// The checkout token is stored so placeOrder can send it with the order.
						checkoutData.setCheck_token(checkOutPageData.getCheckout_token());
						String tip = checkOutPageData.getDelivery().getTime_tips();
						// Once the user has a start time, the field shows the time tip without its
						// last 3 characters. For example, a 14-character tip shows its first 11.
						if(checkOutPageData.getDelivery().getUser_delivery_start_time() != null && !checkOutPageData.getDelivery().getUser_delivery_start_time().equals("")){
							deliveryTimeText.setText(tip.substring(0, tip.length() - 3));
							deliveryTimeText.setTextColor(getResources().getColor(R.color.checkOutColor));
						}else {
							deliveryTimeText.setText("请选择时间");
						}
						deliveryTimeTipsText.setText(tip);
						analyticsBundle.putString("getTime",tip);
						// The fixed prefix is 9 characters, so the tip is colored from index 9 to
						// 9 plus its length. A 12-character tip covers indices 9 to 20.
						SpannableStringBuilder builder = new SpannableStringBuilder("此订单的取餐时间是" + tip + "，请确认后下单");
						builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.checkOutColor)), 9, 9 + tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						deliveryTimeHintText.setText(builder);
						List<String> tips = checkOutPageData.getDelivery().getDelivery_tips();
						StringListAdapter stringListAdapter = new StringListAdapter(CheckOutHotelBuildingsActivity.this,tips);
						deliveryTipsList.setAdapter(stringListAdapter);


						deliveryPriceText.setText("￥"+checkOutPageData.getPrice().getDelivery_price());
						originalDeliveryPriceText.setText("￥"+checkOutPageData.getPrice().getOriginal_delivery_price());
						packingPriceText.setText("￥"+checkOutPageData.getPrice().getPacking_price());
						originalPackingPriceText.setText("￥"+checkOutPageData.getPrice().getOriginal_packing_price());
						payTotalText.setText(checkOutPageData.getPrice().getTotal_price()+"");
						totalPriceText.setText("￥"+checkOutPageData.getPrice().getTotal_price());
						if(checkOutPageData.getPoints() != 0){
							pointsLayout.setVisibility(View.VISIBLE);
						}else {
							pointsLayout.setVisibility(View.GONE);
						}
						analyticsBundle.putDouble("packageTotal",checkOutPageData.getPrice().getTotal_price());
						CheckOutGoodsAdapter checkOutGoodsAdapter = new CheckOutGoodsAdapter(CheckOutHotelBuildingsActivity.this,checkOutPageData);
						// An original price and its discount label show only when the charged
						// price is lower; equal or higher hides both. A packing discount also
						// hides the packing arrow.
						if(checkOutPageData.getPrice().getDelivery_price() >= checkOutPageData.getPrice().getOriginal_delivery_price()){
							originalDeliveryPriceText.setVisibility(View.GONE);
							deliveryDiscountText.setVisibility(View.GONE);
						}else {
							originalDeliveryPriceText.setVisibility(View.VISIBLE);
							deliveryDiscountText.setVisibility(View.VISIBLE);
						}
						if(checkOutPageData.getPrice().getPacking_price() >= checkOutPageData.getPrice().getOriginal_packing_price()){
							originalPackingPriceText.setVisibility(View.GONE);
							packingDiscountText.setVisibility(View.GONE);
						}else {
							originalPackingPriceText.setVisibility(View.VISIBLE);
							packingDiscountText.setVisibility(View.VISIBLE);
							packingArrowImage.setVisibility(View.GONE);
						}

						/**
						 * 优惠
						 */
						couponValueText.setText("未选用");
						couponValueText.setTextColor(getResources().getColor(R.color.check_out_price_color));
						priceTipsText.setVisibility(View.GONE);
						// Each coupon is compared with the coupon the server applied. On a match
						// the entry is marked selected, its discount is shown in red and counted
						// for analytics, coupon_no is synced into the request, and the price tip
						// is shown if the server asks. Until a match, coupons with status 0 are
						// counted: two usable and one unusable with none applied gives 2 and shows
						// the count row, while 0 shows the no-coupon text.
						int couponCount = 0;
						for(int k = 0; k<checkOutPageData.getCoupons().size();k++){
							if(checkOutPageData.getCoupon().getCoupon_no() != null && checkOutPageData.getCoupon().getCoupon_no().equals(checkOutPageData.getCoupons().get(k).getCoupon_no())) {
								checkOutPageData.getCoupons().get(k).setSelcet(1);
								couponValueText.setText("- ￥"+checkOutPageData.getCoupon().getDetail().getPreferential_price());
								analyticsBundle.putDouble("couponTotal", checkOutPageData.getCoupon().getDetail().getPreferential_price());
								couponValueText.setTextColor(getResources().getColor(R.color.global_red));
								checkoutData.setCoupon_no(checkOutPageData.getCoupon().getCoupon_no());
								if(checkOutPageData.getPrice().getShow_price_tips() == 1){
									priceTipsText.setVisibility(View.VISIBLE);
								}
								couponTipsLayout.setVisibility(View.GONE);
								// a selected coupon skips the available-count display below
								couponCount = -1;
								break;
							}else {
								if(checkOutPageData.getCoupons().get(k).getStatus() == 0) {
									couponCount++;
								}
							}
						}
						if(couponCount >= 0) {
							if(couponCount > 0) {
								couponCountText.setText(couponCount + "张优惠券可用");
								couponTipsLayout.setVisibility(View.VISIBLE);
							}else {
								couponValueText.setText("无可用优惠券");
								couponTipsLayout.setVisibility(View.GONE);
							}
						}
						// The height is fixed after the adapter is set, so the list inside the
						// scroll view shows every goods row without scrolling on its own.
						priceListView.setAdapter(checkOutGoodsAdapter);
						fixListViewHeight(priceListView);
						// The text before the points value is 14 characters, so the span starts at
						// 14 and covers the value's digits. 50 points colors indices 14 and 15.
						SpannableStringBuilder pointsBuilder = new SpannableStringBuilder("设置时间内完成取餐,额外奖励"+checkOutPageData.getDelivery_time_reward_points()+"M豆");
						pointsBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.checkOutColor)), 14, 14+String.valueOf(checkOutPageData.getDelivery_time_reward_points()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						rewardPointsText.setText(pointsBuilder);

						// A waiting unpaid order disables submit and offers the order list (-1
						// opens it with order_type 1) or leaving (-3). Unlike the checkout-0 case,
						// the rest of this load still runs.
						if(checkOutPageData.getHas_waiting_pay_flag() == 1) {
							submitButton.setEnabled(false);
							UnpaidTipsDialog dialog = new UnpaidTipsDialog(CheckOutHotelBuildingsActivity.this, R.style.TipsDialogStyle);
							dialog.setOnItemClickListener(new UnpaidTipsDialog.OnItemClickListener() {
								@Override
								public void onItemClick(int id) {

									if (id == -1) {
										Intent intent = new Intent(CheckOutHotelBuildingsActivity.this, MyOrderListActivity.class);
										intent.putExtra("order_type", 1);
										startActivity(intent);
									}else if(id == -3){
										CheckOutHotelBuildingsActivity.this.finish();
										CheckOutHotelBuildingsActivity.this.overridePendingTransition(150,R.anim.push_right_out);
									}
								}
							});
						}else if(checkOutPageData.getCheckout() == 0){
							submitButton.setEnabled(false);
							InventoryTipsDialog dialog = new InventoryTipsDialog(CheckOutHotelBuildingsActivity.this, R.style.TipsDialogStyle,checkOutPageData.getCheckout_tips());
							dialog.setOnItemClickListener(new InventoryTipsDialog.OnItemClickListener() {
								@Override
								public void onItemClick(int id) {

									if (id == -1) {
										CheckOutHotelBuildingsActivity.this.finish();
									}else if(id == -3){
										CheckOutHotelBuildingsActivity.this.finish();
										CheckOutHotelBuildingsActivity.this.overridePendingTransition(150,R.anim.push_right_out);
									}
								}
							});
							return;
						}
						/**
						 * 配送方式
						 */
						if(checkOutPageData.getDistribution().getName() != null){
							distributionNameText.setText(checkOutPageData.getDistribution().getName());
							distributionEmptyLayout.setVisibility(View.GONE);
							analyticsBundle.putString("getPlace",checkOutPageData.getDistribution().getName());
							// The time-required panel appears automatically at most once per
							// screen, and only when the delivery is not for today.
							if(deliveryTipsShown == 0 && checkOutPageData.getDelivery().getIs_today() == 0){
								deliveryTipsShown = 1;
								touchBlocked = true;
								timeRequiredPanel.setVisibility(View.VISIBLE);
								scrollView.scrollTo(0,0);
							}
						}else {
							// Without a named pickup point, the route and distribution ids in the
							// request are zeroed before the next load sends them.
							distributionNameText.setText("前往设置服务点");
							if(checkoutData.getDistribution() != null) {
								checkoutData.getDistribution().setRoute_id(0);
								checkoutData.getDistribution().setDistribution_id(0);
							}
						}

						// Goods the server flags with checkout 0 cause one toast per load. They
						// are removed from the list in CheckoutData.getInstance(), matched by
						// goods_id when it is nonzero or by combo_id when the cart item's combo_id
						// is nonzero. checkoutData holds that same list only when sourceType is 0.
						for(CheckOutPageData.GoodsBean goodsBean : checkOutPageData.getGoods()){
							if(goodsBean.getCheckout() == 0){
								if(!invalidGoodsToastShown){
									invalidGoodsToastShown = true;
									ToastUtil.showMsg2(MyApplication.getAppInstance(),"购物车有失效商品，系统已自动删除不计入总价");
								}


							}
							for(CheckoutData.GoodsBean bean : CheckoutData.getInstance().getGoods()){
								if(goodsBean.getGoods_id() == 0){
								}else {
									if(bean.getGoods_id() == goodsBean.getGoods_id()){
										if(goodsBean.getCheckout() == 0){
											List<CheckoutData.GoodsBean> beans = CheckoutData.getInstance().getGoods();
											// The inner loop breaks right after a removal because
											// the list it iterates has just changed. As a result,
											// at most one cart entry is removed per server item.
											beans.remove(bean);
											CheckoutData.getInstance().setGoods(beans);
											break;
										}
									}
								}
								if(bean.getCombo_id() == 0){
								}else {
									if(bean.getCombo_id() == goodsBean.getCombo_id()){
										if(goodsBean.getCheckout() == 0){
											List<CheckoutData.GoodsBean> beans = CheckoutData.getInstance().getGoods();
											beans.remove(bean);
											CheckoutData.getInstance().setGoods(beans);
											break;
										}
									}
								}
							}

						}
					}
				}

			}

			// A network failure closes the screen rather than leaving it without checkout data;
			// onResultNull does the same.
			@Override
			public void onError(Throwable t) {
				finish();
			}

			@Override
			public void onCancel() {
				super.onCancel();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onResultNull() {
				finish();
			}

			@Override
			public void onStart() {

			}

		}, CheckOutHotelBuildingsActivity.this, true, "ssss");
		// The body is posted as application/json to the checkout call of the service built against
		// AppConfig.appApi, and results arrive through the observer above.
		RxHelper.subscribeWithBody(this, observer, RetrofitClient.createService(ApiEngine.class, AppConfig.appApi).checkout(RequestBody.create(MediaType.parse("application/json"), checkoutJson)));

	}


	/**
	 * Fills in the token, the note and a fresh distribution, checks that distribution type 3
	 * orders have a room and a start time, then posts the order.
	 */
	public final void placeOrder() {
		invalidGoodsToastShown = false;
		checkoutData.setCheck_token(checkOutPageData.getCheckout_token());
		checkoutData.setUser_note(noteContent);
		// A new DistributionBean replaces the old one, so only the server's distribution id is
		// sent and the route id is dropped.
		CheckoutData.DistributionBean distributionBean = new CheckoutData.DistributionBean();
		distributionBean.setDistribution_id(checkOutPageData.getDistribution().getId());
		checkoutData.setDistribution(distributionBean);
		// Type 3 without a room shows a prompt in mode 3 whose -1 button opens the building
		// picker; nothing is posted.
		if(checkOutPageData.getDistribution_type() == 3 && checkoutData.getHotel_room_id() == 0){
			SelTimeAllianceTipsDialog dialog = new SelTimeAllianceTipsDialog(CheckOutHotelBuildingsActivity.this, R.style.MyDialogStyle,3);
			dialog.setOnItemClickListener(new SelTimeAllianceTipsDialog.OnItemClickListener() {
				@Override
				public void onItemClick(int id) {

					if (id == -1) {
						launchHotelBuildingDialog(CheckOutHotelBuildingsActivity.this);
					}else if(id == -3){
						CheckOutHotelBuildingsActivity.this.overridePendingTransition(150,R.anim.push_right_out);
					}
				}
			});
			return;
		}

		// Type 3 without a start time shows a prompt in mode 1 whose -1 button opens the time
		// picker; nothing is posted.
		if(checkOutPageData.getDistribution_type() == 3 && (checkoutData.getUser_delivery_start_time() == null  || checkoutData.getUser_delivery_start_time().equals(""))){
			SelTimeAllianceTipsDialog dialog = new SelTimeAllianceTipsDialog(CheckOutHotelBuildingsActivity.this, R.style.MyDialogStyle,1);
			dialog.setOnItemClickListener(new SelTimeAllianceTipsDialog.OnItemClickListener() {
				@Override
				public void onItemClick(int id) {

					if (id == -1) {
						launchDeliveryTimeDialog(CheckOutHotelBuildingsActivity.this);
					}else if(id == -3){
						CheckOutHotelBuildingsActivity.this.overridePendingTransition(150,R.anim.push_right_out);
					}
				}
			});
			return;
		}
		String json = new Gson().toJson(checkoutData);
		// The bundle comes from the last successful load, so the event's prices and times match
		// what the user saw.
		AnalyticsUtil.trackEventWithParams("confirmOrder", analyticsBundle);
		Call<PaymenPageData> call = MyApplication.getAppInstance().getApiEngine().placeOrders(RequestBody.create(MediaType.parse("application/json"), json));
		call.enqueue(new Callback<PaymenPageData>(){
			@Override
			public void onResponse(Call<PaymenPageData> call, Response<PaymenPageData> response) {
				Gson gson = new Gson();
				// The HTTP status and the body re-serialized as JSON go to AppConfig.handleError
				// before the body code is checked.
				AppConfig.handleError(response.code(),gson.toJson(response.body()));
				// On code 200, the shared cart is cleared if it was the source, and the published
				// checkout, stored note and coupon are reset. The payment data is then passed to
				// PaymentPageActivity under the "persion" key and this screen finishes.
				if ( response.body() != null && response.body().getCode() == 200 ) {
					PaymenPageData paymenPageData = response.body();
					if(sourceType == 0){
						CheckoutData.getInstance().clear();
					}
					AppConfig.checkout = null;
					PrefsStore.setString(CheckOutHotelBuildingsActivity.this, "note", "");
					checkoutData.setCoupon_no("");
					Intent intent = new Intent(CheckOutHotelBuildingsActivity.this,PaymentPageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("persion",paymenPageData);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else if ( response.body() != null ) {
					int code = response.body().getCode();
				}
			}

			@Override
			public void onFailure(Call<PaymenPageData> call, Throwable t) {

			}
		});

	}

	/**
	 * Shows the coupon panel with a new adapter over the coupons from the last load, so their
	 * selection flags reflect the coupon last applied. A null or empty list shows the no-coupon
	 * layout instead.
	 */
	public final void showCouponDialog() {
		couponPanel.setVisibility(View.VISIBLE);
		couponListView.setVisibility(View.VISIBLE);
		noCouponLayout.setVisibility(View.GONE);
		AnalyticsUtil.trackEvent("clickMyCoupon");
		if(checkOutPageData != null && checkOutPageData.getCoupons() != null && checkOutPageData.getCoupons().size() > 0){
			couponAdapter = new CouponAdapter(CheckOutHotelBuildingsActivity.this,checkOutPageData);
			couponListView.setAdapter(couponAdapter);
		}else {
				noCouponLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Edits the note in a dialog prefilled with the current note. The close icon discards the
	 * edit.
	 */
	public final void showNoteDialog() {
		AnalyticsUtil.trackEvent("clickMyNote");
		final AlertDialog.Builder builder = new AlertDialog.Builder(CheckOutHotelBuildingsActivity.this);
		View view1 = View.inflate(CheckOutHotelBuildingsActivity.this, R.layout.note_aletr_dialog_layout, null);
		final EditText noteEdit = (EditText)view1.findViewById(R.id.note_edit);
		Button confirmButton = (Button)view1.findViewById(R.id.confirm_button);
		ImageView closeImage = (ImageView)view1.findViewById(R.id.close_image);
		noteEdit.setText(noteContent);
		builder.setView(view1);
		final AlertDialog dialog = builder.create();
		closeImage.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					dialog.dismiss();
					}
				}
		);
		confirmButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Trimmed text of 180 characters or more is rejected with a toast and the
						// dialog stays open, so 179 is the longest accepted note.
						if(noteEdit.getText().toString().trim().length() >= 180){
							ToastUtil.showMsg2(MyApplication.getAppInstance(),"超过最大字数限制180");
						}else {
							noteContent = noteEdit.getText().toString().trim();
							if(noteContent.length() > 11){
								noteText.setText(noteContent.substring(0, 10) + "...");
							}else {
								noteText.setText(noteContent);
							}
							// The note is stored under "note" as well as in noteContent, and
							// placeOrder sends noteContent.
							PrefsStore.setString(CheckOutHotelBuildingsActivity.this, "note", noteContent);
							setAdjustPan();
							dialog.dismiss();
						}
					}
				}
		);
		dialog.show();
	}

	/**
	 * Measures every row with unspecified constraints and sets the list height to the sum of the
	 * rows plus one divider between each pair. For example, 3 rows of 80 px with 2 px dividers
	 * give 244. Without an adapter it returns unchanged.
	 */
	public void fixListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if(listAdapter == null){
			return;
		}
		int totalHeight = 0;
		for(int i=0,len=listAdapter.getCount();i<len;i++){
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight+=listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+(listView.getDividerHeight()*(listAdapter.getCount()-1) );
		listView.setLayoutParams(params);
	}

	/**
	 * Clears delivery times, coupon and token on checkoutData. A cart object that outlives this
	 * activity then starts the next checkout without them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		checkoutData.setUser_delivery_start_time("");
		checkoutData.setUser_delivery_end_time("");
		checkoutData.setCoupon_no("");
		checkoutData.setCheck_token("");
	}

	/**
	 * Reloads on every resume, which covers the first display and coming back from the packing,
	 * fee or order-list screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		launchLoadCheckout(this);
	}
}
