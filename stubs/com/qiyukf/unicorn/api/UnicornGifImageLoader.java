// Stand-in for the Qiyu chat SDK's UnicornGifImageLoader (the app's GIF loader for the chat).
package com.qiyukf.unicorn.api;

import android.widget.ImageView;

public interface UnicornGifImageLoader {
    void loadGifImage(String uri, ImageView imageView, String mimeType);
}
