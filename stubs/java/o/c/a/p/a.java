// Stand-in: R8's short name for com.bumptech.glide.request.BaseRequestOptions; holds the real options.
package o.c.a.p;

import com.bumptech.glide.request.RequestOptions;

public class a {
    public final RequestOptions e = new RequestOptions();
}
