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
 * JSON adapter for ProvisionRequest itself. Writing goes through errorMapper and reading goes
 * through responseParser, and both use the shared postRequest registry.
 */
public final class ProvisionSessionResponseHandler extends TypeAdapter implements Marker {
    private CodeResolver responseParser;
    private ChangeListener errorMapper;
    private Gson postRequest;

    public ProvisionSessionResponseHandler(Gson postRequest, CodeResolver responseParser, ChangeListener errorMapper) {
        this.postRequest = postRequest;
        this.responseParser = responseParser;
        this.errorMapper = errorMapper;
    }

    @Override
    public final void write(JsonWriter writer, Object locator) throws IOException {
        // Null is written via GlobalActionCard instead of reaching writeFields. Any
        // non-null value must be a ProvisionRequest, or the cast throws.
        if (locator == null) {
            {
                writer.nullValue();
            }
        } else {
            ((ProvisionRequest) locator).writeFields(postRequest, writer, errorMapper);
        }
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // Consuming this token with nextNull advances the reader and yields null, which mirrors
        // the null branch of TapAndPay.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            ProvisionRequest locator = new ProvisionRequest();
            locator.readFields(postRequest, reader, responseParser);
            return locator;
        }
    }
}
