// Stand-in: R8's short name for com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool.
package o.c.a.l.u.c0;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface b extends ArrayPool {
}
