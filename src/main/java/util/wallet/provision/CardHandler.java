package util.wallet.provision;

import java.io.IOException;
import util.cipher.internal.ChangeListener;
import util.cipher.internal.CodeResolver;
import util.cipher.internal.Marker;
import util.wallet.core.json.Adapter;
import util.wallet.core.json.AdapterRegistry;
import util.wallet.core.stream.JsonReader2;
import util.wallet.core.stream.JsonToken;
import util.wallet.core.stream.JsonWriter2;

/**
 * Adapter for PayRequest.
 */
public final class CardHandler extends Adapter implements Marker {
    /**
     * Reading uses responseParser and writing uses errorMapper. The registry is passed to
     * PayRequest for its nested values.
     */
    private AdapterRegistry registry;
    private CodeResolver responseParser;
    private ChangeListener errorMapper;

    public CardHandler(final AdapterRegistry registry, final CodeResolver responseParser, final ChangeListener errorMapper) {
        this.registry = registry;
        this.responseParser = responseParser;
        this.errorMapper = errorMapper;
    }

    /**
     * A null value is written as JSON null. Any other value must be a PayRequest, or the cast
     * throws ClassCastException.
     */
    @Override
    public final void write(final JsonWriter2 jsonWriter2, final Object value) throws IOException {
        if (value == null) {
            jsonWriter2.nullValue();
            return;
        }
        ((PayRequest) value).writeJson(this.registry, jsonWriter2, this.errorMapper);
    }

    /**
     * The NULL token is consumed so the stream stays aligned. Otherwise a new PayRequest reads its
     * own fields.
     */
    @Override
    public final Object read(final JsonReader2 jsonReader2) throws IOException {
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        final PayRequest payRequest = new PayRequest();
        payRequest.readJson(this.registry, jsonReader2, this.responseParser);
        return payRequest;
    }
}
