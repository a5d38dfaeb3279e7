// Stand-in for the DingTalk share SDK's DDMediaMessage (the card a share sends; nothing is sent here).
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;

    public void setThumbImage(Bitmap thumb) {
    }
}
