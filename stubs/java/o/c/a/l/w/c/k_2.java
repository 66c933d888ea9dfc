// Stand-in: R8's short name for com.bumptech.glide.load.resource.bitmap.CircleCrop.
package o.c.a.l.w.c;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public final class k_2 extends CircleCrop {
}
