/*
 * Converts PayRequest.LogoDetails for Gson by handing each direction to LogoDetails' own write and
 * read methods. The stored Gson goes to both, the ChangeListener only to write and the
 * CodeResolver only to read, and a JSON null maps to a Java null either way.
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

public final class ListenerHandler extends TypeAdapter implements Marker {
    private Gson registry;
    private CodeResolver responseParser;
    private ChangeListener errorMapper;

    public ListenerHandler(final Gson registry, final CodeResolver responseParser, final ChangeListener errorMapper) {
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
        ((PayRequest.LogoDetails) value).write(this.registry, jsonWriter2, this.errorMapper);
    }

    @Override
    public final Object read(final JsonReader jsonReader2) throws IOException {
        // nextNull consumes the null token so the stream advances before null is returned.
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        final PayRequest.LogoDetails logoDetails = new PayRequest.LogoDetails();
        logoDetails.read(this.registry, jsonReader2, this.responseParser);
        return logoDetails;
    }
}
