// Stand-in: R8's short name for Glide's ImageHeaderParserUtils.TypeReader (a = getType), private in Glide.
package o.c.a.l;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface l {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
}
