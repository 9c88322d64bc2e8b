/*
 * Lets Gson convert PayRequest values, while PayRequest's own write and read methods do the field
 * work. The Gson instance reaches both directions, the ChangeListener only writing and the
 * CodeResolver only reading, and JSON null maps to a Java null either way.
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

/**
 * TypeAdapter for PayRequest.
 */
public final class CardHandler extends TypeAdapter implements Marker {
    private Gson registry;
    private CodeResolver responseParser;
    private ChangeListener errorMapper;

    public CardHandler(final Gson registry, final CodeResolver responseParser, final ChangeListener errorMapper) {
        this.registry = registry;
        this.responseParser = responseParser;
        this.errorMapper = errorMapper;
    }

    @Override
    public final void write(final JsonWriter jsonWriter2, final Object value) throws IOException {
        // Null is written as a JSON null without touching PayRequest; any other value must be a
        // PayRequest or the cast throws ClassCastException.
        if (value == null) {
            jsonWriter2.nullValue();
            return;
        }
        ((PayRequest) value).write(this.registry, jsonWriter2, this.errorMapper);
    }

    @Override
    public final Object read(final JsonReader jsonReader2) throws IOException {
        // The null token must be consumed with nextNull so the reader moves past it; otherwise the
        // caller would meet the same token again.
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        final PayRequest payRequest = new PayRequest();
        payRequest.read(this.registry, jsonReader2, this.responseParser);
        return payRequest;
    }
}
