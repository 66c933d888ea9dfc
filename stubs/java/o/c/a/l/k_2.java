// Stand-in: R8's short name for Glide's ImageHeaderParserUtils.OrientationReader (a = getOrientation),
// private in Glide.
package o.c.a.l;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface k_2 {
    int a(ImageHeaderParser parser) throws IOException;
}
