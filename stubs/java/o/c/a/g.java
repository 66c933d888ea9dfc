// Stand-in: R8's short name for com.bumptech.glide.RequestBuilder (fields J = model, M = isModelSet;
// b = apply, y = into, A = submit).
package o.c.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public final class g<T> {
    public Object J;
    public boolean M;
    private RequestBuilder<T> e;

    g(RequestBuilder<T> requestBuilder, Object model) {
        e = requestBuilder;
        J = model;
        M = model != null;
    }

    public g<T> b(o.c.a.p.a options) {
        e = e.apply(options.e);
        return this;
    }

    public void y(ImageView view) { e.load(J).into(view); }

    public o.c.a.p.e<T> A(int width, int height) { return new o.c.a.p.e<>(e.load(J).submit(width, height)); }
}
