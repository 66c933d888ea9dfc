// Stand-in: R8's short name for Utf8 of the protobuf-lite copy in play-services-measurement (not served):
// a = the processor, whose c decodes strict UTF-8 and throws c5 on malformed bytes.
package o.d.a.b.f.f;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public final class l7 {
    public static final Processor a = new Processor();

    public static final class Processor {
        public String c(byte[] bytes, int index, int size) throws c5 {
            try {
                return StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes, index, size)).toString();
            } catch (CharacterCodingException e) {
                throw c5.e();
            }
        }
    }
}
