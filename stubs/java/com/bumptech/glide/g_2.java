// Stand-in: the short names this code uses for Glide's request chain; it hands on to Glide 3.7.0:
// b(Context) is Glide.with, a(String) load, j() asBitmap and a(ImageView) into.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class g_2 {
    private final RequestManager manager;
    private DrawableTypeRequest<String> request;
    private GenericRequestBuilder<String, ?, ?, ?> chosen;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    public static g_2 b(Context context) {
        return new g_2(Glide.with(context));
    }

    public g_2 a(String path) {
        request = manager.load(path);
        chosen = request;
        return this;
    }

    public g_2 j() {
        chosen = request.asBitmap();
        return this;
    }

    public void a(ImageView view) {
        chosen.into(view);
    }
}
