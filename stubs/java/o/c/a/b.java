// Stand-in: R8's short name for com.bumptech.glide.Glide (d = with(Context)); the RequestManager it returns
// is reached through n = load(String) and i = asBitmap().
package o.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class b {
    public static Manager d(Context context) { return new Manager(Glide.with(context)); }

    public static final class Manager {
        private final RequestManager e;

        Manager(RequestManager requestManager) { e = requestManager; }

        public g<Drawable> n(String url) { return new g<>(e.asDrawable(), url); }

        public g<Bitmap> i() { return new g<>(e.asBitmap(), null); }
    }
}
