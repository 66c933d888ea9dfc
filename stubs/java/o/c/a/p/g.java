// Stand-in: R8's short name for com.bumptech.glide.request.RequestOptions (i = override, r = transform,
// f = diskCacheStrategy, j = placeholder); each hands on to the real options.
package o.c.a.p;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class g extends a {
    public g i(int width, int height) {
        e.override(width, height);
        return this;
    }

    public g r(Transformation<Bitmap> transformation, boolean isRequired) {
        e.transform(transformation);
        return this;
    }

    public g f(DiskCacheStrategy strategy) {
        e.diskCacheStrategy(strategy);
        return this;
    }

    public g j(int resourceId) {
        e.placeholder(resourceId);
        return this;
    }
}
