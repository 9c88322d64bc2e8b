/*
 * Turns JSON into ProvisionRequest.WalletFields and back, and the field-by-field work lives in
 * WalletFields.readFields and writeFields. The adapter holds no state beyond the three
 * collaborators given to its constructor, and JSON null and a Java null stand for each other in
 * both directions.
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
 * JSON adapter for ProvisionRequest.WalletFields. Reading uses responseParser and writing uses
 * errorMapper.
 */
public final class EnvironmentHandler extends TypeAdapter implements Marker {
    /**
     * The same Gson instance is handed to the model on both read and write.
     */
    private Gson registry;
    private CodeResolver responseParser;
    private ChangeListener errorMapper;

    public EnvironmentHandler(final Gson registry, final CodeResolver responseParser, final ChangeListener errorMapper) {
        this.registry = registry;
        this.responseParser = responseParser;
        this.errorMapper = errorMapper;
    }

    /**
     * A null value is written as JSON null. Any other value must be a ProvisionRequest.WalletFields, or
     * the cast throws ClassCastException.
     */
    @Override
    public final void write(final JsonWriter jsonWriter2, final Object value) throws IOException {
        if (value == null) {
            jsonWriter2.nullValue();
            return;
        }
        ((ProvisionRequest.WalletFields) value).writeFields(this.registry, jsonWriter2, this.errorMapper);
    }

    @Override
    public final Object read(final JsonReader jsonReader2) throws IOException {
        // A JSON null is consumed with nextNull and read returns null, so the reader advances past
        // the token and no WalletFields is built.
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        // Each call builds a new WalletFields and lets it populate itself, so separate reads never
        // share an instance.
        final ProvisionRequest.WalletFields walletFields = new ProvisionRequest.WalletFields();
        walletFields.readFields(this.registry, jsonReader2, this.responseParser);
        return walletFields;
    }
}
