package util.codec5;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import util.q.a.a.f;
import util.q.a.a.i;
import util.q.a.a.m;
import util.q.a.a.o;
import util.q.a.a.p;
import util.q.a.a.q;
import util.q.a.a.r;

public final class BytesConverters {

    /**
     * Converts byte arrays to and from a string value using UTF-8 both ways. Bytes that are not
     * valid UTF-8 become replacement chars, so only valid UTF-8 survives a round trip.
     */
    public static final class ByteArrayConverter implements f<byte[]>, r<byte[]> {
        private static int filterCounter;
        private static int lastState = 1;

        private static byte[] readBytes(o valueParam) throws m {
            int i0 = lastState + 0x75;
            filterCounter = i0 % 128;
            boolean odd = i0 % 2 != 0;
            final String str = valueParam.registerDataChangedListener();

            // The parity of lastState + 0x75 picks the branch, and only an even sum returns the
            // bytes.
            if (!odd) {
                return str.getBytes(StandardCharsets.UTF_8);
            }
            str.getBytes(StandardCharsets.UTF_8);
            // The odd branch always ends in a NullPointerException
            throw null;
        }

        private static o wrapBytes(final byte[] valueParam) {
            o result = new p(new String(valueParam, StandardCharsets.UTF_8));
            lastState = (filterCounter + 0x7d) % 128;
            return result;
        }

        @Override
        public final o serialize(final Object byteArray,
                final Type typeOfIndependentVariable, final q context) {
            int temp = filterCounter + 0x6d;
            lastState = temp % 128;
            boolean temp0 = temp % 2 != 0;
            // Both branches make the same call.
            o result = temp0 ? wrapBytes((byte[]) byteArray) : wrapBytes((byte[]) byteArray);

            lastState = (filterCounter + 0x35) % 128;
            return result;
        }

        @Override
        public final Object deserialize(final o jsonData, final Type typeOfT, final i context)
                throws m {
            int i0 = lastState + 0x35;
            filterCounter = i0 % 128;
            return readBytes(jsonData);
        }
    }
}
