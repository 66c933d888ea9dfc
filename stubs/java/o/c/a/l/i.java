// Stand-in: R8's short name for the OrientationReader that Glide's ImageHeaderParserUtils.getOrientation
// makes for a stream: each parser reads from the mark, and the stream is reset for the next one.
package o.c.a.l;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

public final class i implements k_2 {
    private final InputStream is;
    private final o.c.a.l.u.c0.b byteArrayPool;

    public i(InputStream is, o.c.a.l.u.c0.b byteArrayPool) {
        this.is = is;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public int a(ImageHeaderParser parser) throws IOException {
        try {
            return parser.getOrientation(is, byteArrayPool);
        } finally {
            is.reset();
        }
    }
}
