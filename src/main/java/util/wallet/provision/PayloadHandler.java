/*
 * Converts CardSettings.BooleanFlags for Gson, delegating the JSON field work to the flags' own
 * writeTo and readFrom. The stored Gson reaches both directions, the ChangeListener only writing
 * and the CodeResolver only reading, while null in either form maps to null in the other.
 */
package util.wallet.provision;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import util.codec4.Marker;
import java.io.IOException;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;

public final class PayloadHandler extends TypeAdapter implements Marker {
    private Gson registry;
    private CodeResolver responseParser;
    private ChangeListener errorMapper;

    public PayloadHandler(final Gson registry, final CodeResolver responseParser, final ChangeListener errorMapper) {
        this.registry = registry;
        this.responseParser = responseParser;
        this.errorMapper = errorMapper;
    }

    @Override
    public final void write(final JsonWriter jsonWriter2, final Object value) throws IOException {
        if (value == null) {
            jsonWriter2.nullValue();
            return;
        }
        ((CardSettings.BooleanFlags) value).writeTo(this.registry, jsonWriter2, this.errorMapper);
    }

    @Override
    public final Object read(final JsonReader jsonReader2) throws IOException {
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        // Each read starts from a freshly constructed BooleanFlags, which readFrom then fills from
        // the stream.
        final CardSettings.BooleanFlags booleanFlags = new CardSettings.BooleanFlags();
        booleanFlags.readFrom(this.registry, jsonReader2, this.responseParser);
        return booleanFlags;
    }
}
