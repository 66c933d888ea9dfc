// Stand-in: R8's short name for com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream.
package o.c.a.l.w.c;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.InputStream;

public class x extends RecyclableBufferedInputStream {
    public x(InputStream in, o.c.a.l.u.c0.b byteArrayPool) { super(in, byteArrayPool); }
}
