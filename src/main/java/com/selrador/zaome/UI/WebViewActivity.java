/*
 * Shows either a remote page or an HTML fragment passed in the intent, with a title bar and an
 * optional share button. initData configures the WebView first, then loads the url with token,
 * device, client and version query parameters appended, or wraps the content string in a minimal
 * HTML page. The title text is driven both by the page title and by scrolling. The share button
 * opens ShareDialog with either caller-supplied share data or a story link built from the article
 * id. Page scripts reach showAlert through the "android" bridge, and webViewClient filters
 * navigation, where one link form saves an activity_id and closes the screen.
 */
package com.selrador.zaome.UI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galsania.sclibrary.view.NewWebView;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.ShareDialog;
import com.selrador.zaome.model.ShareData;

import androidx.appcompat.app.AlertDialog;
import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import com.gyf.immersionbar.ImmersionBar;
import app.util.DeviceInfoUtil;
import app.util.NumberUtil;

public class WebViewActivity extends BaseActivity {

    public NewWebView webView;
    public TextView titleText;
    public ImageView shareButton;
    public String url;
    public String shareTitle;
    public String title;
    public int id=0;
    /**
     * Nonzero selects the share branch that uses the caller-supplied title, content and url.
     */
    public int share=0;
    public String htmlContent;
    /**
     * Holds url as passed in, before the token and device parameters are appended, so shared links
     * carry no access token.
     */
    private String shareUrl;

    public ProgressBar progressBar;

    @Override
    public int getLayoutResId() {
        return R.layout.webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(WebViewActivity.this);
        statusBar.statusBarColor(R.color.bg_color);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MyAndColor");
        statusBar.init();
        // Clients and settings are applied before either load call below, so the first page
        // already runs with them.
        initWebSettings();
        Intent intent=this.getIntent();
        url = intent.getStringExtra("url");
        id = intent.getIntExtra("id", 0);// 文章id
        share = intent.getIntExtra("share",0);// 分享标记
        htmlContent=intent.getStringExtra("content");// 文章内容
        title=intent.getStringExtra("title");// 文章标题
        shareTitle=intent.getStringExtra("sharetitles");// 分享标题

        // A url extra takes precedence; content is used only when url is absent.
        if (null!=url){
            shareUrl = url;
            String deviceId = AppConfig.hashSymbol;
            if(this.url.contains("?")){
                url += "&token="+ PrefsStore.getString2(this,PrefsStore.accessTokenKey);
                url += "&device_id="+ deviceId;
                url += "&client_type=android";
                url += "&app_version=" + DeviceInfoUtil.getVersionName(this);
            } else {
                url += "?token="+ PrefsStore.getString2(this,PrefsStore.accessTokenKey);
                url += "&device_id="+ deviceId;
                url += "&client_type=android";
                url += "&app_version=" + DeviceInfoUtil.getVersionName(this);
            }
            webView.loadUrl(url);

        } else {
            // The content is inserted raw into the body; a missing content extra concatenates as
            // the text "null".
            String content ="<html><head><title>  </title></head><body>";
            content +=htmlContent+"</body></html>";
            webView.loadDataWithBaseURL(null,content,"text/html","utf-8",null);
        }
        // This is the only place the button is made visible; otherwise it keeps its layout
        // visibility.
        if (id != 0 || share != 0){// 有文章id或分享标记时显示分享按钮
            shareButton.setVisibility(View.VISIBLE);
        }

        webView.setOnScrollChangeListener(new NewWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int w, int h, int ow, int oh) {

            }
            @Override
            public void onPageTop(int w, int h, int ow, int oh) {

            }
            @Override
            public void onScrollChanged(int w, int h, int ow, int oh) {
                // Once the fourth value exceeds 140 the article title is shown, and below that it
                // is blanked. Both happen only when a title extra exists, so pages without one
                // keep the title from onReceivedTitle.
                if (oh>140){
                    if (null != title){
                        titleText.setText(title);
                    }
                } else {
                    if (null != title){
                        titleText.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch passes shareTitle, the content and the untokenized shareUrl, with
                // type 11.
                if (WebViewActivity.this.share != 0){
                    new ShareDialog(WebViewActivity.this, R.style.DialogTheme,shareTitle,htmlContent, shareUrl, 11)
                            .setOnItemClickListener(new ShareDialog.OnItemClickListener(){
                                @Override
                                public void onItemClick(int type) {
                                }
                            });
                }else {
                    // The description is the title extra, or the page title when none was passed.
                    // The link is apiHost plus the story path, the id and device, client and
                    // version parameters, without the token, and the id is passed again as the
                    // last argument.
                    new ShareDialog(WebViewActivity.this, R.style.DialogTheme, "早么", (WebViewActivity.this.title==null)?webView.getTitle():WebViewActivity.this.title,AppConfig.apiHost +"/v1/app-story/show/" + id + "?device_id="+AppConfig.hashSymbol+"&client_type=android&app_version="+DeviceInfoUtil.getVersionName(WebViewActivity.this),11,WebViewActivity.this.id)
                        .setOnItemClickListener(new ShareDialog.OnItemClickListener(){
                            @Override
                            public void onItemClick(int type) {

                            }
                        });
                }

            }
        });
    }

