// Stand-in for the WeChat open SDK's WXMediaMessage (the card a share sends; nothing is sent here).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Ignored here. The SDK stores the bitmap as thumbData bytes.
     */
    public void setThumbImage(Bitmap thumb) {
    }
}
