// Stand-in: R8's short name for the TypeReader that Glide's ImageHeaderParserUtils.getType makes for a
// stream: each parser reads from the mark, and the stream is reset for the next one.
package o.c.a.l;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

public final class f implements l {
    private final InputStream is;

    public f(InputStream is) { this.is = is; }

    @Override
    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
            return parser.getType(is);
        } finally {
            is.reset();
        }
    }
}
