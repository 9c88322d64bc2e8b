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
 * JSON adapter for PayRequest.LogoDetails. Reading uses responseParser and writing uses
 * errorMapper.
 */
public final class ListenerHandler extends Adapter implements Marker {
    private AdapterRegistry registry;
    private CodeResolver responseParser;
    private ChangeListener errorMapper;

    public ListenerHandler(final AdapterRegistry registry, final CodeResolver responseParser, final ChangeListener errorMapper) {
        this.registry = registry;
        this.responseParser = responseParser;
        this.errorMapper = errorMapper;
    }

    /**
     * A null value is written as JSON null. Any other value must be a PayRequest.LogoDetails, or
     * the cast throws ClassCastException.
     */
    @Override
    public final void write(final JsonWriter2 jsonWriter2, final Object value) throws IOException {
        if (value == null) {
            jsonWriter2.nullValue();
            return;
        }
        ((PayRequest.LogoDetails) value).writeJson(this.registry, jsonWriter2, this.errorMapper);
    }

    /**
     * The NULL token is consumed so the next value starts cleanly. Otherwise a new LogoDetails
     * reads its own fields.
     */
    @Override
    public final Object read(final JsonReader2 jsonReader2) throws IOException {
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        final PayRequest.LogoDetails logoDetails = new PayRequest.LogoDetails();
        logoDetails.readJson(this.registry, jsonReader2, this.responseParser);
        return logoDetails;
    }
}
