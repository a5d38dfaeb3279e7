/*
 * A bottom-anchored share sheet that sends a title, text and link to WeChat chats, the WeChat
 * timeline, a WeChat mini program or DingTalk. The string constructors read the defaultMode bit
 * flags to choose which content WechatShareManager builds, then call initDialog, which sizes the
 * window and shows it. The first show runs onCreate, which inflates the layout, hides tiles by the
 * same flags and creates the WeChat and DingTalk API handles. A tile click reports the share to
 * the server when id is nonzero and hands the content to the chosen SDK; the WeChat tiles then
 * close the sheet and report -1, and closing by button, back key or outside touch reports -3 to
 * mListener, which must be set before the user can tap.
 */
package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.activity.AppConfig;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShareDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Dereferenced without a null check in every close and share path, so setOnItemClickListener
     * has to run before the user interacts with the sheet.
     */
    public OnItemClickListener mListener;
    public FrameLayout fl_wx_session,fl_dd_session, fl_wx_timeline,fl_wx_session_mini;
    public TextView tv_close_page;
    private IDDShareApi iddShareApi;
    /**
     * Bit flags that callers combine into defaultMode: 1 chat, 2 timeline, 4 mini program, 8
     * DingDing. For example, TALK|FRENDS gives 3, which leaves the mini bit clear, builds webpage
     * content and shows the timeline tile.
     */
    public static final  int  WECHAT_SHARE_TYPE_TALK = 0x01;
    public static final int  WECHAT_SHARE_TYPE_FRENDS = 0x01 << 1;
    public static final int  WECHAT_SHARE_TYPE_MINI = 0x01 << 2;
    public static final int  DingDing = 0x01 << 3;
    public IWXAPI api;
    /**
     * Defaults to chat only (1), which is what the single-Context constructor keeps.
     */
    private int defaultMode = WECHAT_SHARE_TYPE_TALK;
    private static final String CURRENT_USING_APP_ID = "";
    private static final String ONLINE_PACKAGE_NAME ="com.selrador.zaome";
    private static final String ONLINE_APP_ID = "";
    private static final String ONLINE_SIGNATURE = "";
    private static final int MODE_NONE= 0x00;
    public String DD_APP_ID ="";

    /**
     * The string constructors fill title, content and url. sendWebPageMessage reads these fields
     * rather than shareContent, so with the ShareContent constructor they stay null.
     */
    public String title;
    public String content;
    public String url;
    private WechatShareManager mShareManager;

    /**
     * This is what the WeChat tiles send. It is either passed in directly or built in the
     * constructors from the mode flags.
     */
    private WechatShareManager.ShareContent  shareContent;
    private Context mContext;

    /**
     * Sets only the context. It neither builds content nor calls initDialog, so the dialog is not
     * shown by this constructor.
     */
    public ShareDialog(Context context) {

        super(context);
        mContext = context;
    }
    /**
     * Takes prebuilt content and shows the dialog at once. mShareManager stays null here until
     * onCreate fetches it.
     */
    public ShareDialog(Context context, int theme, WechatShareManager.ShareContent shareContent) {
        super(context, theme);
        this.mContext = context;
        this.shareContent = shareContent;
        initDialog();
    }
    /**
     * Story id that TaskShareStory reports. Only the seven-argument constructor below sets it, and
     * the value 0 skips the report.
     */
    public int id=0;
    public ShareDialog(Context context, int theme, String title, String content,
                       String url, int defaultMode,int id)
    {
        super(context, theme);
        mContext = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.id=id;
        this.defaultMode = defaultMode;
        mShareManager = WechatShareManager.getInstance(context);
        // With the mini flag set, this constructor builds no content; only the constructor that
        // takes url1 builds mini-program content.
        if((defaultMode & WECHAT_SHARE_TYPE_MINI) != 0)
        {
            LogUtil.e("ssss");
        }else{
            LogUtil.e("sssseeee");
            shareContent = mShareManager.getShareContentWebpag(title, content, url, R.mipmap.share_thumb,null);
        }

        initDialog();
    }

    public ShareDialog(Context context, int theme, String title, String content,
                       String url, int defaultMode)
    {
        super(context, theme);
        mContext = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.defaultMode = defaultMode;
        mShareManager = WechatShareManager.getInstance(context);
        if((defaultMode & WECHAT_SHARE_TYPE_MINI) != 0)
        {
            LogUtil.e("ssss");
        }else{
            LogUtil.e("sssseeee");
            shareContent = mShareManager.getShareContentWebpag(title, content, url, R.mipmap.share_thumb,null);
        }

        initDialog();
    }


    /**
     * url1 goes to both builders. It is the mini-program argument when flag 4 is set; otherwise it
     * is the last argument of the webpage builder, where the other constructors pass null.
     */
    public ShareDialog(Context context, int theme, String title, String content,
                       String url, String url1, int defaultMode)
    {
        super(context, theme);
        mContext = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.defaultMode = defaultMode;
        mShareManager = WechatShareManager.getInstance(context);
        if((defaultMode & WECHAT_SHARE_TYPE_MINI) != 0)
        {
            LogUtil.e("ssss");
            shareContent = mShareManager.getShareContentMinipag(title, content, url, url1,R.drawable.share_mini_program_thumb);
        }else{
            LogUtil.e("sssseeee");
            shareContent = mShareManager.getShareContentWebpag(title, content, url, R.mipmap.share_thumb,url1);
        }

        initDialog();
    }

    /**
     * Codes used in this class: -1 after a WeChat share, and -3 after the close button, the back
     * key or an outside touch.
     */
    public interface OnItemClickListener
    {
        public void onItemClick(int itemId);
    }



    /**
     * Runs inside the constructors, so the window is styled before show(): full width, content
     * height, pinned to the bottom with no decor padding. Turning off cancelable and
     * cancel-on-outside stops the framework from closing the sheet on its own, so each close goes
     * through hideDialog plus a -3 callback.
     */
    public void initDialog()
    {
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION|Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);

        // The first show() triggers onCreate, so the views exist only after this call returns.
        show();
    }




    /**
     * hide dialog
     */
    public void hideDialog()
    {
        cancel();
        dismiss();
    }

    @Override
    public void show()
    {
        super.show();
    }

    /**
     * set dialog click listener
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }


    /**
     * Event coordinates are relative to the decor view, and a touch counts as outside only past
     * the scaled window slop. With slop 8 and width 1080, x = -9 or 1089 is outside, while x = -8
     * or 1088 is not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Order matters: views must be found before initData sets their visibility and before
     * initListener attaches to them. The share manager is fetched again because the ShareContent
     * constructor never sets it.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        initView();
        initData();
        initListener();

        iddShareApi = DDShareApiFactory.createDDShareApi(mContext, DD_APP_ID, true);

        mShareManager = WechatShareManager.getInstance(mContext);
    }
    // reports the share to the server when a story id is set
    private void TaskShareStory() {
        if (id == 0) return;
        // Sends the id and the fixed value "main" as two multipart form parts. Every callback body
        // is empty, so neither success nor failure affects the dialog, and the share goes ahead
        // regardless.
        RxHelper.subscribe(new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
            @Override
            public void onStart() {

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
            public void onSuccess(BaseResult result) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }, mContext, true,""),RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).TaskShareStory(RequestBody.create(MediaType.parse("multipart/form-data"), id + ""),RequestBody.create(MediaType.parse("multipart/form-data"), "main")));
    }
    /**
     * init view by id
     */
    private void initView()
    {
        tv_close_page = findViewById(R.id.tv_close_page);
        fl_wx_session = findViewById(R.id.fl_wx_session);
        fl_dd_session = findViewById(R.id.fl_dd_session);
        fl_wx_timeline = findViewById(R.id.fl_wx_timeline);
        fl_wx_session_mini = findViewById(R.id.fl_wx_session_mini);
    }

    /**
     * init view data
     */
    private void initData()
    {
        // The mini flag wins: when it is set, only the mini tile is visible whatever other bits
        // are present, so mode 5 (1|4) shows just the mini tile. Otherwise the timeline tile
        // follows bit 2, and the chat and DingTalk tiles keep their layout visibility.
        if((defaultMode & WECHAT_SHARE_TYPE_MINI) != 0)
        {
            fl_wx_session.setVisibility(View.GONE);
            fl_dd_session.setVisibility(View.GONE);
            fl_wx_timeline.setVisibility(View.GONE);
            fl_wx_session_mini.setVisibility(View.VISIBLE);
        }else {
            fl_wx_session_mini.setVisibility(View.GONE);
            if (0 == (defaultMode & WECHAT_SHARE_TYPE_FRENDS)) {
                fl_wx_timeline.setVisibility(View.GONE);
            } else {
                fl_wx_timeline.setVisibility(View.VISIBLE);
            }
        }

        // Created after the layout so that onClick can query the installed WeChat API level.
        api = WXAPIFactory.createWXAPI(mContext, "");
    }

    /**
     * init listener by id
     */
    private void initListener()
    {
        tv_close_page.setOnClickListener(this);
        fl_wx_session.setOnClickListener(this);
        fl_dd_session.setOnClickListener(this);
        fl_wx_timeline.setOnClickListener(this);
        fl_wx_session_mini.setOnClickListener(this);
        // On back key-up the sheet closes and reports -3. Returning false passes the key on to
        // default handling, which does not cancel because setCancelable(false) was set.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Each WeChat tile shows a toast when the installed API level is below 0x22000001, but it
        // still goes on to share.
        if (v.getId() == R.id.fl_wx_session) {

            if (api.getWXAppSupportAPI() < 0x22000001) {
                ToastUtil.showMsg2(MyApplication.getAppInstance(), "");
            }

            TaskShareStory();
            // The second argument is 0 for both chat tiles and 1 for the timeline tile.
            mShareManager.shareByWebchat(shareContent, 0);
            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.fl_wx_timeline) {

            TaskShareStory();
            if (api.getWXAppSupportAPI() < 0x22000001) {
                ToastUtil.showMsg2(MyApplication.getAppInstance(), "");
            }
            mShareManager.shareByWebchat(shareContent, 1);
            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.fl_wx_session_mini) {

            TaskShareStory();
            if (api.getWXAppSupportAPI() < 0x22000001) {
                ToastUtil.showMsg2(MyApplication.getAppInstance(), "");
            }
            mShareManager.shareByWebchat(shareContent, 0);
            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.fl_dd_session) {

            // sendWebPageMessage runs whatever checkShareToDingDingValid returns. This path also
            // leaves the sheet open and sends no callback.
            TaskShareStory();
            checkShareToDingDingValid();
            sendWebPageMessage(false);
        } else if (v.getId() == R.id.tv_close_page) {
            hideDialog();
            mListener.onItemClick(-3);
        }
    }
    /**
     * Compares, in order, the running package name, the app id pair and the MD5 signature from
     * SignatureCheck with constants. The first mismatch shows a toast and returns false without
     * running the later checks.
     */
    private boolean checkShareToDingDingValid() {
        if (!TextUtils.equals(ONLINE_PACKAGE_NAME, mContext.getPackageName())) {
            Toast.makeText(mContext, "包名与线上申请的不匹配", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.equals(CURRENT_USING_APP_ID, ONLINE_APP_ID)) {
            Toast.makeText(mContext, "APP_ID 与生成的不匹配", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.equals(ONLINE_SIGNATURE,
                SignatureCheck.getMD5Signature(mContext, mContext.getPackageName()))) {
            Toast.makeText(mContext, "签名与线上生成的不符", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // share a web page message to DingTalk
    private void sendWebPageMessage(boolean toChatList) {

        // Built from the title, content and url fields rather than shareContent. The fixed
        // share_thumb image is decoded on each call.
        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        webpageMessage.mUrl = url;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageMessage;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = content;
        mediaMessage.setThumbImage(BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.share_thumb));

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        // true sends through sendReqToDing and false through sendReq; onClick always passes false.
        if (toChatList) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
    }

    /**
     * when dialog has been touched
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //if it was touched outside the dialog view, close dialog
        if (isOutOfBounds(getContext(), event))
        {
            hideDialog();
            mListener.onItemClick(-3);
        }
        // After an outside touch has closed the sheet, the event still reaches the base handler,
        // which does not cancel because setCanceledOnTouchOutside(false) was set.
        return super.onTouchEvent(event);
    }

}
