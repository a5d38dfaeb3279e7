/*
 * Feeds the chat SDK's animated-image requests to Glide, which loads each URI into its ImageView
 * using the application context.
 */
package app.chat.image;

import android.content.Context;
import android.widget.ImageView;

import com.qiyukf.unicorn.api.UnicornGifImageLoader;

import com.bumptech.glide.Glide;

import java.io.Serializable;

public class GifImageLoader implements UnicornGifImageLoader, Serializable {

    public Context context;

    public GifImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadGifImage(String resourceUri, ImageView imageView, String mimeType) {
        // A null URI or MIME type skips loading, and the view keeps what it already shows.
        if (resourceUri != null && mimeType != null) {
            Glide.with(context).load(resourceUri).into(imageView);
        }
    }
}
