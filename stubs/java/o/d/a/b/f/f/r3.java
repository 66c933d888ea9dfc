// Stand-in: R8's short name for ByteString of the protobuf-lite copy in play-services-measurement (not
// served): immutable bytes; f = EMPTY, k = copyFrom, h = size, g = byteAt.
package o.d.a.b.f.f;

import java.util.Arrays;

public class r3 {
    public static final r3 f = new x3(new byte[0]);

    private final byte[] bytes;

    r3(byte[] bytes) { this.bytes = bytes; }

    public static r3 k(byte[] bytes, int offset, int size) { return new x3(Arrays.copyOfRange(bytes, offset, offset + size)); }

    public int h() { return bytes.length; }

    public byte g(int index) { return bytes[index]; }

    @Override
    public boolean equals(Object other) { return other instanceof r3 && Arrays.equals(bytes, ((r3) other).bytes); }

    @Override
    public int hashCode() { return Arrays.hashCode(bytes); }
}
