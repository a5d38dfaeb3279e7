/*
 * Runs a coupon claim centre: a list of campaign coupons inside a scroll view, with each row shown
 * as expired, not yet open with a countdown, claimable with a stock level, or already claimed.
 * Every onResume reloads the list through loadCouponCenter and the share info through
 * loadShareInfo, then closes the screen if the stored login flag is false. Tapping a row's claim
 * button calls collectCoupon, which marks that row claimed in coupons, refreshes the adapter and
 * builds a result dialog. The coupons and shareData fields are shared between the network
 * callbacks and the click handlers. PrefsStore flags decide whether the tips overlay and the
 * notification reminder dialog appear.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.AppConfig;
import app.adapter.LabelAdapter;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.util.LogUtil;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import io.reactivex.rxjava3.core.Observable;

import cn.iwgang.countdownview.CountdownView;
import cn.galsania.sclibrary.view.MyScrollView;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.UI.Dialog.OpenOrderRemindTipsDialog;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CouponCenterData;
import com.selrador.zaome.model.CouponCentreShareData;
import com.selrador.zaome.model.CouponData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CouponCentreActivity extends BaseActivity {

    /**
     * Title bar whose background alpha follows the scroll offset; initView starts it fully
     * transparent.
     */
    public LinearLayout titleLayout;
    public TextView ruleText;
    /**
     * Overlay that stays visible until it is tapped once; the tap is remembered under the key
     * "coupon_centre_tips".
     */
    public FrameLayout tipsLayout;
    public LinearLayout emptyLayout;
    /**
     * Made visible by loadShareInfo only when the share status is 1.
     */
    public ImageView shareButton;
    public RecyclerView couponList;
    public MyScrollView scrollView;
    public CouponAdapter couponAdapter;
    /**
     * Starts as an empty list so getItemCount returns 0 before the first load; loadCouponCenter
     * replaces it rather than appending to it.
     */
    public List<CouponCenterData> coupons = new ArrayList<>();
    /**
     * Null until loadShareInfo succeeds; the share click handler reads its title and url.
     */
    public CouponCentreShareData shareData;

    @Override
    public void initData() {


    }

    @Override
    public void initListener() {
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true makes initView keep the overlay hidden on later visits.
                tipsLayout.setVisibility(View.GONE);
                PrefsStore.setBoolean(CouponCentreActivity.this,"coupon_centre_tips",true);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and url come from shareData, which is filled by the same response that
                // makes this button visible.
                ShareDialog dialog=new ShareDialog(CouponCentreActivity.this, R.style.MyAndDialog,"早么",shareData.getTitle(),shareData.getUrl(),11);
                dialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
            }
        });


        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon rule page in WebViewActivity under the extra key "url".
                Intent intent=new Intent(CouponCentreActivity.this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.couponActivityUrl);
                startActivity(intent);
            }
        });

        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                LogUtil.e(x+"--"+y+"---"+oldx+"----"+oldy+"---"+scrollView.getHeight());
                //标题栏背景随滚动渐显
                if(y<=15){
                    // For y from 0 to 15 the alpha equals y, so at y=10 the bar is at 10 of 255
                    // and still nearly transparent; any y above 15 jumps straight to 255, fully
                    // opaque.
                    titleLayout.getBackground().setAlpha(y);
                }else {
                    titleLayout.getBackground().setAlpha(255);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Records an analytics event each time the view is built.
        AnalyticsUtil.trackEvent("clickTaskCenter");
        emptyLayout=findViewById(R.id.coupon_centre_empty_layout);
        shareButton=findViewById(R.id.coupon_centre_share);
        couponList=findViewById(R.id.coupon_centre_list);
        scrollView = findViewById(R.id.coupon_centre_scroll_view);
        ruleText=findViewById(R.id.coupon_centre_rule);
        tipsLayout=findViewById(R.id.coupon_centre_tips_layout);
        titleLayout=findViewById(R.id.coupon_centre_title_layout);
        // The title background is set to colorMain and then given alpha 0, so it starts invisible
        // until the scroll listener raises it.
        titleLayout.setBackgroundResource(R.color.colorMain);
        titleLayout.getBackground().setAlpha(0);

        // Vertical scrolling is turned off so that the outer MyScrollView scrolls the whole page
        // and drives the title fade.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

       couponList.setLayoutManager(layoutManager);
       couponAdapter=new CouponAdapter();
       couponList.setAdapter(couponAdapter);

        findViewById(R.id.coupon_centre_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // While the stored "coupon_centre_tips" flag is false the overlay is shown; once the tips
        // tap stores true it stays hidden.
        if (PrefsStore.getBoolean2(this, "coupon_centre_tips")==false){
            tipsLayout.setVisibility(View.VISIBLE);
        }else {
            tipsLayout.setVisibility(View.GONE);
        }

        // The reminder dialog appears only when "first_remind_tips" is not stored as true and
        // isPrivacyAccepted returns false.
        if(!PrefsStore.getBoolean2(this, "first_remind_tips")){
                   if(!isPrivacyAccepted(this)){
                       showRemindTipsDialog();
                   }
        }
        
    }

    /**
     * Claims coupon_id on the server; position is the row in coupons that is marked as claimed on
     * success.
     */
    public final void collectCoupon(int coupon_id, final int position){
        RequestObserver observer = new RequestObserver(new ResultCallback<BaseResult<CouponData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onSuccess(BaseResult<CouponData> result) {
                // On any code other than 200 the row is left unchanged and no dialog is built.
                if(result.getCode()!=200){
                    return;
                }

                // The row is marked locally instead of reloading the list. On the next bind it
                // falls into the already-claimed branch, unless it is expired or still counting
                // down.
                coupons.get(position).setIs_collect(1);
                couponAdapter.notifyDataSetChanged();
                CouponData coupon=result.getData();

                // The result dialog receives the coupon's name, its type, and its preferential
                // price as a string.
                CouponActivityDialog couponActivityDialog=new CouponActivityDialog(CouponCentreActivity.this, R.style.MyAndDialog,coupon.getName(),coupon.getType()
                ,String.valueOf(coupon.getDetail().getPreferential_price()));

                couponActivityDialog.setOnItemClickListener(new CouponActivityDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Choice -1 opens the user's coupon list; choice -3 stores -1 under
                        // "activity_id" and sets the exit animation.
                        if(position==-1){
                            startActivity(new Intent(CouponCentreActivity.this,CouponActivity.class));
                        }else if (position==-3){
                            PrefsStore.setInt(CouponCentreActivity.this,"activity_id",-1);
                            overridePendingTransition(150, R.anim.slide_out_bottom);
                        }
                    }
                });
            }
        }, this, true, "ssss");
        ApiEngine client = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        Observable<BaseResult<CouponData>> observable = client.CollectCoupon(coupon_id);
        RxHelper.subscribeWithBody(this,observer, observable);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coupon_centre;
    }

    /**
     * Choice -1 opens notification settings without storing the flag, so the dialog can return on
     * a later visit. Choice -2 stores "first_remind_tips" as true, which stops initView from
     * showing it again.
     */
    public final void showRemindTipsDialog(){
        new OpenOrderRemindTipsDialog(this,R.style.MyAndDialog,"领券中心").setOnItemClickListener(new OpenOrderRemindTipsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(position==-1){
                    openNotificationSettings();
                }else if (position==-2){
                    PrefsStore.setBoolean(CouponCentreActivity.this,"first_remind_tips",true);
                }
            }
        });
    }

    /**
     * Reads the outer coupons field directly, so any code that replaces or changes that list must
     * call notifyDataSetChanged afterwards.
     */
    public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

        @NonNull
        @Override
        public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_coupon_centre,parent,false);
            CouponViewHolder holder = new CouponViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final CouponViewHolder holder, final int position) {
            // Each bind builds a new flex layout that wraps the tag labels into rows; vertical
            // scrolling is turned off so the tags do not scroll inside the row.
            FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(CouponCentreActivity.this,FlexDirection.ROW,FlexWrap.WRAP){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            holder.getTagList().setLayoutManager(flexLayoutManager);

              // Holders are recycled, so every optional view is reset to GONE before this row's
              // state turns some back on; without this, a recycled row would keep the icons of a
              // previous coupon.
              holder.collectedLayout.setVisibility(View.GONE);
              holder.stockLayout.setVisibility(View.GONE);
              holder.getCollectedIcon().setVisibility(View.GONE);
              holder.getSoldOutIcon().setVisibility(View.GONE);
              holder.getExpiredIcon().setVisibility(View.GONE);

              holder.getPriceText().setText(coupons.get(position).getPrice());
              holder.getNameText().setText(coupons.get(position).getName());

              // start_time and end_time are multiplied by 1000L to compare them in milliseconds
              // with currentTime; the L keeps the product in long arithmetic.
              long currentTime=new Date().getTime();
            // A coupon counts as expired once the current time is past its end time, whatever its
            // claim or stock state.
            if(currentTime> coupons.get(position).getEnd_time()*1000L){
                //过期
                holder.rootLayout.setBackgroundResource(R.drawable.icon_expired_coupon_bg);
                holder.getExpiredIcon().setVisibility(View.VISIBLE);
                holder.getSymbolText().setTextColor(getResources().getColor(R.color.aff_grey_66));
                holder.getPriceText().setTextColor(getResources().getColor(R.color.aff_grey_66));
                // Expired rows use LabelAdapter mode 2 and active rows mode 1.
                LabelAdapter adapter=new LabelAdapter(CouponCentreActivity.this,coupons.get(position).getDesc(),2);
                holder.getTagList().setAdapter(adapter);
            } else {
                LabelAdapter adapter=new LabelAdapter(CouponCentreActivity.this,coupons.get(position).getDesc(),1);
                holder.getTagList().setAdapter(adapter);
                // The text colors are set again for active rows because a recycled holder may
                // still carry the grey of an expired row.
                holder.getSymbolText().setTextColor(Color.parseColor("#FFFE5E3F"));
                holder.getPriceText().setTextColor(Color.parseColor("#FFFE5E3F"));
               // 未过期
                holder.rootLayout.setBackgroundResource(R.drawable.icon_coupon_bg);
                // The countdown branch needs both a positive interval_time and a start time in the
                // future; when a countdown ends, interval_time becomes -1, so this check fails
                // from then on.
                if(coupons.get(position).getInterval_time()>0&&currentTime<coupons.get(position).getStart_time()*1000L){
                    //1.未开始,显示倒计时
                    holder.collectedLayout.setVisibility(View.VISIBLE);
                    // The tag stores the row position so the end listener can find which coupon
                    // finished counting.
                    holder.countdownView.setTag(position);

                    long remainingTime;
                    coupons.get(position).getInterval_time();

                    // Milliseconds until the start. For example, 90,000,000 ms gives day 1 and
                    // hour 1, shown as "1天1小时"; 3,000,000 ms gives day 0, so the countdown view
                    // runs for 3,000,000 ms instead.
                    remainingTime=(coupons.get(position).getStart_time()*1000L)-currentTime;
                    int day=(int)(remainingTime/(24*60*60*1000));
                    int hour=(int)((remainingTime%(24*60*60*1000))/(60*60*1000));

                    //超过一天显示天数和小时,否则显示倒计时控件
                    if(day>=1){
                        holder.countdownView.setVisibility(View.GONE);
                        holder.getCountdownText().setVisibility(View.VISIBLE);
                        holder.getCountdownText().setText(day+"天"+hour+"小时");
                    }else{
                        holder.countdownView.setVisibility(View.VISIBLE);
                        holder.getCountdownText().setVisibility(View.GONE);
                        holder.countdownView.start(remainingTime);
                    }
                }else if (coupons.get(position).getIs_collect()==0){
                    //2.可以收藏
                    if (coupons.get(position).getInventory_status()==0){
                        //2.1无库存
                        holder.getSoldOutIcon().setVisibility(View.VISIBLE);
                        // Inventory status 0 shows the sold-out icon on the expired background,
                        // with no stock label.
                        holder.rootLayout.setBackgroundResource(R.drawable.icon_expired_coupon_bg);
                    }else {
                        //2.2有库存或少量库存
                        holder.stockLayout.setVisibility(View.VISIBLE);
                        // Status 1 shows "少量库存"; any other non-zero status shows "库存充足".
                        if(coupons.get(position).getInventory_status()==1){
                            holder.getStockText().setText("少量库存");
                        }else {
                            holder.getStockText().setText("库存充足");
                        }
                    }
                }else{
                    //3.已经收藏
                    holder.getCollectedIcon().setVisibility(View.VISIBLE);
                }
            }

              // When a countdown ends, that row's interval_time becomes -1 and the whole list is
              // rebound, moving the row out of the countdown branch into its claim or claimed
              // state.
              holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                  @Override
                  public void onEnd(CountdownView cv) {
                      coupons.get((int)cv.getTag()).setInterval_time(-1);
                      notifyDataSetChanged();
                  }
              });

              // The claim listener is attached to every row in each state and captures the bound
              // position to pass to collectCoupon.
              holder.getCollectButton().setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     collectCoupon(coupons.get(position).getId(),position);
                  }
              });
        }

        @Override
        public int getItemCount() {
            // The row count always follows the current size of coupons.
            return coupons.size();
        }


        public class CouponViewHolder extends RecyclerView.ViewHolder{

            public TextView priceText;
            public TextView nameText;
            public TextView countdownText;
            public TextView symbolText;
            public TextView stockText;
            public TextView collectButton;
            public ImageView collectedIcon;
            public ImageView soldOutIcon;
            public ImageView expiredIcon;
            public RecyclerView tagList;
            public CountdownView countdownView;
            public LinearLayout collectedLayout;
            public LinearLayout stockLayout;
            public RelativeLayout rootLayout;

            /**
             * Looks up every child view once, so binding only reads these fields.
             */
            public CouponViewHolder(@NonNull View itemView) {
                super(itemView);

                priceText=itemView.findViewById(R.id.item_coupon_price);
                nameText=itemView.findViewById(R.id.item_coupon_name);
                countdownText=itemView.findViewById(R.id.item_coupon_countdown_text);
                symbolText=itemView.findViewById(R.id.item_coupon_symbol);
                stockLayout=itemView.findViewById(R.id.item_coupon_stock_layout);
                stockText=itemView.findViewById(R.id.item_coupon_stock_text);
                collectButton=itemView.findViewById(R.id.item_coupon_collect);
                tagList=itemView.findViewById(R.id.item_coupon_tag_list);
                collectedLayout=itemView.findViewById(R.id.item_coupon_colleted_layout);
                rootLayout=itemView.findViewById(R.id.item_coupon_root_layout);
                expiredIcon=itemView.findViewById(R.id.item_coupon_expired_icon);
                collectButton=itemView.findViewById(R.id.item_coupon_collect);
                collectedIcon=itemView.findViewById(R.id.item_coupon_colleted_icon);
                soldOutIcon=itemView.findViewById(R.id.item_coupon_sold_out);
                countdownView=itemView.findViewById(R.id.item_coupon_countdown);
            }

            public RecyclerView getTagList() {
                return tagList;
            }

            public TextView getCollectButton() {
                return collectButton;
            }

            public ImageView getCollectedIcon() {
                return collectedIcon;
            }

            public ImageView getSoldOutIcon() {
                return soldOutIcon;
            }

            public ImageView getExpiredIcon() {
                return expiredIcon;
            }

            public TextView getPriceText() {
                return priceText;
            }

            public TextView getNameText() {
                return nameText;
            }

            public TextView getSymbolText() {
                return symbolText;
            }

            public TextView getCountdownText() {
                return countdownText;
            }

            public TextView getStockText() {
                return stockText;
            }
        }
    }

    /**
     * Fetches the centre's coupon list. On code 200 it replaces coupons and rebinds every row; any
     * other code keeps the previous list.
     */
    public final void loadCouponCenter(){
        RequestObserver observer = new RequestObserver(new ResultCallback<BaseListResult<CouponCenterData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onSuccess(BaseListResult<CouponCenterData> result) {
              if(result.getCode()!=200){
                  return;
              }

              coupons=result.getData();
              couponAdapter.notifyDataSetChanged();

              // emptyLayout is hidden only when the list has items; with zero items its visibility
              // is left as it was.
              if (coupons.size()>0){
                  emptyLayout.setVisibility(View.GONE);
              }

            }
        }, this, true, "ssss");
        ApiEngine client = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        Observable<BaseListResult<CouponCenterData>> observable = client.getCouponActivityCenter();
        RxHelper.subscribeWithBody(this,observer, observable);
    }

    /**
     * Fetches share info into shareData; the share button is shown only when its status is 1, and
     * its visibility is otherwise left untouched.
     */
    public final void loadShareInfo(){
        RequestObserver observer = new RequestObserver(new ResultCallback<BaseResult<CouponCentreShareData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onSuccess(BaseResult<CouponCentreShareData> result) {
                if(result.getCode()!=200){
                    return;
                }

                shareData=result.getData();

                if(shareData.getStatus()==1){
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
        }, this, true, "ssss");
        ApiEngine client = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        Observable<BaseResult<CouponCentreShareData>> observable = client.getCouponActivityCenterShare();
        RxHelper.subscribeWithBody(this,observer, observable);
    }

    /**
     * Opens this app's notification settings, choosing the intent form by the platform version.
     */
    public final void openNotificationSettings() {
        //按系统版本跳转到本应用的通知设置页
        Intent intent = new Intent();
        // From API 26 the package name goes under the android.provider.extra.APP_PACKAGE extra.
        if(Build.VERSION.SDK_INT >= 26) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if(Build.VERSION.SDK_INT >= 21) {
            // On API 21 to 25 the same action takes the package and uid under the app_package and
            // app_uid extras.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // Below API 21 it falls back to the app details page, addressed by a package: URI.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the title background back to full alpha, undoing the scroll fade.
        titleLayout.getBackground().setAlpha(255);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so the data refreshes after the user returns from
        // another screen. They start before the login check, so the requests are sent even when
        // the screen then closes.
        loadCouponCenter();
        loadShareInfo();
        if(!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)){
            finish();
        }
    }
}
