/*
 * Keeps one instance holding an IWXAPI made on the application context. Callers first build a
 * ShareContent with one of the getShareContent methods, then pass it to shareByWebchat. That
 * method turns it into a web page or mini-program object, adds the title, description and a
 * thumbnail decoded from a resource, and hands the request to the WeChat API.
 */
package com.selrador.zaome.UI.Dialog;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Builds WeChat share cards (a web page or a mini-program page) and sends them to a chat or the
 * timeline. The card's thumbnail is the given drawable; an image URL is not downloaded.
 */
public class WechatShareManager {

    /**
     * Created on the first getInstance call and kept for the life of the process; later calls
     * ignore their context.
     */
    private static WechatShareManager instance;

    private final Context context;
    private final IWXAPI api;

    private WechatShareManager(Context context) {
        // The application context is kept, so the long-lived instance does not hold an Activity.
        this.context = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID");
    }

    public static WechatShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShareManager(context);
        }
        return instance;
    }

    public ShareContent getShareContentWebpag(String title, String content, String url, int thumbRes, String imageUrl) {
        // thumbRes comes before imageUrl here but after it in getShareContentMinipag, so the
        // argument order differs between the two.
        return new ShareContent(false, title, content, url, thumbRes);
    }

    public ShareContent getShareContentMinipag(String title, String content, String path, String imageUrl, int thumbRes) {
        // The mini-program page path is stored in url, which shareByWebchat reads as the path.
        return new ShareContent(true, title, content, path, thumbRes);
    }

    /**
     * scene 0 sends the card to a chat, 1 to the timeline.
     */
    public void shareByWebchat(ShareContent shareContent, int scene) {
        WXMediaMessage.IMediaObject mediaObject;
        // miniProgram, set by whichever factory built the content, picks the object type; the same
        // url field becomes the page address or the mini-program path.
        if (shareContent.miniProgram) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.path = shareContent.url;
            mediaObject = miniProgram;
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareContent.url;
            mediaObject = webpage;
        }
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = shareContent.title;
        message.description = shareContent.content;
        // The resource is decoded again on every share.
        message.setThumbImage(BitmapFactory.decodeResource(context.getResources(), shareContent.thumbRes));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * One card to share. url is the page address, or the mini-program page path.
     */
    public static class ShareContent {
        /**
         * All fields are final, so a ShareContent cannot change once built.
         */
        public final boolean miniProgram;
        public final String title;
        public final String content;
        public final String url;
        public final int thumbRes;

        public ShareContent(boolean miniProgram, String title, String content, String url, int thumbRes) {
            this.miniProgram = miniProgram;
            this.title = title;
            this.content = content;
            this.url = url;
            this.thumbRes = thumbRes;
        }
    }
}
