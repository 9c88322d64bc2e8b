/*
 * A Gson adapter carries a byte array as a JSON string. serialize decodes the bytes as UTF-8 into
 * a JsonPrimitive, and deserialize reads the element back as a string and encodes it as UTF-8. All
 * calls share the two static counters, which are updated modulo 128, and their values decide which
 * branch readBytes takes.
 */
package util.codec5;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;


public final class BytesConverters {

    public static final class ByteArrayConverter implements JsonDeserializer<byte[]>, JsonSerializer<byte[]> {
        private static int filterCounter;
        private static int lastState = 1;

        /**
         * With lastState at its initial 1, i0 is 1 + 117 = 118, which is even, so the bytes are
         * returned. serialize rewrites lastState, so the branch taken depends on earlier calls.
         */
        private static byte[] readBytes(JsonElement valueParam) throws JsonParseException {
            int i0 = lastState + 0x75;
            filterCounter = i0 % 128;
            boolean odd = i0 % 2 != 0;
            final String str = valueParam.getAsString();

            if (!odd) {
                return str.getBytes(StandardCharsets.UTF_8);
            }
            str.getBytes(StandardCharsets.UTF_8);
            // The odd branch always ends in a NullPointerException
            throw null;
        }

        private static JsonElement wrapBytes(final byte[] valueParam) {
            // Bytes that are not valid UTF-8 become replacement characters, so only UTF-8 text
            // survives a round trip through serialize and deserialize.
            JsonElement result = new JsonPrimitive(new String(valueParam, StandardCharsets.UTF_8));
            lastState = (filterCounter + 0x7d) % 128;
            return result;
        }

        @Override
        public final JsonElement serialize(final byte[] byteArray,
                final Type typeOfIndependentVariable, final JsonSerializationContext context) {
            int temp = filterCounter + 0x6d;
            lastState = temp % 128;
            boolean temp0 = temp % 2 != 0;
            // Both arms call wrapBytes the same way, so the result is always the UTF-8 string of
            // byteArray whatever the parity.
            JsonElement result = temp0 ? wrapBytes(byteArray) : wrapBytes(byteArray);

            lastState = (filterCounter + 0x35) % 128;
            return result;
        }

        @Override
        public final byte[] deserialize(final JsonElement jsonData, final Type typeOfT, final JsonDeserializationContext context)
                throws JsonParseException {
            int i0 = lastState + 0x35;
            filterCounter = i0 % 128;
            return readBytes(jsonData);
        }
    }
}