    @Override
    public void initView() {
        webView=findViewById(R.id.webview);
        titleText=findViewById(R.id.text_title_tab);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar=findViewById(R.id.progress_bar);

        // The image_write slot of the top bar is reused as the share button.
        shareButton=findViewById(R.id.image_write);
        shareButton.setImageResource(R.drawable.icon_share);

        ((LinearLayout)findViewById(R.id.top_bar)).setBackgroundResource(R.color.maincolor);
    }

    public final void initWebSettings(){
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);//启用JavaScript

        // Exposes this activity to page scripts as "android"; only @JavascriptInterface methods,
        // here showAlert, are callable from JavaScript.
        webView.addJavascriptInterface(this, "android");//提供JS相应接口

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口

        settings.setDomStorageEnabled(true);//开启DOM storage API 功能

        settings.setLoadWithOverviewMode(true);//设置WebView视图适应屏幕

        settings.setUseWideViewPort(true);//使用宽视口

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroy means later calls on webView from this activity would
        // hit a null reference.
        webView.destroy();
        webView=null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is none does the activity handle
        // it and close.
        if (webView.canGoBack()
                && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public WebViewClient webViewClient = new WebViewClient(){

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {// 对跳转进行拦截

            Uri uri = Uri.parse(url);
            // Any scheme not containing "http" (http and https do) is swallowed by returning true,
            // so the WebView never loads it.
            if (uri.getScheme().contains("http") && !uri.getScheme().equals("zaome")) {
                if (null != uri.getQueryParameter("scheme")){
                    Uri scheme_uri = Uri.parse(uri.getQueryParameter("scheme"));
                    if (null != scheme_uri.getScheme() && null != uri.getHost() && scheme_uri.getScheme().equals("zaome") && (uri.getHost().contains("files.shop.example") || uri.getHost().contains("shop.example") || uri.getHost().contains("shop-link.example") || uri.getHost().contains("maker.example") || uri.getHost().contains("maker-cn.example"))){
                        if (null != scheme_uri.getQueryParameter("activity_id")){
                            PrefsStore.setInt(WebViewActivity.this,"activity_id", NumberUtil.parseInt(scheme_uri.getQueryParameter("activity_id")));
                            // The screen closes after 500 ms, and returning true stops the WebView
                            // from following the link meanwhile.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                            return true;
                        }
                    }
                }
                // All other http links get default WebView handling.
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return true;
            }

        }

    };

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message);
            builder.setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed immediately, so the page script continues without waiting for
            // the dialog's button.
            result.confirm();
            return super.onJsAlert(view, url, message, result);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Values run from 0 to 100 as the page loads.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String paramString) {
            super.onReceivedTitle(view, paramString);
            titleText.setText(paramString);
            // With a title extra, the page title is written and then blanked, so that title
            // appears only through the scroll listener.
            if (null != title){
                titleText.setText("");
            }
        }
    };

    @JavascriptInterface
    public void showAlert(String json){
        AnalyticsUtil.trackEvent("clickInviteShare");
        // Gson maps the page-supplied JSON onto ShareData, and its title, description, path and
        // image feed a share dialog of type 4.
        ShareData shareData = new com.google.gson.Gson().fromJson(json, ShareData.class);
        new ShareDialog(WebViewActivity.this, R.style.DialogTheme,shareData.getTitle(),shareData.getDescription(),shareData.getPath(),shareData.getImage(), 4)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener(){
                    @Override
                    public void onItemClick(int type) {
                    }
                });

    }
}
