// Stand-in: R8's short name for com.bumptech.glide.load.engine.DiskCacheStrategy (a_4 = ALL).
package o.c.a.l.u;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class k_2 {
    public static final DiskCacheStrategy a_4 = DiskCacheStrategy.ALL;
}
