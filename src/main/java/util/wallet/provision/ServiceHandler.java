/*
 * A null on either side maps to null on the other. Any other value must be a CardSettings, and
 * reading always yields a newly constructed instance filled by readFrom. The Gson passed in goes
 * to both directions, the ChangeListener to writeTo only, and the CodeResolver to readFrom only.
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

/*
 * TypeAdapter for CardSettings. Delegates (de)serialization to the model's own methods.
 * */

public final class ServiceHandler extends TypeAdapter implements Marker {
    private Gson registry;
    private CodeResolver responseParser;
    private ChangeListener errorMapper;

    public ServiceHandler(final Gson registry, final CodeResolver responseParser, final ChangeListener errorMapper) {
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
        ((CardSettings) value).writeTo(this.registry, jsonWriter2, this.errorMapper);
    }

    @Override
    public final Object read(final JsonReader jsonReader2) throws IOException {
        // The null token is consumed with nextNull so the reader moves on; skipping that would
        // leave it for the next read.
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        final CardSettings cardSettings = new CardSettings();
        cardSettings.readFrom(this.registry, jsonReader2, this.responseParser);
        return cardSettings;
    }
}
